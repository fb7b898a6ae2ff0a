/*
 * Immutable RGBA colour value with shared named constants; each channel is stored as given, with
 * alpha 255 as opaque and 0 as fully clear.
 */
package com.zenrolio.foundation.layout;

public final class Color
{
    public static final Color BLACK = new Color( 0, 0, 0 );
    public static final Color SLATE = new Color( 77, 112, 123 );
    public static final Color GRAY = new Color( 64, 64, 64 );
    public static final Color DARK_SLATE = new Color( 57, 84, 91 );
    /**
     * Alpha 0, so its RGB channels never show.
     */
    public static final Color TRANSPARENT = new Color( 0, 0, 0, 0 );
    public static final Color WHITE = new Color( 255, 255, 255 );
    public static final Color RED = new Color( 160, 10, 10 );
    public static final Color LIGHT_GRAY = new Color( 207, 207, 207 );
    /**
     * Black at alpha 160 of 255, about 63% opaque.
     */
    public static final Color SHADOW = new Color( 0, 0, 0, 160 );

    private final int blue;
    private final int green;
    private final int red;
    private final int alpha;

    /**
     * Opaque colour: alpha is fixed at 255, so WHITE holds the same fields as Color(255, 255, 255,
     * 255).
     */
    public Color( final int red, final int green, final int blue )
    {
        this.red = red;
        this.green = green;
        this.blue = blue;
        alpha = 255;
    }

    public Color( final int red, final int green, final int blue, final int alpha )
    {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }
}
