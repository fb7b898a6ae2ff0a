package com.zenrolio.foundation.android.userinteraction;

import android.app.Activity;

import com.zenrolio.foundation.logging.Logger;

public final class PolicyDialogCallback extends PrivacyPresenter {
    final PrivacyPolicyManager this$0;
    final Runnable val$afterAgree;

    /**
     * afterAgree may be null.
     */
    public PolicyDialogCallback(PrivacyPolicyManager manager, Activity activity, Logger logger, PrivacySettings privacysettings, Runnable runnable)
    {
        super(activity, logger, privacysettings);
        this.this$0 = manager;
        this.val$afterAgree = runnable;
    }

    @Override
    public final void onAccept()
    {
        // Runs afterAgree only after acceptance is stored, so it sees the accepted state.
        super.onAccept();
        if(val$afterAgree != null)
            val$afterAgree.run();
    }
}
