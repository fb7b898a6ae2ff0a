/*
 * Base for strategies that produce service objects: subclasses implement create and may override
 * releaseResources, which execute runs before delegating to OneTimeAction.
 */
package com.zenrolio.foundation.container.registration;

import com.zenrolio.App;
import com.zenrolio.foundation.container.resolution.Resolver;
import com.zenrolio.foundation.util.OneTimeAction;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

public abstract class ObjectFactory extends OneTimeAction
{
  private static final Log LOG = LogFactory.createLogger("ObjectFactory", App.logLevel);

  public abstract Object create(Resolver resolver);

  /**
   * The default has nothing to release; factories that hold objects override this.
   */
  protected void releaseResources()
  {
    // nop
  }

  @Override
  protected final void execute()
  {
    releaseResources();
    super.execute();
  }
}
