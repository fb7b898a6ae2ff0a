/*
 * Keeps one lazily created instance for the default locale and maps that locale to a formatting
 * locale. Spanish with no country, or with one of the listed countries, becomes en-us; Portuguese
 * in the listed countries becomes pt-pt; Persian becomes ar-ma. The public locale field keeps the
 * unmapped default locale.
 */
package com.zenrolio.foundation.android.numberformat;

import com.zenrolio.foundation.util.Strings;

import java.util.Locale;

public final class LocaleNumberSymbols {
	private static LocaleNumberSymbols instance;
	
	public Locale locale;

	private Locale formatLocale;

	private static NumberSymbols symbols = new NumberSymbols('.', ',', '\u2212');
	
	public static LocaleNumberSymbols getInstance() {
		// The default locale is read only on the first call; later locale changes do not affect
		// the cached instance.
		if (instance == null) {
			instance = new LocaleNumberSymbols(Locale.getDefault());
		}

		return instance;
	}
	
	private LocaleNumberSymbols(Locale locale) {
		this.locale = locale;
    String language = locale.getLanguage();
    String country = locale.getCountry();

    if (language.equalsIgnoreCase("es")) {
      if (Strings.isNullOrEmpty(country) || country.toLowerCase().matches("cu|do|gt|hn|mx|ni|pa|pe|pr|sv|us")) {
        locale = new Locale("en", "us");
      }
    } else if (language.equalsIgnoreCase("pt")) {
      if (country.toLowerCase().matches("ao|cv|gw|mo|mz|st|tl")) {
        locale = new Locale("pt", "pt");
      }
    } else if ((symbols.arabicDigits && language.equalsIgnoreCase("ar")) || language.equalsIgnoreCase("fa")) {				
      locale = new Locale("ar", "ma");
    }

    formatLocale = locale;
	}
}
