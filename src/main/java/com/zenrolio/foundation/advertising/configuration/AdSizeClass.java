/*
 * Two banner height classes: BANNER is 50 dp and LEADERBOARD is 90 dp, each read back through
 * getHeight.
 */
package com.zenrolio.foundation.advertising.configuration;

/**
 * Banner heights in dp.
 */
public enum AdSizeClass
{
    BANNER(50),
    LEADERBOARD(90);

    private final int height;

    AdSizeClass(int height)
    {
        this.height = height;
    }

    public int getHeight()
    {
        return height;
    }
}
