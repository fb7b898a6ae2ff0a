/*
 * Empty implementation of the Labeled interface, adding no members.
 */
package com.zenrolio.foundation.marker;

public final class DefaultLabel implements Labeled {
}
