/*
 * Combines Layout with KeyedView, so one object is both a layout node and a view whose text can be
 * set.
 */
package com.zenrolio.foundation.layout;

public interface NamedLayout extends Layout, KeyedView
{}
