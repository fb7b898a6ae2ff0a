/*
 * Builds the cross-promotion panel in its constructor: it inflates the layout into itself, wires
 * the share, more-apps and logo buttons to intents, and fills a grid with the provider's apps
 * through AppListAdapter. Each button click first records a timed event on the given Logger and
 * then starts its intent through FeedbackMailer.startIntentSafely.
 */
package com.zenrolio.foundation.android.crosspromotion;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zenrolio.foundation.android.resources.ResourceIds.LayoutIds;
import com.zenrolio.foundation.android.resources.ResourceIds.ViewIds;
import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackMailer;
import com.zenrolio.foundation.android.utils.AppInfoUtils;
import com.zenrolio.foundation.logging.Logger;

import java.util.List;

public class PromotedAppsView extends FrameLayout
{
  private final Logger tracker;

  public PromotedAppsView(Logger tracker, Context context, PromotedAppsProvider appsProvider,
      final String moreAppsUrl, final String utmSource)
  {
    super(context);
    this.tracker = tracker;

    LayoutInflater inflater = LayoutInflater.from(getContext());
    // Passing true attaches the inflated layout as this view's child, which the findViewById calls
    // below rely on.
    inflater.inflate(LayoutIds.cross_promotion_layout, this, true);

    findViewById(ViewIds.share_app_button).setOnClickListener(new OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        PromotedAppsView.this.tracker.startTimedEvent(CrossPromotionEvents.shareEvent);
        // The shared text is the Play Store details link for this app's own package.
        String appUrl = "https://play.google.com/store/apps/details?id="
            + AppInfoUtils.getPackageInfo(getContext()).packageName;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, appUrl);

        // A null chooser title lets the system use its default title.
        FeedbackMailer.startIntentSafely(getContext(), Intent.createChooser(intent, null));
      }
    });

    // One handler serves both the more-apps button and the logo, so both log moreAppsEvent and
    // open moreAppsUrl.
    OnClickListener moreAppsClickHandler = new OnClickListener()
    {

      @Override
      public void onClick(View v)
      {
        PromotedAppsView.this.tracker.startTimedEvent(CrossPromotionEvents.moreAppsEvent);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(moreAppsUrl));
        FeedbackMailer.startIntentSafely(getContext(), marketIntent);
      }
    };

    findViewById(ViewIds.more_apps_button).setOnClickListener(moreAppsClickHandler);
    findViewById(ViewIds.logo).setOnClickListener(moreAppsClickHandler);

    // The apps are fetched once, here at construction.
    List<PromotedApp> apps = appsProvider.getApps();

    ExpandableHeightGridView appsGrid = (ExpandableHeightGridView) findViewById(ViewIds.apps_grid);
    appsGrid.setAdapter(new AppListAdapter(getContext(), apps, utmSource));
    // Expanding makes the grid measure all of its rows at once.
    appsGrid.setExpanded(true);
  }
}
