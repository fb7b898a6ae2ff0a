/*
 * Stores the containing Layout set through setParentItem, null until set; the layout base classes
 * inherit it.
 */
package com.zenrolio.foundation.layout;

public class ParentedItem implements ParentAware
{
    private Layout parent;

    public Layout getParentItem()
    {
        return parent;
    }

    @Override
    public void setParentItem( final Layout parent )
    {
        this.parent = parent;
    }
}
