package events;

public interface Callback
{
    void Invoke();
}
