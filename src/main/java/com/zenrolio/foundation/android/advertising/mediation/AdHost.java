/*
 * Services an ad host offers to the units it runs: a status listener, targeting information, an
 * execution context, lookup and registration of cached ad requests, and the space available in dp.
 * The bid coordinator is a type parameter, so each host supplies its own kind.
 */
package com.zenrolio.foundation.android.advertising.mediation;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.mediation.IAdProviderStatusListener;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.cache.request.CachedAdRequest;
import com.zenrolio.foundation.layout.Size;

public interface AdHost<TBidCoordinator>
{
	IAdProviderStatusListener getAdProviderStatusListener();

	IUserTargetingInformation getUserTargetingInformation();

	IAdExecutionContext getExecutionContext();

	CachedAdRequest findCompletedRequest();

	void registerAdRequest(CachedAdRequest request);

	TBidCoordinator getBidCoordinator();

	Size getAvailableSpaceDp();
}
