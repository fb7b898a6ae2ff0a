/*
 * Shows an upgrade message with a button, inflated from one layout by each constructor. After
 * layout, TextFitter fits the message to two lines at full scale and the button text unpadded at
 * 0.8 scale. Button clicks record a timed upgrade event through the logger, if one was set, and
 * then pass the click on to the caller's listener.
 */
package com.zenrolio.foundation.android.mmappsinfo.adsbanner;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrolio.foundation.android.crosspromotion.CrossPromotionEvents;
import com.zenrolio.foundation.android.resources.ResourceIds;
import com.zenrolio.foundation.android.utils.TextFitter;
import com.zenrolio.foundation.android.utils.ViewUtils;
import com.zenrolio.foundation.logging.Logger;

public class UpgradeBannerView extends LinearLayout
{
	private Logger logger;

	private void initView(Context context)
	{
		LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.upgrade_banner_layout, this, true);
		// Fitting is deferred until the view is laid out, because it works on the sizes of the
		// inflated text views.
		ViewUtils.runWhenLaidOut(this, new Runnable() {
			@Override
			public final void run()
			{
				TextFitter.computeTextSize((TextView)findViewById(ResourceIds.ViewIds.upgrade_message), TextFitter.FitOptions.withScale(TextFitter.FitOptions.TwoLines, 1.0F));
				TextFitter.computeTextSize((TextView)findViewById(ResourceIds.ViewIds.upgrade_btn), TextFitter.FitOptions.withScale(TextFitter.FitOptions.Unpadded, 0.8F));
			}
		});
	}

	public void setLogger(Logger logger)
	{
		this.logger = logger;
	}

	/**
	 * The listener is bound to the inner upgrade button, not to the banner itself, so taps
	 * elsewhere on the banner are not routed to it. A null listener still logs the event, and a
	 * null logger still forwards the click.
	 */
	@Override
	public void setOnClickListener(final OnClickListener listener)
	{
		findViewById(ResourceIds.ViewIds.upgrade_btn).setOnClickListener(new OnClickListener() {
			@Override
			public final void onClick(View view)
			{
				if (logger != null)
				{
					logger.startTimedEvent(CrossPromotionEvents.upgradeEvent);
				}
				if (listener != null)
				{
					listener.onClick(view);
				}
			}
		});
	}

	public UpgradeBannerView(Context context)
	{
		super(context);
		initView(context);
	}

	public UpgradeBannerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public UpgradeBannerView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView(context);
	}
}
