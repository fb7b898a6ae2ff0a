package com.zenrolio.foundation.android.market;

import com.zenrolio.foundation.ratings.store.StoreDetails;
import com.zenrolio.foundation.ratings.store.StoreProvider;

/**
 * Combines StoreProvider and StoreDetails so one object serves both.
 */
public interface StoreInfo extends StoreProvider, StoreDetails
{
}
