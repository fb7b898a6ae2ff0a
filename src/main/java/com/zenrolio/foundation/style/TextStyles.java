/*
 * Named text styles; DEFAULT maps the name Default to sans-serif.
 */
package com.zenrolio.foundation.style;

import com.zenrolio.foundation.layout.NamedValue;

public final class TextStyles extends NamedValue
{
    public static final NamedValue DEFAULT = new TextStyles("Default", "sans-serif");

    /**
     * Private, so DEFAULT is the only instance.
     */
    private TextStyles(String name, String value)
    {
        super(name, value);
    }
}
