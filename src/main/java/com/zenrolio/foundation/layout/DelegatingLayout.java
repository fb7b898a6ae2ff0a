/*
 * Layout that forwards every Layout call to an inner layout that subclasses set or swap through
 * setActualLayout. Size, position, view and parent all live in the inner layout, and getName
 * reports the inner layout's name. Every forwarding call dereferences the inner layout, so it must
 * be set before any of them runs.
 */
package com.zenrolio.foundation.layout;

public abstract class DelegatingLayout extends ParentedItem implements Layout
{
    private final String name;
    /**
     * Null until setActualLayout is called; each forwarding method fails with NullPointerException
     * before then.
     */
    private Layout actualLayout;

    protected DelegatingLayout()
    {
        this( null );
    }

    protected DelegatingLayout( final String name )
    {
        this.name = name;
    }

    protected Layout getActualLayout()
    {
        return actualLayout;
    }

    /**
     * Swapping the inner layout carries over nothing from the previous one: size, position and
     * view parent come from the new layout.
     */
    protected void setActualLayout( final Layout actualLayout )
    {
        this.actualLayout = actualLayout;
    }

    @Override
    public String getName()
    {
        return getActualLayout().getName();
    }

    @Override
    public Size getRequiredSize()
    {
        return getActualLayout().getRequiredSize();
    }

    @Override
    public Size getSize()
    {
        return getActualLayout().getSize();
    }

    @Override
    public void setSize( final Size size )
    {
        getActualLayout().setSize( size );
    }

    @Override
    public Point getPosition()
    {
        return getActualLayout().getPosition();
    }

    @Override
    public void setPosition( final Point position )
    {
        getActualLayout().setPosition( position );
    }

    @Override
    public View2 getView()
    {
        return getActualLayout().getView();
    }

    @Override
    public boolean isVariableWidth()
    {
        return getActualLayout().isVariableWidth();
    }

    @Override
    public void update()
    {
        getActualLayout().update();
    }

    @Override
    public void applyLayout( final Point parentLocation )
    {
        getActualLayout().applyLayout( parentLocation );
    }

    /**
     * Only the inner layout's view is attached; the parent Layout held by ParentedItem is separate
     * and untouched.
     */
    @Override
    public void setParent( final View2 parent )
    {
        getActualLayout().setParent( parent );
    }

    public String ToString()
    {
        return LayoutBase.describe( this );
    }

    /**
     * Returns this wrapper rather than the inner layout, so chained calls keep going through the
     * delegation.
     */
    @Override
    public Layout scaleXY( final float scaleX, final float scaleY )
    {
        // The arguments become the actual layout's absolute size: scaleXY(2, 3) yields 2x3.
        setSize( new Size( scaleX, scaleY ) );
        return this;
    }
}
