/*
 * View click listener that reports any click to the callback's onViewPolicy. The clicked view is
 * not inspected.
 */
package com.zenrolio.foundation.android.userinteraction;

import android.view.View;

public final class PolicyLinkListener
    implements View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        callback.onViewPolicy();
    }

    final PrivacyPolicyDialog.Callback callback;
    final PrivacyPolicyDialog dialog;

    public PolicyLinkListener(PrivacyPolicyDialog dialog, PrivacyPolicyDialog.Callback callback)
    {
        this.dialog = dialog;
        this.callback = callback;
    }
}
