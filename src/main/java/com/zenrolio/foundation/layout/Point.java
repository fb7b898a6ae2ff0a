/*
 * Immutable two-dimensional float point whose static add and subtract return an existing operand
 * when the other is the shared ZERO instance, instead of allocating.
 */
package com.zenrolio.foundation.layout;

public final class Point
{
    public static final Point ZERO = new Point( 0, 0 );

    public final float y;
    public final float x;

    public Point( final float x, final float y )
    {
        this.x = x;
        this.y = y;
    }

    public static Point add( final Point p1, final Point p2 )
    {
        // ZERO is matched by reference, so a separately built (0,0) still produces a new Point;
        // add(ZERO, p) returns p itself.
        return ( p1 == ZERO ) ? p2 : ( ( p2 == ZERO ) ? p1 : new Point( p1.x + p2.x, p1.y + p2.y ) );
    }

    public static Point subtract( final Point p1, final Point p2 )
    {
        return ( p2 == ZERO ) ? p1 : new Point( p1.x - p2.x, p1.y - p2.y );
    }

    public static int truncate( final float x )
    {
        // The cast drops the fraction toward zero: 2.7 gives 2 and -2.7 gives -2.
        return (int) x;
    }

    @Override
    public final String toString()
    {
        return "(" + x + ", " + y + ")";
    }
}
