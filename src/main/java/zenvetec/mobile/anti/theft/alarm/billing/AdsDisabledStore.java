package zenvetec.mobile.anti.theft.alarm.billing;

import android.content.Context;
import android.preference.PreferenceManager;

import com.zenrolio.foundation.ratings.prompt.d;

public final class AdsDisabledStore implements d {

    private Context context;

    public AdsDisabledStore(final Context context) {
        this.context = context;
    }

    @Override
    public final void a() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("adsDisabled",
                true).apply();
    }

    @Override
    public final boolean b() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("adsDisabled",
                false);
    }
}
