package com.zenrolio.foundation.android.advertising.bidding;

import android.content.Context;

/**
 * One-time setup an ad provider needs before its first ad unit is made.
 */
public interface AdProviderInitializer
{
    void initialize(Context context);
}
