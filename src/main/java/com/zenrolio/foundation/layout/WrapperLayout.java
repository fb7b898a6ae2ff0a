/*
 * Leaf layout around a given view, or a VirtualView when none is given, that reports fixed width.
 * CompositeLayout uses one as its frame and sizes it to match itself.
 */
package com.zenrolio.foundation.layout;

public final class WrapperLayout extends LayoutBase
{
    public WrapperLayout( final View2 view )
    {
        this( view, null );
    }

    public WrapperLayout( final View2 view, final String name )
    {
        super( view, name );
    }

    @Override
    public final boolean isVariableWidth()
    {
        return false;
    }
}
