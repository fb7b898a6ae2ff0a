/*
 * Makes the back key close the Rubicon SDK's full-screen ad activities. register installs a
 * lifecycle watcher, and whenever an HTMLBrowserView or RFMActivity starts, the watcher finds the
 * first WebView in its view tree and hooks that view's back key. For the browser, the hook
 * finishes the activity. For the interstitial, it only marks the activity's intent, and when that
 * activity is destroyed the mark decides whether a dismiss broadcast goes to the mediator.
 */
package com.zenrolio.foundation.advertising.rubicon;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import delegates.Action;
import actions.ViewAction;

import com.zenrolio.App;
import com.zenrolio.foundation.android.ApplicationDelegateBase;
import com.zenrolio.foundation.android.advertising.bidding.headerbidding.AdViewRegistry;
import com.zenrolio.foundation.util.logging.Log;
import com.zenrolio.foundation.util.logging.LogFactory;
import com.rfm.sdk.BaseBroadcastReceiver;
import com.rfm.sdk.HTMLBrowserView;
import com.rfm.sdk.RFMActivity;

/**
 * Enables the back button on the Rubicon ad activities so that the ad can be closed.
 */
public class RubiconAdCloserHack {
    private static final Log log = LogFactory.createLogger(
            "RubiconAdCloserHack", App.logLevel);

    /**
     * Callbacks are registered only when AdViewRegistry.tryRegisterClass returns false for this
     * class, and only on API 14 or later, where Application.ActivityLifecycleCallbacks exists.
     */
    public static void register() {
        if (!AdViewRegistry.tryRegisterClass(RubiconAdCloserHack.class)) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                ApplicationDelegateBase.getInstance()
                        .registerActivityLifecycleCallbacks(
                                new ActivityWatcher());
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private static class ActivityWatcher implements
            Application.ActivityLifecycleCallbacks {

        /**
         * Intent extra key written by the interstitial back hook and read only in
         * onActivityDestroyed.
         */
        private static final String BACK_PRESSED_EXTRA = "back_button_pressed";

        @Override
        public void onActivityStarted(Activity activity) {
            // Classes are compared exactly, so subclasses of these SDK activities are not hooked.
            // The hook is installed again on every start, and setOnKeyListener replaces any
            // earlier listener on that view.
            if (activity.getClass() == HTMLBrowserView.class) {
                hackBackOnBrowserActivity(activity);
            } else if (activity.getClass() == RFMActivity.class) {
                hackBackOnInterstitialActivity(activity);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity,
                                                Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // The mediator is told that the interstitial was dismissed only when
            // the interstitial activity is destroyed after a back press.
            if (activity.getClass() == RFMActivity.class) {
                // Failures are logged and swallowed so they do not escape the lifecycle callback.
                try {
                    Intent intent = activity.getIntent();
                    boolean wasBackPressed = intent.getBooleanExtra(BACK_PRESSED_EXTRA, false);
                    if (wasBackPressed) {
                        // Without the SDK's broadcast id extra, the broadcast is sent with -1.
                        long broadcastId = intent.getLongExtra("broadcastid", -1);

                        BaseBroadcastReceiver.broadcastAction(
                                ApplicationDelegateBase.getInstance(),
                                broadcastId,
                                "on_mediator_did_dismiss_interstitial_ad");
                    }
                } catch (Exception e) {
                    log.error("Failed to send close message.", e);
                }
            }
        }

        private void hackBackOnBrowserActivity(final Activity activity) {
            hackBackOnActivityWebView(activity, new ViewAction<View>() {
                @Override
                public void invoke(View view) {
                    // Finishing is posted to the view's queue rather than run inside the key
                    // callback, so it happens after the current key dispatch returns.
                    view.post(new Action() {
                        @Override
                        public void invoke() {
                            // The cast holds because onActivityStarted routes only HTMLBrowserView
                            // instances to this method.
                            try {
                                ((HTMLBrowserView) activity).finish();
                            } catch (Exception e) {
                                log.error("Failed in closing ad view", e);
                            }
                        }
                    });
                }
            });
        }

        private void hackBackOnInterstitialActivity(final Activity activity) {
            hackBackOnActivityWebView(activity, new ViewAction<View>() {
                @Override
                public void invoke(View view) {
                    // Mark the back press so that onActivityDestroyed() notifies the mediator.
                    activity.getIntent().putExtra(BACK_PRESSED_EXTRA, true);
                }
            });
        }

        private void hackBackOnActivityWebView(final Activity activity,
                                               final ViewAction<View> action) {

            // peekDecorView returns null while the window has no decor view yet; in that case
            // nothing is hooked on this start.
            final View rootView = activity.getWindow().peekDecorView();
            if (rootView != null) {
                final View webView = findWebView(rootView);
                if (webView != null) {
                    webView.setOnKeyListener(
                            new View.OnKeyListener() {
                                @Override
                                public boolean onKey(View v, int keyCode, KeyEvent event) {
                                    // The listener sees both key down and key up, so the action
                                    // can run more than once for a single press.
                                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                                        action.invoke(webView);
                                    }

                                    // Returning false leaves the event unconsumed, so the web view
                                    // and activity still apply their normal back handling.
                                    return false;
                                }
                            });
                }
            }
        }

        /**
         * Depth-first search in child order; it returns the first WebView, or subclass of one,
         * that it finds, or null when the tree holds none.
         */
        private static View findWebView(View rootView) {
            if (rootView instanceof WebView) {
                return rootView;
            }
            if (rootView instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) rootView;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View webView = findWebView(viewGroup.getChildAt(i));
                    if (webView != null) {
                        return webView;
                    }
                }
            }
            return null;
        }
    }
}
