package com.zenrolio.foundation.layout;

/**
 * View2 visibility states: shown, hidden but laid out, and hidden without taking space.
 */
public final class Visibility
{
    public static final int VISIBLE = 0;
    public static final int HIDDEN = 1;
    public static final int COLLAPSED = 2;

    private Visibility()
    {
    }
}
