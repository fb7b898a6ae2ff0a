package com.zenrolio.foundation.layout;

import events.Notifier;

/**
 * A view that also supplies the Notifier of its host changes through getHost.
 */
public interface ViewHost extends View2
{
    Notifier getHost();
}
