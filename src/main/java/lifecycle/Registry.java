package lifecycle;

/**
 * What a lifetime scope releases when it ends. Nothing in the build registers with it, so a
 * release has nothing to let go of.
 */
public final class Registry
{
    public void release()
    {
    }
}
