/*
 * Shows a single line of text as a layout item whose height is set from outside and whose width
 * follows from the text. setSize and scaleXY pass the height to measure, which sets the font size
 * to 0.85 times that height and takes the width the LabelView needs for the current text.
 * setBounds then always uses that stored size, and placement and refresh are handed to LayoutBase.
 */
package com.zenrolio.foundation.android.adview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import com.zenrolio.foundation.android.widgets.LabelView;
import com.zenrolio.foundation.layout.Layout;
import com.zenrolio.foundation.layout.LayoutBase;
import com.zenrolio.foundation.layout.NamedLayout;
import com.zenrolio.foundation.layout.Point;
import com.zenrolio.foundation.layout.Size;
import com.zenrolio.foundation.layout.View2;
import com.zenrolio.foundation.util.Strings;

public final class LabelItem extends AdContainerView implements NamedLayout
{

	public final LabelView textView;
	
	/**
	 * Font size as a fraction of item height; for a height of 40 the text is drawn at size 34.
	 */
	private final float baseScale = 0.85F;
	private float textScale;
	
	/**
	 * Cache keys for measure: lastScale holds the height last measured, lastText the text, and
	 * measuredSize their result.
	 */
	String lastText;
	float lastScale;
	private String text;
	Size measuredSize;
	private Size size;
	private Point position;
	
	public LabelItem(Context context, Typeface typeface, String text)
	{
		this(context, typeface, Color.BLACK, text);
	}

	public LabelItem(Context context, Typeface typeface, int textColor, String text)
	{
		super(new LabelView(context));
		size = Size.ZERO;
		position = Point.ZERO;
		measuredSize = Size.ZERO;
		textScale = baseScale;
		textView = (LabelView)contentView;
		// The typeface goes straight onto the paint and the baseline is recomputed, so later width
		// measurements use its metrics.
		if(textView.typeface != typeface || textView.color != 0)
		{
			textView.textPaint.setTypeface(Typeface.create(typeface, Typeface.NORMAL));
			textView.updateBaseline();
			textView.typeface = typeface;
			textView.color = 0;
			textView.invalidate();
		}
		textView.setTextColor(textColor);
		textView.setEnabled(false);
		// Syncs the text field with what the LabelView already shows; the text argument becomes
		// only the item name, not the displayed text.
		setText(textView.getText());
		if (text == null)
			text = "";
		setItemName(text);
	}

	public LabelItem(Context context, String text)
	{
		super(new LabelView(context));
		size = Size.ZERO;
		position = Point.ZERO;
		measuredSize = Size.ZERO;
		textScale = baseScale;
		textView = (LabelView)contentView;
		textView.setEnabled(false);
		setText(textView.getText());
		if (text == null)
			text = "";
		setItemName(text);
	}

	@Override
	public final boolean setText(String name)
	{
		// Returns true only when the text changed. A null or empty name hides the view, and
		// the first non-empty name after an empty one shows it again.
		boolean result = false;
		if (text == null || !text.equals(name))
		{
			result = true;
			if (Strings.isNullOrEmpty(name))
				textView.setVisibility(View.GONE);
			else
			{
				if (Strings.isNullOrEmpty(text))
					textView.setVisibility(View.VISIBLE);
				textView.setText(name);
			}
			text = name;
		}
		return result;
	}

	@Override
	public final String getName()
	{
		// With item name title and no text this gives title - '(null)'.
		return Strings.concat(getItemName(), " - '", text != null ? text : "(null)", "'");
	}

	@Override
	public final Size getRequiredSize()
	{
		// Measures at the current height, so the required width tracks the text while the height
		// stays as assigned.
		return measure(size.height);
	}

	@Override
	public final Size getSize()
	{
		return size;
	}

	@Override
	public final void setSize(Size size)
	{
		this.size = measure(size.height);
	}

	// Reuses the last measurement while neither height nor text changed
	private Size measure(float height)
	{
		Size result;
		if (height == lastScale && text.equals(lastText))
			result = measuredSize;
		else
		{
			lastScale = height;
			float width = 0.0F;
			// Empty text keeps width 0 and leaves the font size untouched.
			if (!Strings.isNullOrEmpty(text))
			{
				float textSize = textScale * height;
				if (textSize != textView.textSize)
				{
					textView.textPaint.setTextSize(textSize);
					textView.updateBaseline();
					textView.textSize = textSize;
				}
				width = textView.getRequiredWidth();
			}
			lastText = text;
			result = measuredSize = new Size(width, height);
		}
		return result;
	}

	@Override
	public final Point getPosition()
	{
		return position;
	}

	@Override
	public final void setPosition(Point position)
	{
		this.position = position;
	}

	@Override
	public final boolean isVariableWidth()
	{
		return true;
	}

	@Override
	public final View2 getView()
	{
		return this;
	}

	@Override
	public final void applyLayout(Point offset)
	{
		LayoutBase.placeLayout(this, offset);
	}

	@Override
	public final void setParent(View2 target)
	{
		setTarget(target);
	}

	@Override
	public final void setBounds(Point position, Size size)
	{
		// The requested size is ignored; bounds take the size last computed by setSize, so the
		// width stays the text width.
		super.setBounds(position, getSize());
	}

	@Override
	public final void update()
	{
		LayoutBase.updateLayout(this);
	}

	@Override
	public final Layout scaleXY(float x, float y)
	{
		// Only y is used, as the height; x is dropped since measure derives the width from the
		// text.
		setSize(new Size(x, y));
		return this;
	}

	@Override
	public final String toString()
	{
		return LayoutBase.describe(this);
	}
}
