/*
 * Data record for one promoted app, filled through the constructor or by Gson from the JSON keys
 * icon_url, application_id, name, publisher and rating; package-private fields let the adapter and
 * provider read them directly.
 */
package com.zenrolio.foundation.android.crosspromotion;

import com.google.gson.annotations.SerializedName;

public class PromotedApp
{
  @SerializedName("icon_url")
  String iconUrl;
  @SerializedName("application_id")
  String applicationId;
  @SerializedName("name")
  String name;
  @SuppressWarnings("unused")
  @SerializedName("publisher")
  private String publisher;
  @SerializedName("rating")
  float rating;

  public PromotedApp(String iconUrl, String applicationId, String name, String publisher,
      float rating)
  {
    this.iconUrl = iconUrl;
    this.applicationId = applicationId;
    this.name = name;
    this.publisher = publisher;
    this.rating = rating;
  }
}
