/*
 * Builds an info screen by inflating one themed layout into itself and then filling its containers
 * with an optional promoted-apps list, an upgrade banner, an about card and an optional note
 * layout. Options are built from a Builder and read once by the constructor. Every child is
 * inflated through the same theme wrapper, so all parts share the style given by themeId. The two
 * public setters act on the banner that the constructor finds, so they work only after
 * construction.
 */
package com.zenrolio.foundation.android.mmappsinfo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenrolio.foundation.android.crosspromotion.PromotedAppsProvider;
import com.zenrolio.foundation.android.crosspromotion.PromotedAppsView;
import com.zenrolio.foundation.android.mmappsinfo.about.AboutCardView;
import com.zenrolio.foundation.android.mmappsinfo.adsbanner.UpgradeBannerView;
import com.zenrolio.foundation.android.resources.ResourceIds;
import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackMailer;
import com.zenrolio.foundation.android.utils.AppInfoUtils;
import com.zenrolio.foundation.android.utils.NetworkHelper;
import com.zenrolio.foundation.logging.Logger;

public final class AppsInfoView extends LinearLayout
{
	public static final class Options
	{
		protected final int themeId;
		protected final int noteLayoutId;
		protected final String creditsText;
		protected final String feedbackEmail;
		protected final PromotedAppsProvider promotedApps;
		protected final String promotedAppsSource;

		/**
		 * Copies the builder's values. A Builder left untouched gives -1 for both ids, empty
		 * credits and email, and null for the promoted-apps provider and its source.
		 */
		public Options(Builder builder)
		{
			noteLayoutId = builder.noteLayoutId;
			themeId = builder.themeId;
			creditsText = builder.creditsText;
			feedbackEmail = builder.feedbackEmail;
			promotedApps = builder.promotedApps;
			promotedAppsSource = builder.promotedAppsSource;
		}

		public static final class Builder
		{
			/**
			 * These two ids are package-private, so only code in this package can set them. For
			 * the note layout, -1 means that no note is shown.
			 */
			int noteLayoutId;
			int themeId;
			public String creditsText;
			public String feedbackEmail;
			public PromotedAppsProvider promotedApps;
			public String promotedAppsSource;

			public Builder()
			{
				noteLayoutId = -1;
				themeId = -1;
				creditsText = "";
				feedbackEmail = "";
			}
		}
	}

	private UpgradeBannerView upgradeBanner;

	/**
	 * The listener goes to the banner's overridden setOnClickListener, which binds it to the inner
	 * button and logs an upgrade event before each call.
	 */
	public final void setOnUpgradeClickListener(View.OnClickListener listener)
	{
		upgradeBanner.setOnClickListener(listener);
	}

	public final void setUpgradeVisible(boolean upgradeVisible)
	{
		upgradeBanner.setVisibility(upgradeVisible ? View.VISIBLE : View.GONE);
	}

	public AppsInfoView(Context context, final Logger logger, final Options options)
	{
			super(context);

			ContextThemeWrapper themedContext = new ContextThemeWrapper(getContext(), options.themeId);
			LayoutInflater.from(themedContext).inflate(ResourceIds.LayoutIds.info_view_layout, this, true);
			// The promoted list is added only when a network is available and a provider was
			// given. Otherwise its container keeps the visibility set in the layout.
			if (NetworkHelper.isNetworkAvailable() && options.promotedApps != null)
			{
					ViewGroup promotedContainer = (ViewGroup)findViewById(ResourceIds.ViewIds.promoted_apps_container);
					promotedContainer.setVisibility(View.VISIBLE);
					promotedContainer.addView(new PromotedAppsView(logger, themedContext, options.promotedApps, "https://play.google.com/store/apps/developer?id=ExampleDeveloper", options.promotedAppsSource));
			}
			upgradeBanner = (UpgradeBannerView)findViewById(ResourceIds.ViewIds.upgrade_banner);
			// The banner uses this logger to record upgrade clicks. Without it, clicks still reach
			// the listener but nothing is logged.
			upgradeBanner.setLogger(logger);
			AboutCardView aboutCard = new AboutCardView(themedContext);
			((ViewGroup)findViewById(ResourceIds.ViewIds.about_card_container)).addView(aboutCard);
			aboutCard.setVersionName(AppInfoUtils.getPackageInfo(themedContext).versionName);
			// Null or empty credits hide the credits button, so no empty credits dialog can be
			// opened.
			if (TextUtils.isEmpty(options.creditsText))
			{
					aboutCard.findViewById(ResourceIds.ViewIds.credits_btn).setVisibility(View.GONE);
			}
			else
			{
					// Each click builds and shows a new dialog with the credits title and the
					// options text, which is closed by its OK button.
					aboutCard.setOnCreditsClickListener(new View.OnClickListener() {

						@Override
						public final void onClick(View view)
						{
							(new AlertDialog.Builder(getContext())).setTitle(ResourceIds.StringIds.info_screen_about_credits).setMessage(options.creditsText).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

								@Override
								public final void onClick(DialogInterface dialog, int which)
								{
									dialog.dismiss();
								}
							}).show();
						}
					});
			}
			aboutCard.setOnFeedbackClickListener(new View.OnClickListener() {

				@Override
				public final void onClick(View view)
				{
					// Uses the options email as is, and the Builder default for it is an empty
					// string.
					FeedbackMailer.sendFeedbackEmail(getContext(), options.feedbackEmail);
				}
			});
			ViewGroup noteContainer = (ViewGroup)findViewById(ResourceIds.ViewIds.note_card_container);
			// The Builder default of -1 skips the note. Any other id is inflated into the note
			// container. With attach true, inflate returns that container, so the container itself
			// is made visible.
			if (options.noteLayoutId != -1)
			{
					LayoutInflater.from(themedContext).inflate(options.noteLayoutId, noteContainer, true).setVisibility(View.VISIBLE);
			}
	}
}
