/*
 * Stacks its children vertically, top to bottom, inside its own size. The arrangement happens in
 * constrainSize, so every setSize re-measures the children, scales them all by common width and
 * height factors and gives them consecutive y positions, while the stack keeps the size it was
 * given.
 */
package com.zenrolio.foundation.layout;

public final class StackLayout extends CompositeLayout
{
    public StackLayout()
    {
        this( null, null );
    }

    public StackLayout( final View2 view )
    {
        this( view, null );
    }

    public StackLayout( final View2 view, final String name )
    {
        super( view, name );
    }

    @Override
    protected final Size constrainSize( final Size size )
    {
        // With no children the size passes through unchanged.
        if ( children.size() == 0 )
        {
            return size;
        }

        measureChildren();

        float maxWidth = 0;
        float totalHeight = 0;

        for ( ChildEntry entry : children )
        {
            final Size childSize = entry.size;
            maxWidth = Math.max( maxWidth, childSize.width );
            totalHeight += childSize.height;
        }

        // The scales map the widest child to the full width and the summed heights to the full
        // height, using 1 for near-zero totals to avoid dividing by zero. Example: children 50x20
        // and 100x30 in a 200x100 stack give scales 2 and 2, so sizes 100x40 and 200x60 at y 0 and
        // 40.
        final float widthScale = ( maxWidth < 1e-8 ) ? 1 : ( size.width / maxWidth );
        final float heightScale = ( totalHeight < 1e-8 ) ? 1 : ( size.height / totalHeight );
        float yOffset = 0;

        for ( ChildEntry entry : children )
        {
            final Layout child = entry.layout;
            final Size childSize = entry.size;
            child.setSize( new Size( childSize.width * widthScale, childSize.height * heightScale ) );
            child.setPosition( new Point( 0, yOffset ) );
            // Advances by the size the child actually took, which can differ from the requested
            // one if the child constrains it.
            yOffset += child.getSize().height;
        }

        return size;
    }
}
