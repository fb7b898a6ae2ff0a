/*
 * Declares an interface with no members; implementing it only adds the type.
 */
package com.zenrolio.foundation.marker;

public interface Marker {
}
