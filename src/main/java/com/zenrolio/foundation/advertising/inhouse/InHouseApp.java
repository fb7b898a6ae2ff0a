/*
 * Lists the apps that can be promoted. Each constant pairs a store package id with the string,
 * image and color resources that draw its banner. InHouseAdUnit walks values() to build its
 * candidates, so adding a constant makes that app eligible unless it is excluded through
 * InHouseAdProvider.
 */
package com.zenrolio.foundation.advertising.inhouse;

public enum InHouseApp {
	
	CALCU("com.candl.athena", 
			R.string.cross_promotion_calcu,
			R.drawable.cross_promotion_calcu_left,
			R.color.cross_promotion_gray_background_color,
			R.color.cross_promotion_white_text_color,
			R.color.cross_promotion_blue_text_color),
	
	FRACTION("com.zenrolio.calculator.freefraction", 
			R.string.cross_promotion_fraction,
			R.drawable.cross_promotion_fraction_left,
			R.color.cross_promotion_gray_background_color,
			R.color.cross_promotion_white_text_color,
			R.color.cross_promotion_blue_text_color),
	
	CALC_PLUS("com.zenrolio.calculator.freedecimal", 
			R.string.cross_promotion_calcplus,
			R.drawable.cross_promotion_calcplus_left,
			R.color.cross_promotion_gray_background_color,
			R.color.cross_promotion_white_text_color,
			R.color.cross_promotion_blue_text_color),
	
	CURRENCY_CONVERTER("com.zenrolio.currencyconverter", 
			R.string.cross_promotion_converter,
			R.drawable.cross_promotion_currency_left,
			R.color.cross_promotion_gray_background_color,
			R.color.cross_promotion_white_text_color,
			R.color.cross_promotion_blue_text_color),
	
	MIRROR("zenvetec.mirror.free", 
			R.string.cross_promotion_mirror,
			R.drawable.cross_promotion_mirror_left,
			R.color.cross_promotion_mirror_background_color,
			R.color.cross_promotion_white_text_color,
			R.color.cross_promotion_mirror_text_color),
	
	PERIOD_CALENDAR("com.lbrc.PeriodCalendar", 
			R.string.cross_promotion_period,
			R.drawable.cross_promotion_period_left,
			R.color.cross_promotion_period_background_color,
			R.color.cross_promotion_white_text_color,
			R.color.cross_promotion_period_text_color);
	
	/**
	 * Package name used for the install check, the store intent, per-app settings keys and
	 * analytics labels.
	 */
	public final String appId;
	/**
	 * Shown as the banner title and used to check whether the name is translated for the current
	 * locale.
	 */
	public final int appNameResId;
	public final int leftImageResId;
	/**
	 * Resolved to a color and drawn as a solid ColorDrawable behind the banner.
	 */
	public final int backgroundColorResId;
	public final int textColorResId;
	/**
	 * Text color of the install label, separate from the name's text color.
	 */
	public final int installColorId;
	
	/**
	 * Arguments arrive in the same order as each constant lists its values, so the order of the
	 * constants' arguments must follow these parameters.
	 */
	InHouseApp(String appId, int appNameResId, int leftImageResId, int backgroundColorResId, int textColorResId, int installColorId)
	{
		this.appId = appId;
		this.appNameResId = appNameResId;
		this.leftImageResId = leftImageResId;
		this.backgroundColorResId = backgroundColorResId;
		this.textColorResId = textColorResId;
		this.installColorId = installColorId;
	}
}
