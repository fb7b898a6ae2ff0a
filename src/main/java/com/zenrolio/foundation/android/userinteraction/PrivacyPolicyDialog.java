/*
 * Pairs the activity that hosts the policy with its text. It also defines the four events a policy
 * dialog reports: accept, reject, viewing the policy and being displayed.
 */
package com.zenrolio.foundation.android.userinteraction;

import android.app.Activity;

public final class PrivacyPolicyDialog {

    public final Activity activity;
    public final String policyText;

    public PrivacyPolicyDialog(Activity activity, String policyText) {
        this.activity = activity;
        this.policyText = policyText;
    }

    public interface Callback {
        void onAccept();

        void onReject();

        void onViewPolicy();

        void onDisplay();
    }
}
