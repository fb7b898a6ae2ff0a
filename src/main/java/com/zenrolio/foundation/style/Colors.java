/*
 * Named style colors built from layout colors: background is black, border is gray.
 */
package com.zenrolio.foundation.style;

import com.zenrolio.foundation.layout.Color;
import com.zenrolio.foundation.layout.NamedColor;

public final class Colors extends NamedColor
{
    public static final NamedColor BACKGROUND = create("Background", Color.BLACK);
    public static final NamedColor BORDER = create("Border", Color.GRAY);

    /**
     * Private, so the class is used only through its constants.
     */
    private Colors()
    {
    }
}
