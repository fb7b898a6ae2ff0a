/*
 * Contract for a node in the layout tree: it has a name, a position relative to its parent,
 * required and actual sizes and a backing View2, and applyLayout places that view given the
 * parent's location.
 */
package com.zenrolio.foundation.layout;

public interface Layout extends ParentAware
{
    void applyLayout( final Point parentLocation );

    String getName();

    Point getPosition();

    void setPosition( final Point position );

    Size getRequiredSize();

    Size getSize();

    void setSize( final Size size );

    View2 getView();

    boolean isVariableWidth();

    void update();

    /**
     * Returns the layout itself for chaining.
     */
    Layout scaleXY( float scaleX, float scaleY );

    void setParent( View2 parent );
}
