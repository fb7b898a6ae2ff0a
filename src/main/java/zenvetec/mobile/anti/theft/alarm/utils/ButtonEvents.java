/*
 * Builds the logging events the app records. Each subclass fixes the first string passed to Event
 * and forwards the other two. The three button constants are single shared instances, while each
 * factory method returns a new event on every call.
 */
package zenvetec.mobile.anti.theft.alarm.utils;

import com.zenrolio.foundation.logging.Event;

public final class ButtonEvents {

	private static final class MediaPlayerEvent extends Event {
		
		public MediaPlayerEvent(String event, String message) {
			super("MediaPlayer", event, message);
		}
	}
	
    private static class UiActionEvent extends Event {

        public UiActionEvent(String action, String screenName) {
            super("ui_action", action, screenName);
        }
    }
    
    private static class InterstitialEvent extends Event {
        
        public InterstitialEvent(String action, String screenName) {
            super("Interstitial", action, screenName);
        }
    }

    /**
     * Fixes the action to button_press; the screenName parameter carries the button's name, as the
     * constants below show.
     */
    private static final class ButtonPressEvent extends UiActionEvent {

        public ButtonPressEvent(String screenName) {
            super("button_press", screenName);
        }
    }

    public static final Event rateButton = new ButtonPressEvent("rate_button");
    public static final Event askMeLaterButton = new ButtonPressEvent("ask_me_later_button");
    public static final Event dontAskAgainButton = new ButtonPressEvent("dont_ask_again_button");

    /**
     * Differs from the plain interstitial events only in its type, with Start as its action.
     */
    private static final class StartEvent extends InterstitialEvent {
        
        public StartEvent(String adPlace) {
            super("Start", adPlace);
        }
    }
    
    /**
     * adPlace is the ad's placement; Display, Dismiss and Failed all share the Interstitial
     * category.
     */
    public static Event display(String adPlace) {
        return new InterstitialEvent("Display", adPlace);
    }
    
    public static Event dismiss(String adPlace) {
        return new InterstitialEvent("Dismiss", adPlace);
    }

    public static Event failed(String adPlace) {
        return new InterstitialEvent("Failed", adPlace);
    }

    public static Event start(String adPlace) {
        return new StartEvent(adPlace);
    }
    
    public static Event mediaPlayer(String event, String datasource){
    	return new MediaPlayerEvent(event, datasource);
    }
}
