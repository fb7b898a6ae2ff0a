/*
 * Base for named values whose toString returns the name given at construction, which may be null.
 */
package com.zenrolio.foundation.layout;

public abstract class NamedObject
{
    private final String name;
    private final boolean selected;

    protected NamedObject( final String name )
    {
        this.name = name;
        selected = false;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
