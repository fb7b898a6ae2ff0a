package com.zenrolio.foundation.layout;

/**
 * A view that shows a text; setting it answers whether the text changed.
 */
public interface KeyedView extends View2
{
    boolean setText( String text );
}
