package delegates;

/**
 * A unit of work that schedulers post: a Runnable whose work is invoke().
 */
public abstract class Action implements Runnable {

    public abstract void invoke();

    @Override
    public final void run() {
        invoke();
    }
}
