package com.hi.contacts.services.model;

import java.io.Serializable;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 * A country, by its ISO 3166 codes.
 */
public final class Country implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String _isoCode2;

	private Country(String isoCode2) {
		_isoCode2 = isoCode2;
	}

	/**
	 * Finds a country by its two- or three-letter ISO code or its English name,
	 * ignoring case; null or an unknown value yields null.
	 */
	public static Country find(String s) {
		if (s == null) {
			return null;
		}
		s = s.trim();
		for (String isoCode2 : Locale.getISOCountries()) {
			Locale locale = new Locale("", isoCode2);
			if (isoCode2.equalsIgnoreCase(s) || locale.getDisplayCountry(Locale.ENGLISH).equalsIgnoreCase(s)
					|| isoCode3(locale).equalsIgnoreCase(s)) {
				return new Country(isoCode2);
			}
		}
		return null;
	}

	private static String isoCode3(Locale locale) {
		try {
			return locale.getISO3Country();
		} catch (MissingResourceException e) {
			return "";
		}
	}

	public String get2LetterISOCode() {
		return _isoCode2;
	}

	@Override
	public String toString() {
		return _isoCode2;
	}
}
