/*
 * Wraps an SDK InlineAd inside a FrameLayout that also serves as the ad's container view. The
 * constructor makes sure the SDK is initialized, then creates the ad bound to this view. request
 * and setListener pass straight through to that ad. failAdLoad lets callers report a failure to
 * the stored listener without going through the SDK.
 */
package com.zenrolio.foundation.advertising.millennial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.FrameLayout;

import com.zenrolio.foundation.android.ApplicationDelegateBase;
import com.millennialmedia.InlineAd;
import com.millennialmedia.MMException;

@SuppressLint("ViewConstructor")
public class InlineAdView extends FrameLayout {

    private InlineAd inlineAd;
    private InlineAd.InlineListener listener;

    /**
     * An MMException from initialization or ad creation surfaces here as an IllegalStateException,
     * so the constructor never returns a view that the SDK refused to create.
     */
    public InlineAdView(Context context, String placementId) {
        super(context);
        try {
            MMSDKHelper.initializeIfNeed(ApplicationDelegateBase.getInstance());
            inlineAd = InlineAd.createInstance(placementId, this);
        } catch (MMException exception) {
            throw new IllegalStateException(exception);
        }
    }

    public void request(InlineAd.InlineAdMetadata inlineAdMetadata) {
        if (inlineAd == null) {
            throw new IllegalStateException("InlineAd is not created. See logs to get more info");
        }

        inlineAd.request(inlineAdMetadata);
    }

    public void setListener(InlineAd.InlineListener listener) {
        if (inlineAd == null) {
            throw new IllegalStateException("InlineAd is not created. See logs to get more info");
        }

        // The listener is also kept locally because failAdLoad calls it directly instead of going
        // through the SDK.
        this.listener = listener;
        inlineAd.setListener(listener);
    }

    /**
     * Reports a failed request synchronously to whatever listener setListener installed, and does
     * nothing if none was set.
     */
    public void failAdLoad() {
        if (listener != null) {
            listener.onRequestFailed(inlineAd, new InlineAd.InlineErrorStatus(5));
        }
    }
}
