/*
 * Stores one boolean, "adsDisabled", in the default shared preferences. hide sets it to true and
 * isVisible reads it back, which gives false until hide has run once.
 */
package zenvetec.mobile.anti.theft.alarm.billing;

import android.content.Context;
import android.preference.PreferenceManager;

import com.zenrolio.foundation.ratings.prompt.PromptHost;

public final class AdsDisabledStore implements PromptHost {

    private Context context;

    public AdsDisabledStore(final Context context) {
        this.context = context;
    }

    @Override
    public final void hide() {
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // a following isVisible call already returns true.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("adsDisabled",
                true).apply();
    }

    @Override
    public final boolean isVisible() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("adsDisabled",
                false);
    }
}
