/*
 * Builds objects by reflection: findConstructor picks a public constructor, and invokeConstructor
 * asks the resolver for one value per parameter type and then calls the constructor. instantiate
 * chains both steps for a one-off creation. Each failure, whether in resolving an argument or in
 * running the constructor, is rethrown as ResolutionException naming the class being built.
 */
package com.zenrolio.foundation.container.registration;

import com.zenrolio.foundation.container.resolution.Resolver;
import com.zenrolio.foundation.util.Strings;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Comparator;

public final class ConstructorInvoker
{

  public static Object instantiate(Class<?> instantiatedClass, Resolver resolver)
  {
    Constructor<?> constructor = findConstructor(instantiatedClass);
    return invokeConstructor(constructor, constructor.getParameterTypes(), resolver);
  }

  public static Object invokeConstructor(Constructor<?> constructor, Class<?>[] constructorParams, Resolver resolver)
  {
    // Arguments are resolved in declaration order before the call, so an argument that cannot be
    // resolved stops creation before any constructor code runs.
    Object[] params = new Object[constructorParams.length];
    for (int i = 0; i < constructorParams.length; i++)
    {
      Class<?> constructorParamType = constructorParams[i];
      try
      {
        params[i] = resolver.resolve(constructorParamType);
      }
      catch (ResolutionException ex)
      {
        // The message names both the parameter type and the class being built and appends
        // Strings.describe of the inner error, which is also kept as the cause.
        String message = Strings.concat("Failed while resolving parameter of type '", constructorParamType.getName(),
            "' for class '", constructor.getDeclaringClass().getName(), "' : ", Strings.describe(ex));
        throw new ResolutionException(message, ex);
      }
    }
    try
    {
      return constructor.newInstance(params);
    }
    catch (InvocationTargetException e)
    {
      String message = Strings.concat("Failed while constructing type '", constructor.getDeclaringClass().getName(),
          "'");
      // The target exception becomes the cause, so callers see the exception thrown inside the
      // constructor rather than the reflection wrapper.
      throw new ResolutionException(message, e.getTargetException());
    }
    catch (InstantiationException e)
    {
      String message = Strings.concat("Failed while constructing type '", constructor.getDeclaringClass().getName(),
          "'");
      throw new ResolutionException(message, e);
    }
    catch (IllegalAccessException e)
    {
      String message = Strings.concat("Failed while constructing type '", constructor.getDeclaringClass().getName(),
          "'");
      throw new ResolutionException(message, e);
    }
  }

  public static Constructor<?> findConstructor(Class<?> instantiatedClass)
  {
    if (instantiatedClass.isInterface() || instantiatedClass.isPrimitive())
    {
      String message = Strings.concat("Cannot instantiate type '", instantiatedClass.getName(),
          "' because it is not a concrete non-primitive type.");
      throw new ResolutionException(message);
    }
    // getConstructors returns only public constructors, so a class with none ends in the exception
    // below.
    Constructor<?>[] constructors = instantiatedClass.getConstructors();
    // Sorting by parameter count makes the scan below take the shortest usable constructor; for
    // constructors (String), (Foo) and (Foo, Bar), (String) is skipped and (Foo) is chosen.
    // Arrays.sort on objects is stable, so constructors with equal counts keep the order
    // getConstructors returned.
    Arrays.sort(constructors, new Comparator<Constructor<?>>()
    {
      @Override
      public final int compare(Constructor<?> first, Constructor<?> second)
      {
        return Integer.valueOf(first.getParameterTypes().length).compareTo(second.getParameterTypes().length);
      }
    });
    // Pick the constructor with the fewest parameters whose parameters are all resolvable (non-primitive, non-String)
    Constructor<?> selectedConstructor = null;
    for (Constructor<?> constructor : constructors)
    {
      Class<?>[] paramTypes = constructor.getParameterTypes();
      boolean allResolvable = true;
      for (Class<?> paramType : paramTypes)
      {
        if (paramType.isPrimitive() || paramType == String.class)
        {
          allResolvable = false;
          break;
        }
      }
      if (allResolvable)
      {
        selectedConstructor = constructor;
        break;
      }
    }
    if (selectedConstructor == null)
    {
      String message = Strings.concat("Unable to find a constructor for type '", instantiatedClass.getName(),
          "' that has all parameters of non-primitive types. (Does it have a public constructor?)");
      throw new ResolutionException(message);
    }
    return selectedConstructor;
  }
}
