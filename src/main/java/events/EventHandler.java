package events;

public interface EventHandler
{
    void Invoke(Object sender);
}
