/*
 * Pairs one of five status kinds with an optional message, built only through the static
 * factories. The one-argument constructor leaves the message null. toString joins the capitalised
 * type name with a parenthesised message, so failed("timeout") prints "Failed (timeout)".
 */
package com.zenrolio.foundation.advertising.mediation;

import java.util.Locale;

public class AdStatus {

    public enum Type {
        SHOWING, 
        DISMISSING, 
        RECEIVED, 
        REQUESTING, 
        FAILED,
        ;
        
        @Override
        public final String toString() {
            String name = name();
            // Keeps the first letter and lowercases the rest under Locale.US, so the result does
            // not depend on the device locale; REQUESTING becomes "Requesting".
            return name.substring(0,1) + name.substring(1).toLowerCase(Locale.US);
        }
    }

    private Type type;
    private String message;

    private AdStatus(Type type, String message) {
        this.type = type;
        this.message = message;
    }

    private AdStatus(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public static AdStatus showing() {
        return new AdStatus(Type.SHOWING);
    }

    public static AdStatus dismissing() {
        return new AdStatus(Type.DISMISSING);
    }

    public static AdStatus received() {
        return new AdStatus(Type.RECEIVED);
    }

    public static AdStatus received(String message) {
        return new AdStatus(Type.RECEIVED, message);
    }

    public static AdStatus requesting() {
        return new AdStatus(Type.REQUESTING);
    }

    public static AdStatus requesting(String message) {
        return new AdStatus(Type.REQUESTING, message);
    }

    public static AdStatus failed() {
        return new AdStatus(Type.FAILED);
    }

    public static AdStatus failed(String message) {
        return new AdStatus(Type.FAILED, message);
    }

    public String toString() {
        return type + getFormattedMessage();
    }

    public String getFormattedMessage() {
        // Null and empty messages both give an empty suffix, so failed() and failed("") print the
        // same.
        if (message == null || message.isEmpty()) {
            return "";
        }
        else {
            return " (" + message + ")";
        }
    }

}
