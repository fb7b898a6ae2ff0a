package com.zenrolio.foundation.android.utils;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

public final class ViewUtils {
   /**
    * A GONE view is only logged, and action never runs.
    */
   public static void runWhenLaidOut(final View view, final Runnable action) {
      if(view.getVisibility() == View.GONE) {
         Log.w("ViewUtils", "Attempting to register global layout observer on a GONE view");
      } else {
         view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
               // Until both width and height are positive it stays registered and, unless the view
               // is GONE (no size until it is shown again), keeps requesting layout.
               if(view.getWidth() <= 0 || view.getHeight() <= 0) {
                  if(view.getVisibility() != View.GONE) {
                     view.requestLayout();
                  }
               } else {
                  // removeOnGlobalLayoutListener exists only from API 16; older versions use the
                  // earlier name.
                  if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                     view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                  } else {
                     view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                  }

                  // The listener is removed before running, so the action runs at most once.
                  action.run();
               }
            }
         });
      }
   }
}
