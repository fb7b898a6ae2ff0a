/*
 * Base for layouts holding an ordered list of child layouts plus an optional frame layout, all
 * placed relative to this layout's view. applyLayout places this view first, then the frame at
 * this layout's size, then each child from the view's origin. setParent attaches the frame and
 * children to this view on its first call only. Subclasses call measureChildren to cache each
 * child's required size in its ChildEntry before arranging them.
 */
package com.zenrolio.foundation.layout;

import java.util.LinkedList;

public abstract class CompositeLayout extends LayoutBase
{
    protected final LinkedList< ChildEntry > children = new LinkedList< ChildEntry >();
    private boolean attached;

    private WrapperLayout frame;

    protected CompositeLayout( final View2 view, final String name )
    {
        super( view, name );
    }

    @Override
    public void applyLayout( final Point parentLocation )
    {
        super.applyLayout( parentLocation );

        // Children get this view's origin rather than parentLocation, so their own positions are
        // relative to this layout's placed view.
        final Point location = getView().getOrigin();

        if ( frame != null )
        {
            // The frame always covers this layout's full size before it is placed.
            frame.setSize( getSize() );
            frame.applyLayout( location );
        }

        for ( ChildEntry entry : children )
        {
            entry.layout.applyLayout( location );
        }
    }

    @Override
    public void setParent( final View2 parent )
    {
        super.setParent( parent );

        // Children are attached to this layout's view only once
        if ( !attached )
        {
            final View2 view = getView();

            if ( frame != null )
            {
                frame.setParent( view );
            }

            for ( ChildEntry entry : children )
            {
                entry.layout.setParent( view );
            }

            attached = true;
        }
    }

    @Override
    public boolean isVariableWidth()
    {
        // Width is variable when any child's is; with no children this returns false.
        for ( ChildEntry entry : children )
        {
            if ( entry.layout.isVariableWidth() )
            {
                return true;
            }
        }
        return false;
    }

    public final void addChild( final Layout child )
    {
        // A child added after the first setParent is not attached by later setParent calls,
        // because attached is already true.
        children.add( new ChildEntry( child ) );
    }

    protected final class ChildEntry
    {
        public final Layout layout;
        /**
         * Filled by measureChildren; null until that runs.
         */
        public Size size;

        public ChildEntry( final Layout child )
        {
            layout = child;
        }
    }

    protected final void measureChildren()
    {
        for ( ChildEntry entry : children )
        {
            entry.size = entry.layout.getRequiredSize();
        }
    }
}
