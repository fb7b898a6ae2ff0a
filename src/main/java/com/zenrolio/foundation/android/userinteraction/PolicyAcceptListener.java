/*
 * Dialog button listener that forwards any press to the callback's onAccept. The button index and
 * the dialog interface it receives are not consulted.
 */
package com.zenrolio.foundation.android.userinteraction;

import android.content.DialogInterface;

public final class PolicyAcceptListener
    implements DialogInterface.OnClickListener
{

    @Override
    public final void onClick(DialogInterface dialogInterface, int which)
    {
        callback.onAccept();
    }

    final PrivacyPolicyDialog.Callback callback;
    final PrivacyPolicyDialog dialog;

    public PolicyAcceptListener(PrivacyPolicyDialog dialog, PrivacyPolicyDialog.Callback callback)
    {
        this.dialog = dialog;
        this.callback = callback;
    }
}
