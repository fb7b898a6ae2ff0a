/*
 * Runnable that uses TextFitter to fit the privacy policy title inside the given view to two
 * lines. The title id must exist within that view for the lookup to find it.
 */
package com.zenrolio.foundation.android.userinteraction;

import android.view.View;
import android.widget.TextView;

import com.zenrolio.foundation.android.utils.TextFitter;

public final class PolicyLayoutListener
    implements Runnable
{

    @Override
    public final void run()
    {
        TextFitter.computeTextSize((TextView)view.findViewById(InteractionResources.Ids.privacy_policy_title), TextFitter.FitOptions.TwoLines);
    }

    final View view;
    final PrivacyPolicyDialog dialog;

    public PolicyLayoutListener(PrivacyPolicyDialog dialog, View view)
    {
        this.dialog = dialog;
        this.view = view;
    }
}
