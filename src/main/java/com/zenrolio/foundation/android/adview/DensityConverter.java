/*
 * Converts sizes between dp and pixels using display metrics taken from a context or passed in
 * directly. toPixels scales by density through TypedValue and toDp divides by it, so at density
 * 2.0 a 100 px width becomes 50 dp and converts back to 100 px.
 */
package com.zenrolio.foundation.android.adview;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.zenrolio.foundation.layout.Size;

public final class DensityConverter {
	public DensityConverter(Context context) {
		this.displayMetrics = context.getResources().getDisplayMetrics();
	}

	public DensityConverter(DisplayMetrics displayMetrics) {
		this.displayMetrics = displayMetrics;
	}

	private final DisplayMetrics displayMetrics;

	public final Size toPixelSize(Size size) {
		return new Size(toPixels(size.width), toPixels(size.height));
	}

	public final Size toDpSize(Size size) {
		return new Size(
				toDp(size.width),
				toDp(size.height)
				);
	}

	public final float toPixels(float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
	}

	public final float toDp(float pixels) {
		return pixels / displayMetrics.density; 
	}
}
