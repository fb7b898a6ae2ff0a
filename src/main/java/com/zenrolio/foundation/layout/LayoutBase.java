/*
 * Base layout that keeps its own size and position and backs itself with a View2, creating a
 * VirtualView when none is given. setSize goes through the constrainSize hook, so subclasses can
 * arrange children whenever the size changes, and applyLayout sets the view's bounds to the parent
 * offset plus the position. The static helpers let other layouts reuse placement, description and
 * update logic.
 */
package com.zenrolio.foundation.layout;

import com.zenrolio.foundation.util.Strings;

public abstract class LayoutBase extends ParentedItem implements Layout
{
    private Size size = Size.ZERO;
    private Point position = Point.ZERO;
    private View2 view;
    private String name;

    protected LayoutBase( final View2 view, final String name )
    {
        this.view = ( view == null ) ? new VirtualView() : view;
        // The name falls back to the view's tag, then to empty; a null or empty tag on the view is
        // then replaced by that name so both agree.
        this.name = ( name == null ) ? this.view.getTag() : name;

        if ( this.name == null )
        {
            this.name = "";
        }
        if ( this.view.getTag() == null || this.view.getTag().equals( "" ) )
        {
            this.view.setTag( this.name );
        }

        // The initial size is the view's current size, assigned directly, so constrainSize does
        // not run during construction.
        size = this.view.getSize2();
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public Size getRequiredSize()
    {
        // Required size defaults to the current size; subclasses may report something else.
        return size;
    }

    @Override
    public final Point getPosition()
    {
        return position;
    }

    @Override
    public final void setPosition( final Point position )
    {
        this.position = position;
    }

    @Override
    public final Size getSize()
    {
        return size;
    }

    @Override
    public final void setSize( final Size size )
    {
        // Every size change passes through constrainSize; StackLayout resizes and positions its
        // children there.
        this.size = constrainSize( size );
    }

    protected Size constrainSize( final Size size )
    {
        return size;
    }

    @Override
    public void applyLayout( final Point parentLocation )
    {
        placeLayout( this, parentLocation );
    }

    public static void placeLayout( final Layout layout, final Point offset )
    {
        // Example: offset (10,5) plus position (0,20) puts the view at (10,25), with this layout's
        // size.
        final Point location = Point.add( offset, layout.getPosition() );
        layout.getView().setBounds( location, layout.getSize() );
    }

    @Override
    public boolean isVariableWidth()
    {
        return false;
    }

    @Override
    public final void update()
    {
        updateLayout( this );
    }

    @Override
    public Layout scaleXY( final float scaleX, final float scaleY )
    {
        // Sets width scaleX and height scaleY through setSize, so constrainSize still runs.
        setSize( new Size( scaleX, scaleY ) );
        return this;
    }

    @Override
    public View2 getView()
    {
        return view;
    }

    @Override
    public void setParent( final View2 parent )
    {
        // Only redirects the view's target; for a VirtualView that is where its child and
        // invalidate calls go.
        view.setTarget( parent );
    }

    @Override
    public String toString()
    {
        return describe( this );
    }

    public static String describe( final Layout layout )
    {
        return Strings.concat( layout.getName(), " layout (", layout.getClass().getName(), ")" );
    }

    public static void updateLayout( final Layout layout )
    {
        // Reapplying the current size reruns constrainSize, so children are rearranged.
        layout.setSize( layout.getSize() );
        // Subtracting the layout's position from the view's position recovers the parent offset:
        // view at (10,25) with position (0,20) gives (10,5), and applyLayout then puts the view
        // back at (10,25).
        layout.applyLayout( Point.subtract( layout.getView().getPosition2(), layout.getPosition() ) );
    }
}
