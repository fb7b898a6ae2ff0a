/*
 * Color paired with a display name; instances come only through create from this class or
 * subclasses, with two shared constants built that way.
 */
package com.zenrolio.foundation.layout;

public class NamedColor extends NamedObject
{
    public static final NamedColor TRANSPARENT = create( "Transparent", Color.TRANSPARENT );
    public static final NamedColor APP_BACKGROUND = create( "AppBackground", Color.LIGHT_GRAY );

    private final Color color;

    private NamedColor( final String name, final Color color )
    {
        super( name );
        this.color = color;
    }

    protected NamedColor()
    {
        // Leaves both name and color null, so toString returns null.
        this( null, null );
    }

    protected static NamedColor create( final String name, final Color color )
    {
        return new NamedColor( name, color );
    }
}
