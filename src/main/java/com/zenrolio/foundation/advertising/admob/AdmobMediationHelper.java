/*
 * Connects AdMob mediation to this library: each helper makes a unique mediation key and
 * registers, under that key, a factory with AdMobAdMediator. It then hands out one AdRequest that
 * carries the same key as a keyword. When the factory is invoked, it builds an inner listener that
 * serves the helper's targeting info, execution context, bid coordinator and available space. That
 * listener also forwards status updates to the subclass's setCurrentStatus. Listeners track
 * pending cached requests through a shared list of weak references, which getAdRequest resets.
 */
package com.zenrolio.foundation.advertising.admob;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdStatus;
import com.zenrolio.foundation.advertising.mediation.IAdProviderStatusListener;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.cache.request.CachedAdRequest;
import com.zenrolio.foundation.android.advertising.mediation.AdHost;
import com.zenrolio.foundation.android.advertising.mediation.MediatedAdHelperFactory;
import com.zenrolio.foundation.layout.Size;
import com.google.android.gms.ads.AdRequest;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

public abstract class AdmobMediationHelper<TBidCoordinator> {
  private final String mediationKey;
  private final IUserTargetingInformation userTargetingInformation;
  private final IAdExecutionContext adExecutionContext;
  private final TBidCoordinator bidCoordinator;
  private final MediatedAdHelperFactory mediatedAdHelperFactory;
  /**
   * Built on the first getAdRequest call and reused after that.
   */
  private AdRequest cachedAdRequest;
  /**
   * Weak references let cached requests that nothing else holds be collected; listeners prune the
   * cleared entries while searching.
   */
  private LinkedList<WeakReference<CachedAdRequest>> weakAdRequestList;

  protected AdmobMediationHelper(
      IUserTargetingInformation userTargetingInformation,
      IAdExecutionContext adExecutionContext,
      TBidCoordinator bidCoordinator) {
    this.userTargetingInformation = userTargetingInformation;
    this.adExecutionContext = adExecutionContext;
    this.bidCoordinator = bidCoordinator;
    mediationKey = AdMobAdMediator.createMediationKey();
    // The anonymous factory only delegates to createMediatedAdHelper, so each helper it builds
    // gets the list that exists at the moment of creation.
    mediatedAdHelperFactory =
        new MediatedAdHelperFactory() {
          @Override
          public AdHost create(Class<? extends AdUnitConfiguration> adType, String label) {
            return createMediatedAdHelper(adType, label);
          }
        };

    // Registered under this helper's key; getAdRequest embeds the same key into the request it
    // returns.
    AdMobAdMediator.registerMediatedAdHelperFactory(mediationKey, mediatedAdHelperFactory);
  }

  /**
   * Builds the request once from the targeting info plus the mediation keyword. Every call,
   * including the cached path, also installs a fresh empty request list. Listeners created before
   * the call keep the old list.
   */
  public AdRequest getAdRequest() {
    if (cachedAdRequest == null) {
      AdRequest.Builder builder = AdMobAdWrapper.createAdRequestBuilder(userTargetingInformation);
      builder.addKeyword(mediationKey);
      cachedAdRequest = builder.build();
    }
    weakAdRequestList = new LinkedList<WeakReference<CachedAdRequest>>();
    return cachedAdRequest;
  }

  /**
   * Passes the list field as it stands now, so getAdRequest must have run first for
   * registerAdRequest to have a list to add to.
   */
  private AdHost createMediatedAdHelper(
      Class<? extends AdUnitConfiguration> adType, String label) {
    return new MediatedAdHelperListener(adType, label, weakAdRequestList);
  }

  protected abstract Size getMediatedAvailableSpaceDp();

  protected abstract void setCurrentStatus(
      Class<? extends AdUnitConfiguration> mediatedAdType, String label, AdStatus status);

  /**
   * One instance per factory call, bound to a single ad type and label; it is both the host handed
   * to mediation and its own status listener.
   */
  private class MediatedAdHelperListener implements IAdProviderStatusListener,
      AdHost<TBidCoordinator> {

    private final Class<? extends AdUnitConfiguration> mediatedAdType;
    private final String label;
    private final LinkedList<WeakReference<CachedAdRequest>> weakAdRequestList;

    public MediatedAdHelperListener(Class<? extends AdUnitConfiguration> mediatedAdType,
        String label,
        LinkedList<WeakReference<CachedAdRequest>> weakAdRequestList) {
      this.mediatedAdType = mediatedAdType;
      this.label = label;
      this.weakAdRequestList = weakAdRequestList;
    }

    @Override
    public Size getAvailableSpaceDp() {
      return getMediatedAvailableSpaceDp();
    }

    @Override
    public IUserTargetingInformation getUserTargetingInformation() {
      return userTargetingInformation;
    }

    @Override
    public IAdProviderStatusListener getAdProviderStatusListener() {
      return this;
    }

    @Override
    public void registerAdRequest(CachedAdRequest adRequest) {
      weakAdRequestList.add(new WeakReference<CachedAdRequest>(adRequest));
    }

    /**
     * Walks the list in insertion order, removing entries whose request was collected, and returns
     * the first completed request. For example, with entries [cleared, pending, completed] it
     * drops the first and returns the third. Returns null if none is completed.
     */
    @Override
    public CachedAdRequest findCompletedRequest() {
      Iterator<WeakReference<CachedAdRequest>> iterator = weakAdRequestList.iterator();
      while (iterator.hasNext()) {
        WeakReference<CachedAdRequest> item = iterator.next();
        CachedAdRequest request = item.get();
        if (request == null) {
          iterator.remove();
        } else if (request.isCompleted()) {
          return request;
        }
      }
      return null;
    }

    @Override
    public IAdExecutionContext getExecutionContext() {
      return adExecutionContext;
    }

    @Override
    public TBidCoordinator getBidCoordinator() {
      return bidCoordinator;
    }

    @Override
    public void onStatusUpdate(AdStatus status) {
      setCurrentStatus(mediatedAdType, label, status);
    }
  }
}
