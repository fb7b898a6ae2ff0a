package com.zenrolio.foundation.android.market;

import com.zenrolio.foundation.ratings.market.MarketInfo;

/**
 * The store the app is sold in, named as MarketInfo names it.
 */
public interface StoreInfo extends MarketInfo
{
}
