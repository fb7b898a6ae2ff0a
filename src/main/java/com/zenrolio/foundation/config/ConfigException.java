/*
 * Checked exception for configuration lookups, thrown by ConfigNode and ConfigRoot methods, with
 * or without an underlying cause.
 */
package com.zenrolio.foundation.config;

public final class ConfigException extends Exception
{
    public ConfigException( String message, Exception cause )
    {
        super( message, cause );
    }

    public ConfigException( String message )
    {
        super( message );
    }
}
