/*
 * Immutable width and height pair with helpers for area, rounding, comparison by value and fitting
 * an aspect ratio. WIDTH_KEY and HEIGHT_KEY are PropertyKey instances typed on Size and Float.
 */
package com.zenrolio.foundation.layout;

import com.zenrolio.foundation.ratings.PropertyKey;

public final class Size
{
    public static final Size ZERO = new Size( 0, 0 );

    public static final PropertyKey< Size, Float > WIDTH_KEY = new PropertyKey< Size, Float >()
    {
    };

    public static final PropertyKey< Size, Float > HEIGHT_KEY = new PropertyKey< Size, Float >()
    {
    };

    public final float height;
    public final float width;

    public Size( final float width, final float height )
    {
        this.width = width;
        this.height = height;
    }

    public final float area()
    {
        return height * width;
    }

    @Override
    public final String toString()
    {
        return width + "x" + height;
    }

    public static int round( final float x )
    {
        // Adds 0.5 and then truncates, so 2.5 gives 3 but -2.5 gives -2 because the cast rounds
        // toward zero.
        return (int) ( 0.5f + x );
    }

    public final boolean sameAs( final Size size )
    {
        // Compares both fields exactly; null gives false.
        return ( size != null ) && ( size.height == height ) && ( size.width == width );
    }

    public final Size withAspectRatio( final float ratio )
    {
        // Shrinks one side to fit the ratio: 200x100 with ratio 1 is too wide and becomes 100x100,
        // while 100x200 with ratio 1 keeps the width and becomes 100x100.
        return ( width / height > ratio ) ? new Size( height * ratio, height ) : new Size( width, width / ratio );
    }
}
