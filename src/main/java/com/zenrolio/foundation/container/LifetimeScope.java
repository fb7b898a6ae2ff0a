/*
 * Ties a registry and a list of disposables to one scope and releases them together when execute
 * runs. The factory builds a scope around whatever the resolver returns for Disposable. Execute
 * releases the registry first, then disposes each tracked item in insertion order, and then clears
 * the list before deferring to the base action.
 */
package com.zenrolio.foundation.container;

import com.zenrolio.App;
import com.zenrolio.foundation.container.registration.Instantiator;
import com.zenrolio.foundation.container.resolution.Resolver;
import com.zenrolio.foundation.util.OneTimeAction;
import com.zenrolio.foundation.util.disposable.Disposable;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

import lifecycle.Registry;

import java.util.LinkedList;
import java.util.List;

public final class LifetimeScope extends OneTimeAction implements Container
{
	private final static Log logger = LogFactory.createLogger("LifetimeManager", App.logLevel);

	public Registry registry;

	private final List<Disposable> disposables;

	public LifetimeScope(Disposable disposable)
	{
		registry = new Registry();
		disposables = new LinkedList<Disposable>();
		disposables.add(disposable);
	}

	static Instantiator<Container> createFactory()
	{
		return new Instantiator<Container>()
		{
			@Override
			public final Container create(Resolver resolver)
			{
				return new LifetimeScope(resolver.resolve(Disposable.class));
			}
		};
	}

	@Override
	protected final void execute()
	{
		registry.release();

		for (Disposable disposable : disposables)
		{
			disposable.dispose();
		}

		// Clearing drops the references so disposed objects are not held after the scope ends.
		disposables.clear();
		super.execute();
	}
}
