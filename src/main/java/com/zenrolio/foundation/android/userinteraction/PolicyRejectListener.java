/*
 * Dialog button listener that forwards any press to the callback's onReject. The button index is
 * ignored, so every button it is attached to rejects.
 */
package com.zenrolio.foundation.android.userinteraction;

import android.content.DialogInterface;

public final class PolicyRejectListener
    implements DialogInterface.OnClickListener
{

    @Override
    public final void onClick(DialogInterface dialogInterface, int which)
    {
        callback.onReject();
    }

    final PrivacyPolicyDialog.Callback callback;
    final PrivacyPolicyDialog dialog;

    public PolicyRejectListener(PrivacyPolicyDialog dialog, PrivacyPolicyDialog.Callback callback)
    {
        this.dialog = dialog;
        this.callback = callback;
    }

}
