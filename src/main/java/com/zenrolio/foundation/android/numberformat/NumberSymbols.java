/*
 * Holds the decimal, grouping and minus characters for number formatting, plus a package-visible
 * arabicDigits flag that the three-argument constructor leaves false.
 */
package com.zenrolio.foundation.android.numberformat;

public final class NumberSymbols {
  private char decimalSeparator;

  private char groupingSeparator;

  boolean arabicDigits;

  private char minusSign;

  public NumberSymbols(char decimalSeparator, char groupingSeparator, char minusSign) {
    this.decimalSeparator = decimalSeparator;
    this.groupingSeparator = groupingSeparator;
    this.minusSign = minusSign;
  }

  public NumberSymbols(char decimalSeparator, char groupingSeparator, char minusSign, boolean arabicDigits) {
    this.decimalSeparator = decimalSeparator;
    this.groupingSeparator = groupingSeparator;
    this.minusSign = minusSign;
    this.arabicDigits = arabicDigits;
  }
}
