/*
 * The listener type a Notifier keeps in its list; takes no arguments.
 */
package events;

public interface Callback
{
    void invoke();
}
