/*
 * Gives each component its own ManagedContainer scope: a root container when there is no parent,
 * otherwise a child of the parent's container. The final execute override passes the scope and
 * then the parent to disposeIfNeeded before running the inherited execute, and getContext exposes
 * the scope's resolver.
 */
package com.zenrolio.foundation.components;

import com.zenrolio.foundation.components.context.ContextProvider;
import com.zenrolio.foundation.container.ManagedContainer;
import com.zenrolio.foundation.container.resolution.Resolver;
import com.zenrolio.foundation.util.OneTimeAction;

public class ComponentBase extends OneTimeAction implements ContextProvider
{
    private final ContextProvider parent;

    /**
     * Protected and assigned in this constructor, so subclass constructors can register bindings
     * in it after super returns.
     */
    protected ManagedContainer scope;

    public ComponentBase( final ContextProvider parent )
    {
        this.parent = parent;

        if ( parent == null )
        {
            scope = new ManagedContainer( "root" );
        }
        else
        {
            // getClass() here is the runtime subclass, so a ServiceModule's child container is
            // named after ServiceModule, not ComponentBase.
            scope = parent.getContext().createChild( getClass().getName() );
        }
    }

    @Override
    protected final void execute()
    {
        disposeIfNeeded( scope );
        disposeIfNeeded( parent );

        super.execute();
    }

    @Override
    public final Resolver getContext()
    {
        return scope.resolver;
    }
}
