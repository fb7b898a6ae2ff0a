package zenvetec.mobile.anti.theft.alarm.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.zenrolio.foundation.android.ApplicationDelegateBase;
import com.zenrolio.foundation.android.d_2;
import com.zenrolio.foundation.android.e_2;

public class AlarmApplication extends ApplicationDelegateBase {
    @Override
    protected final com.zenrolio.foundation.a.h c() {
        return new com.zenrolio.foundation.a.d(new com.zenrolio.foundation.a.c() {
            @Override
            public final com.zenrolio.foundation.a.h a() {
                return new com.zenrolio.foundation.a.a_2(
                        new com.zenrolio.foundation.a.b.a_2("UA-00000000-0", "Anti Theft Alarm", 300L, true),
                        new com.zenrolio.foundation.a.a.a_2(AlarmApplication.this),
                        new com.zenrolio.foundation.a.f());
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // PromoManager.init throws if it has already run, so this must stay its only call, made
        // once per process and after super.onCreate().
        PromoManager.init(this);
        final e_2 unwantedStartActivityDetector = e_2.a();
        // Only intents targeting this app's own package are allowed
        unwantedStartActivityDetector.a(new d_2() {
            @Override
            public final boolean a(Intent intent) {
                ComponentName componentName = intent.getComponent();
                // Implicit intents carry no component and are rejected. The test is a prefix
                // match, so any package whose name starts with this one also passes.
                if (componentName != null) {
                    return componentName.getPackageName().startsWith(AlarmApplication.this.getPackageName());
                }

                return false;
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
