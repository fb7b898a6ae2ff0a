package com.zenrolio.foundation.ratings.market;

/**
 * The store the app was built for, as pushed to the remote config's data layer.
 */
public interface MarketInfo {
    String getMarketName();
}
