/*
 * View without a platform object of its own, which LayoutBase creates when a layout is built
 * without a view. Child changes, invalidation and content lookups go to the view set through
 * setTarget, which LayoutBase.setParent supplies, so those calls need setParent to have run first.
 */
package com.zenrolio.foundation.layout;

// Keeps its own bounds, tag and visibility; hierarchy calls go to the target view
public final class VirtualView implements View2
{
    private View2 target;
    private Point position = Point.ZERO;
    private Size size = Size.ZERO;
    /**
     * Starts empty, so LayoutBase overwrites it with the layout's name.
     */
    private String tag = "";
    private int visibility = Visibility.VISIBLE;

    @Override
    public final void setTarget( final View2 target )
    {
        this.target = target;
    }

    @Override
    public final void addView( final View2 view )
    {
        // Throws NullPointerException if setTarget has not yet been called.
        target.addView( view );
    }

    @Override
    public final void removeView( final View2 view )
    {
        target.removeView( view );
    }

    @Override
    public final void remove()
    {
        // Throws rather than forwarding, unlike the other hierarchy calls.
        throw new UnsupportedOperationException( "Cannot remove a virtual view." );
    }

    @Override
    public final void setBounds( final Point location, final Size size )
    {
        position = location;
        this.size = size;
    }

    @Override
    public final void invalidate()
    {
        target.invalidate();
    }

    @Override
    public final Size getSize2()
    {
        return size;
    }

    @Override
    public final Point getPosition2()
    {
        return position;
    }

    @Override
    public final Point getOrigin()
    {
        // The origin equals the position, so a composite layout on a virtual view offsets its
        // children by its own placed location.
        return position;
    }

    @Override
    public final String getTag()
    {
        return tag;
    }

    @Override
    public final void setTag( final String tag )
    {
        this.tag = tag;
    }

    @Override
    public final Object getContent()
    {
        return target.getContent();
    }

    @Override
    public final void addViewAt( final View2 view, final Point location, final Size size )
    {
        target.addViewAt( view, location, size );
    }

    @Override
    public final void setVisibility( final int visibility )
    {
        this.visibility = visibility;
    }
}
