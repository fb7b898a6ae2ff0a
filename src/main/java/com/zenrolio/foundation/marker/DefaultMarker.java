/*
 * Empty implementation of the Marker interface, adding no members.
 */
package com.zenrolio.foundation.marker;

public final class DefaultMarker implements Marker {
}
