/*
 * A card whose content comes from one layout resource, inflated into itself by every constructor,
 * so the code, XML and styled forms all hold the same child views. Its setters look up a child by
 * id on each call to attach click listeners to the feedback and credits buttons or to fill in the
 * version line.
 */
package com.zenrolio.foundation.android.mmappsinfo.about;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrolio.foundation.android.resources.ResourceIds;

public final class AboutCardView extends LinearLayout
{
	private void inflateLayout(Context context)
	{
		LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.about_card_layout, this, true);
	}

	public final void setOnFeedbackClickListener(View.OnClickListener listener)
	{
		findViewById(ResourceIds.ViewIds.send_feedback_btn).setOnClickListener(listener);
	}

	public final void setOnCreditsClickListener(View.OnClickListener listener)
	{
		findViewById(ResourceIds.ViewIds.credits_btn).setOnClickListener(listener);
	}

	public final void setVersionName(String versionName)
	{
		// The version string resource is used as a format pattern, so it needs one placeholder for
		// the version name.
		String versionText = String.format(getContext().getString(ResourceIds.StringIds.info_screen_about_version), versionName);
		((TextView)findViewById(ResourceIds.ViewIds.version_text)).setText(versionText);
	}

	public AboutCardView(Context context)
	{
		super(context);
		inflateLayout(context);
	}

	public AboutCardView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		inflateLayout(context);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public AboutCardView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		inflateLayout(context);
	}
}
