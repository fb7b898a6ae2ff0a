package com.zenrolio.foundation.style;

import com.zenrolio.foundation.layout.Color2;
import com.zenrolio.foundation.layout.NamedColor;

public final class Colors extends NamedColor
{
    public static final NamedColor BACKGROUND = create("Background", Color2.BLACK);
    public static final NamedColor BORDER = create("Border", Color2.GRAY);

    private Colors()
    {
    }
}
