package com.zenrolio.foundation.layout;

public interface Layout extends ParentAware
{
    void ApplyLayout( final Point parentLocation );

    String getName();

    Point getPosition();

    void setPosition( final Point position );

    Size getRequiredSize();

    Size getSize();

    void setSize( final Size size );

    View2 getView();

    boolean getIsVariableWidth();

    void Update();

    /**
     * LayoutBase and DelegatingLayout treat the two arguments as the new width and height.
     */
    Layout ScaleXY( float scaleX, float scaleY );

    void SetParent( View2 parent );
}
