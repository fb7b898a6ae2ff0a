/*
 * Implements the interstitial show callbacks by creating an event for display, dismissal or
 * failure, passing it to com.zenrolio.foundation.l.b_2.f().e().a, and then writing a log line
 * naming the context. Each event extends b_2 with the category "Interstitial", an event name and a
 * context string. The context name is fixed at construction, so one listener instance serves one
 * interstitial context.
 */
package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.a.b_2;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;

public class LoggingOnAdShowListener implements InterstitialAds.OnAdShowListener
{
    private static f log = h.b("LoggingOnAdShowListener");

    private final String contextName;


    public LoggingOnAdShowListener(String contextName)
    {
        this.contextName = contextName;
    }

    private static b_2 createInterstitialDisplayed(String contextName)
    {
        return new InterstitialEvent("Display", contextName);
    }

    private static b_2 createInterstitialDismissed(String contextName)
    {
        return new InterstitialEvent("Dismiss", contextName);
    }

    private static b_2 createInterstitialFailed(String contextName)
    {
        return new InterstitialEvent("Failed", contextName);
    }


    @Override
    public void onDisplay()
    {
        // The event is passed on before the log line is written, so an exception from that call
        // chain skips the log.
        com.zenrolio.foundation.l.b_2.f().e().a(createInterstitialDisplayed(contextName));
        log.b("Displaying interstitial '%s'", contextName);
    }

    @Override
    public void onDismiss()
    {
        com.zenrolio.foundation.l.b_2.f().e().a(createInterstitialDismissed(contextName));
        log.b("Dismissed interstitial '%s'", contextName);
    }

    @Override
    public void onError(String description)
    {
        com.zenrolio.foundation.l.b_2.f().e().a(createInterstitialFailed(description));
        log.b("Error displaying interstitial '%s'", contextName);
    }
    

    private static class StartInterstitialEvent extends InterstitialEvent
    {
        public StartInterstitialEvent(String contextName)
        {
            super("Start", contextName);
        }
    }


    /**
     * Fixes the first constructor argument to "Interstitial", so the subclass and the factory
     * methods supply only the event name and context.
     */
    private static class InterstitialEvent extends b_2
    {
        InterstitialEvent(String eventName, String contextName)
        {
            super("Interstitial", eventName, contextName);
        }
    }
}
