/*
 * Gender values for ad targeting, with UNKNOWN beside male and female.
 */
package com.zenrolio.foundation.advertising.provider;

public enum Gender {
    UNKNOWN,
    MALE,
    FEMALE
}
