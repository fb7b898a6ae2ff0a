/*
 * Lets a layout node be told which Layout contains it, separately from its View2 parent.
 */
package com.zenrolio.foundation.layout;

public interface ParentAware
{
    void setParentItem( final Layout parent );
}
