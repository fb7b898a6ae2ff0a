/*
 * Platform-neutral view contract covering bounds, position, origin and size, a string tag,
 * visibility, adding and removing children, redraw requests and the underlying content object.
 */
package com.zenrolio.foundation.layout;

public interface View2
{
    void setBounds( Point location, Size size );

    Size getSize2();

    Point getPosition2();

    /**
     * CompositeLayout passes this location to its children as their parent location; VirtualView
     * returns its position.
     */
    Point getOrigin();

    void setVisibility( int visibility );

    String getTag();

    void setTag( String tag );

    Object getContent();

    void remove();

    void addViewAt( View2 view, Point location, Size size );

    void removeView( View2 view );

    void addView( View2 view );

    void invalidate();

    /**
     * Sets where hierarchy calls go; LayoutBase.setParent passes the parent view here.
     */
    void setTarget( View2 target );
}
