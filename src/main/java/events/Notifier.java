package events;

import java.util.ArrayList;
import java.util.List;

/**
 * The callbacks registered for one event. The subscription handler, when there is one, is told
 * (with true) when the first callback registers.
 */
public class Notifier
{
    public final List<Callback> listeners = new ArrayList<Callback>();
    public final EventHandler subscriptionHandler;

    public Notifier(EventHandler subscriptionHandler)
    {
        this.subscriptionHandler = subscriptionHandler;
    }
}
