/*
 * A GridView that, after setExpanded(true), measures itself at the full height of its content
 * instead of the height its parent offers; until then it measures like a plain GridView.
 */
package com.zenrolio.foundation.android.crosspromotion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public class ExpandableHeightGridView extends GridView
{

  boolean expanded = false;

  public ExpandableHeightGridView(Context context)
  {
    super(context);
  }

  public ExpandableHeightGridView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    if (expanded)
    {

      // MEASURED_SIZE_MASK is the largest size a measure spec can carry, so AT_MOST with it lets
      // the grid grow to the height of all its rows.
      int expandSpec = MeasureSpec.makeMeasureSpec(View.MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
      super.onMeasure(widthMeasureSpec, expandSpec);

      ViewGroup.LayoutParams params = getLayoutParams();
      params.height = getMeasuredHeight();
    }
    else
    {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

  }

  public void setExpanded(boolean expanded)
  {
    this.expanded = expanded;
  }
}
