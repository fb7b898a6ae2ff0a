/*
 * Gives access to a ViewHost and a NamedLayout, the latter being both a layout node and a
 * text-bearing view.
 */
package com.zenrolio.foundation.layout;

public interface LayoutProvider
{
    ViewHost getHostView();

    NamedLayout getLayoutView();

}
