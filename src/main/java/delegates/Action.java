package delegates;

/**
 * A unit of work that schedulers post: a Runnable whose work is Invoke().
 */
public abstract class Action implements Runnable {

    public abstract void Invoke();

    @Override
    public final void run() {
        Invoke();
    }
}
