package com.zenrolio.foundation.layout;

/**
 * A view that can answer whether it matches a given name.
 */
public interface KeyedView extends View2
{
    boolean isNamed( String name );
}
