package com.zenrolio.foundation.layout;

import com.zenrolio.foundation.ratings.RatingsHost;

/**
 * A view that also supplies a RatingsHost through getHost.
 */
public interface ViewHost extends View2
{
    RatingsHost getHost();
}
