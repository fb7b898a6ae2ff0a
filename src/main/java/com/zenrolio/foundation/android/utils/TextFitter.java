/*
 * Finds the largest whole-pixel text size at which a TextView's text fits its measured content
 * box, then multiplies it by a scale factor. computeTextSize applies the result to the view, while
 * computeTextSizeForText only returns it for a given text. Both go through measureTextSize, which
 * picks an upper bound and padding from a FitOptions preset, then binarySearchTextSize, which
 * tests each candidate against width, height and word-wrapped line count. A single static Paint is
 * reused for all measuring, so concurrent calls would overwrite each other's typeface and size.
 */
package com.zenrolio.foundation.android.utils;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.util.TypedValue;
import android.widget.TextView;

public final class TextFitter {
   /**
    * Shared by every measurement; typeface and size are set anew on each call.
    */
   private static final Paint paint = new Paint();

   /**
    * The view must already be measured: with no width, measureTextSize returns -1, the view is
    * left unchanged and -1 is returned.
    */
   public static float computeTextSize(TextView view, TextFitter.FitOptions options) {
      float size = measureTextSize(view, options.textScale, options.maxLines, null, options.ignoreSpans, options.useViewPadding, options.useBackgroundPadding, options.allowOverflow);
      float result = size;
      if(size > 0.0F) {
         // The size is in pixels, so it is applied with COMPLEX_UNIT_PX to avoid a second density
         // scaling.
         view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
         result = size;
      }

      return result;
   }

   /**
    * Measures the given text instead of the view's current text and applies nothing; -1 means the
    * view has no usable width yet.
    */
   public static float computeTextSizeForText(TextView view, CharSequence text, TextFitter.FitOptions options) {
      return measureTextSize(view, options.textScale, options.maxLines, text, options.ignoreSpans, options.useViewPadding, options.useBackgroundPadding, options.allowOverflow);
   }

   /**
    * Adds edge by edge, used to accumulate padding pieces into one rect.
    */
   private static void addRect(Rect target, Rect offset) {
      target.left += offset.left;
      target.top += offset.top;
      target.right += offset.right;
      target.bottom += offset.bottom;
   }

   // Binary search for the largest text size below maxSize whose text fits into the bounds.
   private static int binarySearchTextSize(int maxSize, TextFitter.MeasureParams params, Rect bounds) {
      // Candidates run from 0 to maxSize - 1; best stays 0 if no size fits, for example when the
      // available height is 0.
      int high = maxSize - 1;
      int low = 0;
      int best = 0;

      while(low <= high) {
         // + binds tighter than >>>, so this is (low + high) >>> 1, a midpoint that stays correct
         // if the sum overflows int.
         int mid = low + high >>> 1;
         params.paint.setTextSize(mid);
         // Width of the whole text on one line, rounded up; it is compared against width times
         // maxLines below.
         int textWidth = (int)Math.ceil(params.paint.measureText(params.text.toString()));
         Paint.FontMetrics metrics = params.paint.getFontMetrics();
         float lineHeight = metrics.descent - metrics.ascent;
         if(!params.ignoreSpans) {
            // Extra height taken by superscript and subscript spans
            float spanExtra = 0.0F;
            if(params.text instanceof Spanned) {
               Spanned spanned = (Spanned)params.text;
               // Only the first SuperscriptSpan and any RelativeSizeSpan covering its first
               // character are considered.
               int superscriptStart = MeasureParams.findSpanStart(spanned, SuperscriptSpan.class);
               if(superscriptStart >= 0) {
                  RelativeSizeSpan[] sizeSpans = spanned.getSpans(superscriptStart, superscriptStart + 1, RelativeSizeSpan.class);
                  float sizeChange;
                  if(sizeSpans.length > 0) {
                     sizeChange = sizeSpans[0].getSizeChange();
                  } else {
                     sizeChange = 1.0F;
                  }

                  // Ascent is negative: with ascent -20 and size change 1.0 the extra is -10 + 20
                  // = 10 px; with a 0.5 relative size it is -10 + 10 = 0.
                  spanExtra = metrics.ascent / 2.0F - sizeChange * metrics.ascent + 0.0F;
               }

               if(MeasureParams.findSpanStart(spanned, SubscriptSpan.class) >= 0) {
                  // A subscript adds half the ascent's magnitude, e.g. 10 px for ascent -20.
                  spanExtra += -(metrics.ascent / 2.0F);
               }
            }

            lineHeight += spanExtra;
         }

         // For more than one line, the space above ascent and below descent (top and bottom) is
         // added once per line.
         int textHeight = (int)Math.ceil(lineHeight * params.maxLines);
         if(params.maxLines > 1) {
            textHeight = (int)(textHeight + (-(metrics.top - metrics.ascent) + (metrics.bottom - metrics.descent)) * params.maxLines);
         }

         // Lines are treated as one strip: two lines of 100 px accept any single-line width up to
         // 199 px.
         int availableWidth = bounds.width() * params.maxLines;
         int availableHeight = bounds.height();
         boolean fitsWidth;
         // allowOverflow skips only the width test; height and line count still apply.
         if(!params.allowOverflow && textWidth >= availableWidth) {
            fitsWidth = false;
         } else {
            fitsWidth = true;
         }

         boolean fitsHeight;
         // Strict comparison: text exactly as tall as the box does not fit.
         if(textHeight < availableHeight) {
            fitsHeight = true;
         } else {
            fitsHeight = false;
         }

         boolean fitsLines;
         if(params.maxLines != 1) {
            // Count the lines needed when wrapping the text at spaces
            int maxLines = params.maxLines;
            int lineWidth = bounds.width();
            int lines = 1;
            float spaceWidth = params.paint.measureText(" ");
            String[] words = params.text.toString().split(" ");
            float currentWidth = 0.0F;

            for(String word : words) {
               float wordWidth = params.paint.measureText(word);
               // Each accepted word adds its width plus one space, including the last word.
               float extendedWidth = currentWidth + (wordWidth + spaceWidth);
               if(extendedWidth > lineWidth) {
                  ++lines;
               } else {
                  wordWidth = extendedWidth;
               }

               currentWidth = wordWidth;
            }

            // A single word wider than the box on the last line counts as one more line.
            if(currentWidth > lineWidth) {
               ++lines;
            }

            if(maxLines < lines) {
               fitsLines = false;
            } else {
               fitsLines = true;
            }
         } else {
            fitsLines = true;
         }

         int comparison;
         // Fitting moves the search to larger sizes and records mid; any failed test moves it
         // smaller. The comparison is never 0, so the loop ends only when low passes high.
         if(fitsWidth && fitsHeight && fitsLines) {
            comparison = -1;
         } else {
            comparison = 1;
         }

         if(comparison < 0) {
            low = mid + 1;
            best = mid;
         } else if(comparison > 0) {
            high = mid - 1;
         }
      }

      return best;
   }

   private static Rect getBackgroundPadding(TextView view) {
      Rect padding = new Rect();
      if(view.getBackground() != null) {
         view.getBackground().getPadding(padding);
      }

      return padding;
   }

   private static Rect getPaddingRect(TextView view) {
      return new Rect(view.getCompoundPaddingLeft(), view.getCompoundPaddingTop(), view.getCompoundPaddingRight(), view.getCompoundPaddingBottom());
   }

   private static float measureTextSize(TextView view, float textScale, int maxLines, CharSequence text, boolean ignoreSpans, boolean useViewPadding, boolean useBackgroundPadding, boolean allowOverflow) {
      // Only the typeface is copied from the view onto the shared paint.
      paint.setTypeface(view.getTypeface());
      CharSequence measuredText = text;
      if(text == null) {
         measuredText = view.getText();
      }

      int measuredHeight = view.getMeasuredHeight();
      int maxSize;
      // Upper bound is twice the measured height, e.g. 48 px tall allows sizes 0 to 95; with no
      // measured height the max_text_size dimension is used.
      if(measuredHeight > 0) {
         maxSize = measuredHeight * 2;
      } else {
         maxSize = view.getContext().getResources().getDimensionPixelOffset(ResourceIds.Dimen.max_text_size);
      }

      Rect padding;
      // Both flags true subtracts no padding; both false subtracts the view's compound padding;
      // exactly one combines view and background padding below.
      if(useViewPadding && useBackgroundPadding) {
         padding = new Rect();
      } else if(!useViewPadding && !useBackgroundPadding) {
         padding = getPaddingRect(view);
      } else {
         padding = new Rect();
         if(!useBackgroundPadding) {
            // Background flag off: compound padding minus background padding, e.g. left 16 with
            // background left 4 gives 12.
            Rect contentPadding = getPaddingRect(view);
            Rect backgroundPadding = getBackgroundPadding(view);
            contentPadding.left -= backgroundPadding.left;
            contentPadding.top -= backgroundPadding.top;
            contentPadding.right -= backgroundPadding.right;
            contentPadding.bottom -= backgroundPadding.bottom;
            addRect(padding, contentPadding);
         }

         if(!useViewPadding) {
            // View flag off: the background's padding is added; a view without background
            // contributes zeros.
            addRect(padding, getBackgroundPadding(view));
         }
      }

      // The height may come out zero or negative; then no size passes the height test and the
      // search yields 0.
      int height = view.getMeasuredHeight() - (padding.top + padding.bottom);
      int width = view.getMeasuredWidth() - (padding.left + padding.right);
      float size;
      // -1 signals no usable width, e.g. before the view is measured.
      if(width <= 0) {
         size = -1.0F;
      } else {
         // A fit of 40 px with scale 0.6 gives 24 px.
         size = textScale * binarySearchTextSize(maxSize, new TextFitter.MeasureParams(paint, measuredText, maxLines, allowOverflow, ignoreSpans), new Rect(0, 0, width, height));
      }

      return size;
   }

   /**
    * Named combinations of the six options; withScale copies a preset with another scale so the
    * shared presets stay as they are.
    */
   public static final class FitOptions {
      public static final TextFitter.FitOptions Compact;
      public static final TextFitter.FitOptions Condensed;
      public static final TextFitter.FitOptions Normal;
      public static final TextFitter.FitOptions Overflowing;
      public static final TextFitter.FitOptions Padded;
      /**
       * Constructor defaults: one line, scale 1, only view padding in play.
       */
      public static final TextFitter.FitOptions Plain = new TextFitter.FitOptions();
      public static final TextFitter.FitOptions Scaled;
      public static final TextFitter.FitOptions SmallTwoLines;
      public static final TextFitter.FitOptions Spaced;
      public static final TextFitter.FitOptions Tight;
      public static final TextFitter.FitOptions TwoLines;
      public static final TextFitter.FitOptions Unpadded;
      public static final TextFitter.FitOptions Unspanned;
      boolean allowOverflow;
      boolean ignoreSpans;
      /**
       * Values above 1 enable the line-count check and the per-line leading.
       */
      int maxLines;
      float textScale;
      /**
       * With useViewPadding, selects which padding measureTextSize subtracts; see the cases there.
       */
      boolean useBackgroundPadding;
      boolean useViewPadding;

      static {
         // Each preset starts from the constructor defaults and differs only in the fields set
         // here; Normal equals Plain in value.
         TextFitter.FitOptions options = new TextFitter.FitOptions();
         options.textScale = 1.0F;
         Normal = options;
         options = new TextFitter.FitOptions();
         options.textScale = 0.6F;
         options.ignoreSpans = true;
         Spaced = options;
         options = new TextFitter.FitOptions();
         options.textScale = 0.6F;
         Compact = options;
         options = new TextFitter.FitOptions();
         options.textScale = 0.6F;
         options.allowOverflow = true;
         Tight = options;
         options = new TextFitter.FitOptions();
         options.ignoreSpans = true;
         Unspanned = options;
         options = new TextFitter.FitOptions();
         options.maxLines = 2;
         TwoLines = options;
         // withDefaultScale sets 0.6 on this new object itself and returns it.
         options = (new TextFitter.FitOptions()).withDefaultScale();
         options.useViewPadding = true;
         // Both true: measureTextSize subtracts no padding.
         options.useBackgroundPadding = true;
         Padded = options;
         options = (new TextFitter.FitOptions()).withDefaultScale();
         options.useViewPadding = false;
         // Both false: measureTextSize subtracts the view's compound padding.
         options.useBackgroundPadding = false;
         Unpadded = options;
         options = new TextFitter.FitOptions();
         options.textScale = 0.8F;
         options.maxLines = 2;
         SmallTwoLines = options;
         options = new TextFitter.FitOptions();
         options.textScale = 0.4F;
         options.ignoreSpans = true;
         Condensed = options;
         options = new TextFitter.FitOptions();
         options.textScale = 0.8F;
         options.allowOverflow = true;
         options.ignoreSpans = true;
         Overflowing = options;
         Scaled = (new TextFitter.FitOptions()).withDefaultScale();
      }

      private FitOptions() {
         this.maxLines = 1;
         this.textScale = 1.0F;
         this.useViewPadding = true;
         this.useBackgroundPadding = false;
         this.ignoreSpans = false;
         this.allowOverflow = false;
      }

      /**
       * Copies all six fields so withScale can change one without touching the source.
       */
      private FitOptions(TextFitter.FitOptions source) {
         this.maxLines = source.maxLines;
         this.textScale = source.textScale;
         this.useViewPadding = source.useViewPadding;
         this.useBackgroundPadding = source.useBackgroundPadding;
         this.ignoreSpans = source.ignoreSpans;
         this.allowOverflow = source.allowOverflow;
      }

      /**
       * Mutates this instance; called only in the static block on fresh objects.
       */
      private TextFitter.FitOptions withDefaultScale() {
         this.textScale = 0.6F;
         return this;
      }

      /**
       * Returns a new object, e.g. withScale(TwoLines, 0.5f) gives two lines at half scale.
       */
      public static TextFitter.FitOptions withScale(TextFitter.FitOptions source, float textScale) {
         TextFitter.FitOptions options = new TextFitter.FitOptions(source);
         options.textScale = textScale;
         return options;
      }
   }

   /**
    * Inputs of one binary search, built per measureTextSize call around the shared paint.
    */
   private static final class MeasureParams {
      final boolean allowOverflow;
      boolean ignoreSpans;
      final int maxLines;
      final Paint paint;
      final CharSequence text;

      public MeasureParams(Paint paint, CharSequence text, int maxLines, boolean allowOverflow, boolean ignoreSpans) {
         this.paint = paint;
         this.text = text;
         this.maxLines = maxLines;
         this.allowOverflow = allowOverflow;
         this.ignoreSpans = ignoreSpans;
      }

      /**
       * Start of the first span getSpans returns for the type, or -1 when none exists.
       */
      static int findSpanStart(Spanned spanned, Class spanType) {
         Object[] spans = spanned.getSpans(0, spanned.length(), spanType);
         int start;
         if(spans.length > 0) {
            start = spanned.getSpanStart(spans[0]);
         } else {
            start = -1;
         }

         return start;
      }
   }
}
