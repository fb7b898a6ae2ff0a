/*
 * A RelativeLayout that swallows IllegalArgumentException from accessibility child collection and
 * lets one custom touch listener decide touch interception. The one-argument constructor passes no
 * logger, so such instances report nothing.
 */
package com.zenrolio.foundation.android.adview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenrolio.App;
import com.zenrolio.foundation.logging.Logger;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

import java.util.ArrayList;

public final class EnhancedRelativeLayout extends RelativeLayout {
  private static final Log logger = LogFactory.createLogger("EnhancedRelativeLayout", App.logLevel);

  public EnhancedRelativeLayout(final Context context) {
    this(context, null);
  }

  public EnhancedRelativeLayout(final Context context, final Logger errorLogger) {
    super(context);
    this.errorLogger = errorLogger;
  }

  private Logger errorLogger;

  @Override
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  public final void addChildrenForAccessibility(ArrayList<View> outChildren) {
    // On failure, outChildren keeps whatever was added before the exception. The error is logged
    // once per process through the static flag, and only when a logger was given.
    try {
      super.addChildrenForAccessibility(outChildren);
    } catch (IllegalArgumentException e) {
      if (loggedComparisonError == false && errorLogger != null) {
        errorLogger.logEventName("IllegalArgumentException - Comparison method error is occured");
        loggedComparisonError = true;
      }
    }
  }
  
  private static boolean loggedComparisonError = false;

  public final void setCustomInterceptTouchListener(View.OnTouchListener listener) {
    // The listener can be set only once; a second call throws even if it passes the same listener.
    if (customInterceptTouchListener != null) {
      throw new UnsupportedOperationException("Cannot change custom intercept touch listener once it is set.");
    }
    customInterceptTouchListener = listener;
  }
  
  private OnTouchListener customInterceptTouchListener;
  
  @Override
  public final boolean onInterceptTouchEvent(MotionEvent ev) {
    if (customInterceptTouchListener != null) {
      // The custom listener's result alone decides interception; the default logic runs only when
      // no listener is set.
      return customInterceptTouchListener.onTouch(this, ev);
    }
    
    return super.onInterceptTouchEvent(ev);
  }
}
