package com.zenrolio.foundation.container;

import com.zenrolio.App;
import com.zenrolio.foundation.container.registration.ConstructorInvoker;
import com.zenrolio.foundation.container.registration.InstanceRegistration;
import com.zenrolio.foundation.container.registration.Instantiator;
import com.zenrolio.foundation.container.registration.Registrar;
import com.zenrolio.foundation.container.registration.Registration;
import com.zenrolio.foundation.container.registration.RegistrationBase;
import com.zenrolio.foundation.container.registration.RegistrationBuilder;
import com.zenrolio.foundation.container.registration.RegistrationException;
import com.zenrolio.foundation.container.registration.ResolutionException;
import com.zenrolio.foundation.container.resolution.Resolver;
import com.zenrolio.foundation.util.OneTimeAction;
import com.zenrolio.foundation.util.Strings;
import com.zenrolio.foundation.util.disposable.Disposable;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogContextScope;
import com.zenrolio.foundation.util.logging.LogFactory;
import com.zenrolio.foundation.util.logging.Logger;

import java.lang.reflect.Type;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;

/**
 * Each forType must be completed by add before another forType or resolve. The first resolve locks
 * this container, and lookups fall back to parents.
 */
public final class ManagedContainer extends OneTimeAction implements Registrar
{
	private final static Log logger = LogFactory.createLogger("ManagedContainer", App.logLevel);

	/**
	 * A table of registrations for this container, organized by service type.
	 */
	private final Dictionary<Type, Registration> registrations;

	/**
	 * The type to be registered if a factory is specified later.
	 */
	private Type pendingType;

	/**
	 * The resolver instance for this container. It is to be passed along to methods registered in the container to allow further resolution.
	 */
	public final Resolver resolver;

	/**
	 * The parent container of this container. null means there is no parent.
	 */
	private final ManagedContainer parent;

	/**
	 * The root container of this "container tree". Refers to itself in the root container.
	 */
	private final ManagedContainer root;

	/**
	 * The types registered exclusively and all registered types.
	 * Only maintained in the root container.
	 */
	private HashSet<Type> exclusiveTypes;
	private HashSet<Type> sharedTypes;

	/**
	 * A flag indicating whether or not the container has been locked. A locked container
	 * does not allow further registrations to happen.
	 */
	private boolean locked;

	/**
	 * The display name of this container.
	 */
	private final String name;

	/**
	 * A lock to synchronize access to the container's registrations.
	 */
	private final Object lock;

	/**
	 * Initializes a new container with the given parent and name.
	 */
	@SuppressWarnings({ "unchecked" })
	private ManagedContainer(ManagedContainer parent, String name)
	{
		this.parent = parent;
		// A child takes its parent's root, so exclusive and shared type sets are kept once per
		// tree.
		root = (parent == null) ? this : parent.root;
		this.name = name;
		resolver = new ContainerResolver();
		registrations = new Hashtable<Type, Registration>();
		lock = new Object();

		// Every container registers its own scope factory, Resolver and Disposable, so a child
		// resolves its own objects, not its parent's.
		forType(Container.class).registerFactory(LifetimeScope.createFactory());

		forType(Resolver.class).registerInstance(resolver).initialize();
		forType(Disposable.class).registerInstance(this).initialize();

		logger.debug("Created Container '%s'", name);
	}

	/**
	 * Starts a new container based on some existing container registrations.
	 */
	public ManagedContainer(String name)
	{
		this(null, name);
	}

	/**
	 * Defines a container registration that can be configured further. Note: registration must
	 * be completed before Resolve is called.
	 */
	public final <TService> RegistrationBuilder<TService> forType(Class<TService> serviceType)
	{
		// Fails once the first resolve has locked the container, or while the previous forType is
		// still pending.
		ensureUnlocked();
		ensureNoPendingRegistration();

		pendingType = serviceType;
		return new RegistrationBuilder<TService>(serviceType, this, false);
	}

	/**
	 * Registers the registration instance in this container.
	 */
	@Override
	public final void add(Registration registration, boolean exclusive)
	{
		ensureUnlocked();

		// Reference comparison of Class objects; add without a preceding forType also fails here,
		// since pendingType is then null.
		if (pendingType != registration.getServiceType())
			throw new RegistrationException(Strings.concat(
				"Registration being completed for type '", registration.getServiceType().getName(),
				"' does not match expected type '", pendingType, "'."));

		validateRegistration(registration, exclusive);
		// Cleared only after validation succeeds; a rejected registration stays pending, so the
		// next forType or resolve throws too.
		pendingType = null;

		logger.debug("Registered in %s container: %s", name, registration);
	}

	/**
	 * Determines if this container is locked. A locked container does not allow further registrations.
	 */
	@Override
	public final boolean isLocked()
	{
		return locked;
	}

	/**
	 * Called internally to indicate a pending registration.
	 */
	private void ensureNoPendingRegistration()
	{
		if (pendingType != null)
			throw new RegistrationException(Strings.concat(
				"Previous registration for type '", pendingType, "' was not completed (no factory specified)."));
	}

	/**
	 * Checks if the container is locked and throws an exception if it is.
	 */
	private void ensureUnlocked()
	{
		if (locked)
			throw new UnsupportedOperationException("Registration actions cannot be done after locking the container.");
	}

	@Override
	protected final void execute()
	{
		logger.debug("Disposing Container '%s'", name);

		// This line forces the lifetime scope container to be constructed
		// so that it can be disposed.
		resolver.resolve(Container.class).dispose();

		// synchronize this container's registry to avoid concurrent access
		// while being disposed.
		synchronized (lock)
		{
			Enumeration<Registration> e = registrations.elements();
			while (e.hasMoreElements())
			{
				Registration registration = e.nextElement();
				// Runs under this container's lock, so lookups in this container from other
				// threads wait until disposal ends.
				disposeIfNeeded(registration);
				registrations.remove(registration.getServiceType());
			}
		}

		super.execute();
	}

	/**
	 * Creates an instance of the specified service type within the scope of the container it is created in. The
	 * container does not keep track of the instance
	 * 
	 * @param serviceType
	 *            The type to create.
	 * @return The resolved instance.
	 */
	private Object createInstance(Class<?> serviceType)
	{
		LogContextScope logContext = new LogContextScope(name + " container");

		try
		{
			ensureNoPendingRegistration();
			logger.debug("Creating instance of type %s", serviceType.getName());
			RegistrationEntry entry = findRegistration(serviceType);
			// Only Instantiator registrations are invoked; any other registration is ignored and
			// the type is built by constructor injection.
			if (entry == null
				|| ((entry != null) && !(entry.registration instanceof Instantiator)))
				return ConstructorInvoker.instantiate(serviceType, resolver);

			// The factory gets this container's resolver even when the registration was found in a
			// parent.
			return ((Instantiator)entry.registration).create(resolver);
		}
		catch (RegistrationException e)
		{
			throw new ResolutionException("Failed to register class while resolving.", e);
		}
		finally
		{
			Logger.setContext(logContext.context);
		}
	}

	/**
	 * Resolves or creates an instance of the specified service type within the scope of the container it is created in.
	 * 
	 * @param serviceType
	 *            The type to create or resolve.
	 * @return The resolved instance.
	 */
	private Object resolve(Class<?> serviceType)
	{
		LogContextScope logContext = new LogContextScope(name + " container");

		try
		{
			ensureNoPendingRegistration();
			// Set on every resolve and never cleared; it locks only this container, not its parent
			// or children.
			locked = true;
			RegistrationEntry entry = findRegistration(serviceType);
			// A non-singleton from a parent is copied here once; later resolves find the copy with
			// owner == this.
			if (entry != null)
				if (!entry.registration.isSingleton() && (entry.owner != this))
				{
					RegistrationBase copiedRegistration = entry.registration.copyFor(this);
					validateRegistration(copiedRegistration, false);
					entry = new RegistrationEntry(copiedRegistration, this);
				}

			if (entry == null)
			{
				logger.debug("Creating unregistered type %s", serviceType.getName());

				// Unregistered types are built by constructor injection and cached here, so later
				// resolves return the same object and an exclusive registration is refused.
				Object obj = ConstructorInvoker.instantiate(serviceType, resolver);
				entry = new RegistrationEntry(new InstanceRegistration(serviceType, this, serviceType.cast(obj)), this);
				validateRegistration(entry.registration, false);
			}

			// Uses the owner's resolver: a parent-owned singleton gets its dependencies from the
			// parent, a copy from this container.
			return entry.registration.getInstance(entry.owner.resolver);
		}
		catch (RegistrationException e)
		{
			throw new ResolutionException("Failed to register class while resolving.", e);
		}
		finally
		{
			Logger.setContext(logContext.context);
		}
	}

	/**
	 * Searches for a registration of that is registered for the specified service type, including
	 * any parent registrations.
	 */
	private RegistrationEntry findRegistration(Class<?> serviceType)
	{
		// search this registry and any (lifetime) parents for a registration.
		for (ManagedContainer container = this;; container = container.parent)
		{
			// locks the container's registry before searching it
			synchronized (container.lock)
			{
				// Only one container lock is held at a time; the nearest container with a
				// registration wins over its ancestors.
				Registration registration = container.registrations.get(serviceType);
				if (registration != null)
					return new RegistrationEntry(registration, container);
			}

			if (container.parent == null)
				break;
		}

		return null;
	}

	/**
	 * Performs container register/lock logic.
	 */
	private void validateRegistration(Registration registration, boolean exclusive)
	{
		// locks the container's registry, then the root's lock, which guards the root's type sets,
		// before considering an update to the registry
		synchronized (lock)
		{
			synchronized (root.lock)
			{
				// Type sets live in the root, while the registration itself is stored in this
				// container's table.
				ManagedContainer rootContainer = root;
				if (rootContainer.parent != null)
					throw new RegistrationException("Unexpected call to validateExlusiveRegistration in non-root container.");

				if (rootContainer.exclusiveTypes == null)
				{
					rootContainer.exclusiveTypes = new HashSet<Type>();
					rootContainer.sharedTypes = new HashSet<Type>();
				}

				Class<?> serviceType = registration.getServiceType();
				if (rootContainer.exclusiveTypes.contains(serviceType))
					throw new RegistrationException(Strings.concat(
						"Type '", serviceType.getName(), "' has been registered exclusively.  No other registrations are allowed."));

				// Exclusive requires that the type was never registered or implicitly resolved
				// anywhere in the tree; afterwards every further registration fails.
				if (exclusive)
				{
					if (rootContainer.sharedTypes.contains(serviceType))
						throw new RegistrationException(Strings.concat(
							"Type '", serviceType.getName(),
							"' has been registered previously.  An exclusive registration is not allowed." +
								"  It may have been done with an explicit registration or implicitly by resolving" +
								" the type without a registration."));

					rootContainer.exclusiveTypes.add(serviceType);
				}

				rootContainer.sharedTypes.add(serviceType);

				// Replacing a registration in the same container disposes the old one first.
				disposeIfNeeded(registrations.get(registration.getServiceType()));

				registrations.put(registration.getServiceType(), registration);
			}
		}
	}

	private static final class RegistrationEntry
	{
		public final Registration registration;
		public final ManagedContainer owner;

		/**
		 * Initializes a new instance.
		 */
		public RegistrationEntry(Registration registration, ManagedContainer owner)
		{
			this.registration = registration;
			this.owner = owner;
		}
	}

	/**
	 * Represents the resolver interface that gets passed to registered methods,
	 * constructors and delegates.
	 */
	public final class ContainerResolver extends Resolver
	{
		/**
		 * Resolves or creates an instance of the specified service type within the scope of the container it is created in.
		 * 
		 * @param serviceType
		 *            The type to create or resolve.
		 * @return The resolved instance.
		 */
		@Override
		public final Object resolveObject(Class<?> serviceType)
		{
			return ManagedContainer.this.resolve(serviceType);
		}

		/**
		 * Creates an instance of the specified service type within the scope of the container it is created in. The
		 * container does not keep track of the instance
		 * 
		 * @param serviceType
		 *            The type to create.
		 * @return The resolved instance.
		 */
		@Override
		public final Object createInstance(Class<?> serviceType)
		{
			return ManagedContainer.this.createInstance(serviceType);
		}

		/**
		 * Creates a child container for the current container.
		 * 
		 * @param displayName
		 *            The name of the new container, used in any logging associated with the container.
		 * @return The new container.
		 */
		@Override
		public final ManagedContainer createChild(String displayName)
		{
			// Allowed after this container is locked; the child starts unlocked.
			ensureNoPendingRegistration();
			return new ManagedContainer(ManagedContainer.this, displayName);
		}
	}
}
