/*
 * Binds a list of PromotedApp entries to rows, and each row shows the icon loaded with Picasso,
 * the name, and the rating with a star appended. Tapping a row launches the app if its package is
 * installed; otherwise it opens the app's Play Store page. Rows are inflated once and then reused
 * through a ViewHolder kept in each view's tag.
 */
package com.zenrolio.foundation.android.crosspromotion;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.zenrolio.foundation.android.market.GooglePlayAppStore.GooglePlayStoreIntent;
import com.zenrolio.foundation.android.resources.ResourceIds.LayoutIds;
import com.zenrolio.foundation.android.resources.ResourceIds.ViewIds;
import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackMailer;
import com.zenrolio.foundation.android.utils.NetworkHelper;

import java.util.ArrayList;
import java.util.List;

public final class AppListAdapter extends BaseAdapter
{
  final Context context;
  /**
   * Optional campaign tag; when it is null or empty, no utm_source parameter is added to store
   * links.
   */
  final String utmSource;

  final List<PromotedApp> apps;

  public AppListAdapter(Context context, List<PromotedApp> apps, String utmSource)
  {
    this.context = context;
    this.apps = apps;
    this.utmSource = utmSource;
  }

  @Override
  public int getCount()
  {
    return apps.size();
  }

  @Override
  public Object getItem(int position)
  {
    return apps.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    // The id is just the position; no per-app id is derived.
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent)
  {
    ViewHolder holder;

    if (convertView == null)
    {
      // creating view
      LayoutInflater inflater = LayoutInflater.from(context);
      convertView = inflater.inflate(LayoutIds.item_app, parent, false);

      ImageView appIcon = (ImageView) convertView.findViewById(ViewIds.appIcon);
      TextView appTitle = (TextView) convertView.findViewById(ViewIds.appTitle);
      TextView appDeveloper = (TextView) convertView.findViewById(ViewIds.appDeveloper);
      TextView appRating = (TextView) convertView.findViewById(ViewIds.appRating);

      // Keeping the child views in the tag spares a recycled row from repeating the findViewById
      // lookups when it is rebound.
      holder = new ViewHolder(appIcon, appTitle, appDeveloper, appRating);
      convertView.setTag(holder);
    }
    else
      holder = (ViewHolder) convertView.getTag();

    PromotedApp app = apps.get(position);

    // load the icon; a missing URL yields an empty request, a blank one is rejected
    Picasso imageLoader = Picasso.with(context);
    RequestCreator request = imageLoader.load(app.iconUrl);
    request.into(holder.icon, null);
    holder.title.setText(app.name);

    // The developer line is always hidden, so rows show no publisher text.
    holder.developer.setVisibility(View.GONE);

    // For a rating of 4.5f this yields "4.5★"; because the float goes through %s, 4.0f shows as
    // "4.0★".
    String ratingStr = String.format("%s" + '\u2605', app.rating);
    holder.rating.setText(ratingStr);

    convertView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // The app is read again at click time by the captured position rather than through the app
        // bound above.
        String appId = apps.get(position).applicationId;

        // Tapping an app without an id does nothing.
        if (!TextUtils.isEmpty(appId))
        {
          // Both branches start their intent through startIntentSafely; installed apps open via
          // the package manager's launch intent.
          if (NetworkHelper.isPackageInstalled(context, appId))
          {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(appId);
            FeedbackMailer.startIntentSafely(context, launchIntent);
          }
          else
          {
            // The store intent gets at most one query pair, e.g. ("utm_source", "menu") when
            // utmSource is "menu".
            List<Pair<String,String>> queryParams = new ArrayList<Pair<String,String>>();
            if (!TextUtils.isEmpty(utmSource))
              queryParams.add(new Pair<String,String>("utm_source", utmSource));
            Intent marketIntent = new GooglePlayStoreIntent(context, appId, queryParams);
            FeedbackMailer.startIntentSafely(context, marketIntent);
          }
        }
      }
    });

    return convertView;
  }

  /**
   * Holds the four row views found at inflation time, so rebinding needs no view lookups.
   */
  public final class ViewHolder
  {
    ImageView icon;
    TextView title;
    TextView developer;
    TextView rating;

    public ViewHolder(ImageView icon, TextView title, TextView developer, TextView rating)
    {
      this.icon = icon;
      this.title = title;
      this.developer = developer;
      this.rating = rating;
    }
  }
}
