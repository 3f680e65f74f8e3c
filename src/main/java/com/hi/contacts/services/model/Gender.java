package com.hi.contacts.services.model;

import org.eobjects.metamodel.util.HasName;

public enum Gender implements HasName {

	MALE, FEMALE;

	/**
	 * Case-insensitive: "m", "male", "f" and "female"; null or any other text
	 * yields null.
	 */
	public static Gender find(String s) {
		if (s != null) {
			s = s.trim();
			if ("m".equalsIgnoreCase(s) || "male".equalsIgnoreCase(s)) {
				return MALE;
			}
			if ("f".equalsIgnoreCase(s) || "female".equalsIgnoreCase(s)) {
				return FEMALE;
			}
		}
		return null;
	}

	public String getSingleCharRepresentation() {
		return this == MALE ? "M" : "F";
	}

	@Override
	public String getName() {
		return this == MALE ? "Male" : "Female";
	}
}
