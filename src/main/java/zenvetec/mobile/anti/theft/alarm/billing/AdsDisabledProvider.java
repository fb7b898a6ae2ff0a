package zenvetec.mobile.anti.theft.alarm.billing;

import com.zenrolio.foundation.ratings.prompt.d;
import com.zenrolio.foundation.billing.a_2;

public final class AdsDisabledProvider extends a_2 {

    public AdsDisabledProvider(final d store) {
        super(store);
    }

    @Override
    public final String g() {
        return "ads_disabled";
    }

    @Override
    protected final String h() {
        return "";
    }
}
