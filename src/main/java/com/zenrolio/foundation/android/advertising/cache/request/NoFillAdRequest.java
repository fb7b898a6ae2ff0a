package com.zenrolio.foundation.android.advertising.cache.request;

/**
 * A request that stands for "no ad for this option": it is never started or cached.
 */
public abstract class NoFillAdRequest implements AdRequest
{
}
