/*
 * Extends PrivacyPresenter, so accepting first runs the base logging and stores the accepted
 * version, then runs the optional afterAgree task. A null task is skipped.
 */
package com.zenrolio.foundation.android.userinteraction;

import android.app.Activity;

import com.zenrolio.foundation.logging.Logger;

public final class PolicyDialogCallback extends PrivacyPresenter {
    final PrivacyPolicyManager manager;
    final Runnable afterAgree;

    public PolicyDialogCallback(PrivacyPolicyManager manager, Activity activity, Logger logger, PrivacySettings settings, Runnable afterAgree)
    {
        super(activity, logger, settings);
        this.manager = manager;
        this.afterAgree = afterAgree;
    }

    @Override
    public final void onAccept()
    {
        super.onAccept();
        if(afterAgree != null)
            afterAgree.run();
    }
}
