/*
 * Handler given the sender; a Notifier holds one as its subscription handler.
 */
package events;

public interface EventHandler
{
    void invoke(Object sender);
}
