package com.zenrolio.foundation.layout;

public final class Color2
{
    public static final Color2 BLACK = new Color2( 0, 0, 0 );
    public static final Color2 SLATE = new Color2( 77, 112, 123 );
    public static final Color2 GRAY = new Color2( 64, 64, 64 );
    public static final Color2 DARK_SLATE = new Color2( 57, 84, 91 );
    /**
     * TRANSPARENT and SHADOW pass alpha explicitly; the other constants use the three-argument
     * constructor.
     */
    public static final Color2 TRANSPARENT = new Color2( 0, 0, 0, 0 );
    public static final Color2 WHITE = new Color2( 255, 255, 255 );
    public static final Color2 RED = new Color2( 160, 10, 10 );
    public static final Color2 LIGHT_GRAY = new Color2( 207, 207, 207 );
    public static final Color2 SHADOW = new Color2( 0, 0, 0, 160 );

    private final int blue;
    private final int green;
    private final int red;
    private final int alpha;

    /**
     * Channel values are stored as given with no range check; this constructor makes the color
     * fully opaque (alpha 255).
     */
    public Color2( final int red, final int green, final int blue )
    {
        this.red = red;
        this.green = green;
        this.blue = blue;
        alpha = 255;
    }

    public Color2( final int red, final int green, final int blue, final int alpha )
    {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }
}
