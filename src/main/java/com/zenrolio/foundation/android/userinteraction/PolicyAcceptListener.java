package com.zenrolio.foundation.android.userinteraction;

import android.content.DialogInterface;

public final class PolicyAcceptListener
    implements android.content.DialogInterface.OnClickListener
{

    /**
     * Any click on this button is reported as acceptance; the which argument is ignored.
     */
    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        callback.onAccept();
    }

    final PrivacyPolicyDialog.Callback callback;
    final PrivacyPolicyDialog this$0;

    public PolicyAcceptListener(PrivacyPolicyDialog privacypolicydialog, PrivacyPolicyDialog.Callback callback1)
    {
        this$0 = privacypolicydialog;
        callback = callback1;
    }
}
