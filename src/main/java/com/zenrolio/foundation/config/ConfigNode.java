/*
 * Read access to one configuration node: list its keys, read a value as text or int, and descend
 * to one child or a list of children. Every keyed read except hasKey may throw ConfigException.
 */
package com.zenrolio.foundation.config;

import java.util.List;

public interface ConfigNode
{
    Iterable< String > getKeys();

    String getValue( String key ) throws ConfigException;

    int getInt( String key ) throws ConfigException;

    ConfigNode getChild( String key ) throws ConfigException;

    List< ConfigNode > getChildren( String key ) throws ConfigException;

    boolean hasKey( String key );
}
