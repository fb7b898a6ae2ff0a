/*
 * Turns a base URL and key-value pairs into a Uri that carries all pairs in one referrer query
 * parameter.
 */
package com.zenrolio.foundation.android.market;

import android.net.Uri;
import android.util.Pair;

import java.util.Iterator;

public final class StoreUriBuilder
{
  // Joins the pairs as key=value&... into a single "referrer" query parameter
  public static Uri buildUri(String baseUrl, Iterable<Pair<String, String>> reference)
  {
    Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
    StringBuilder referenceBuilder = new StringBuilder();

    Iterator<Pair<String, String>> iterator = reference.iterator();
    while (iterator.hasNext()) {
      Pair<String, String> pair = iterator.next();
      referenceBuilder.append(pair.first).append("=").append(pair.second);
      if (iterator.hasNext()) {
        referenceBuilder.append("&");
      }
    }
    // Pairs (utm_source, a) and (utm_campaign, b) give utm_source=a&utm_campaign=b, which
    // Uri.Builder percent-encodes; an empty iterable still adds an empty referrer.
    builder.appendQueryParameter("referrer", referenceBuilder.toString());
    
    return builder.build();
  }
}
