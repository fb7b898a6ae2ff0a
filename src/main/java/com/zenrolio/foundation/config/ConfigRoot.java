/*
 * Entry point to configuration: resolves a path string to a ConfigNode, failing with
 * ConfigException.
 */
package com.zenrolio.foundation.config;

public interface ConfigRoot
{
    ConfigNode getNode( String path ) throws ConfigException;
}
