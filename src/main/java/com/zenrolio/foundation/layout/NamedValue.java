/*
 * Pairs a name with a string value that subclasses read through the protected field; the
 * no-argument form leaves both null.
 */
package com.zenrolio.foundation.layout;

public class NamedValue extends NamedObject
{
    protected final String value;

    protected NamedValue( final String name, final String value )
    {
        super( name );

        this.value = value;
    }

    protected NamedValue()
    {
        this( null, null );
    }
}
