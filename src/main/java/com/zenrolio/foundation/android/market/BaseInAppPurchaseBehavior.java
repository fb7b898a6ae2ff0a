/*
 * Shared base for purchase prompts that bind to one Activity and a PromptView at a time. attach
 * stores both and calls onAttached, detach clears them, and in between the notify methods forward
 * results to the callback. A NoOpListener stands in as callback before attach and after detach, so
 * notifications then go nowhere instead of failing.
 */
package com.zenrolio.foundation.android.market;

import android.app.Activity;

import com.zenrolio.App;
import com.zenrolio.foundation.platform.PlatformBase;
import com.zenrolio.foundation.ratings.prompt.PromptHost;
import com.zenrolio.foundation.ratings.prompt.PromptView;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;

public abstract class BaseInAppPurchaseBehavior implements InAppPurchaseBehavior
{
  protected static final Log log = LogFactory.createLogger("BaseAndroidProductInAppPurchaseBehavior", App.logLevel);
  
  private final PromptHost service;
  protected Activity activity;
  public PromptView callback;
  public boolean waiting = false;
  private boolean loggingEnabled;

  public BaseInAppPurchaseBehavior(PromptHost service)
  {
    // Read once here; later platform changes do not alter whether log mirrors messages to the
    // lifetime log.
    loggingEnabled = PlatformBase.getInstance().isEnabled();
    this.service = service;
    callback = new NoOpListener();
  }
  
  @Override
  public final boolean canShow() {
		return this.service.isVisible(); 
  }

  @Override
  public final void attach(Activity activity, PromptView callback)
  {
    // attach and detach must alternate; a second attach without detach throws.
    if (this.activity != null) {
      throw new IllegalStateException("Previous activity was not detached");
    }
    this.activity = activity;
    this.callback = callback;
    
    onAttached();
  }

  public abstract void onAttached();

  public final boolean isAttached() {
    return activity != null;
  }

  @Override
  public void detach()
  {
    activity = null;
    callback = new NoOpListener();
  }

  @Override
  public boolean onActivityResult2(int requestCode, int resultCode, Object data)
  {
    return false;
  }

  public final void notifyResult(int errorCode) {
    log("notifyError");
    callback.showRating(errorCode);
  }

  public final void notifyRestored() {
    if (tryConnect())
      callback.show2();
  }

  public final boolean tryConnect()
  {
    // Returns true when the host is not visible, after hiding it; only then does notifyRestored
    // call show2.
    boolean consumed = !canShow();

    if (consumed) {
      service.hide();
    }

    return consumed;
  }

  public final void log(String str) {
    log.info(str);
    if (loggingEnabled)
      PlatformBase.getInstance().getLifetime().logMessage(str);
  }
}
