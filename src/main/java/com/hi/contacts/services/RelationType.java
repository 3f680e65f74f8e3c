/*
 * Enumerates two relation kinds, each with a one-letter code exchanged with the sanction list
 * service and a display name for people.
 */
package com.hi.contacts.services;

import org.eobjects.metamodel.util.HasName;

public enum RelationType implements HasName {

	PERSON, ENTITY,
	;

	/**
	 * Returns null for null or unknown text; "person", "p" and "e" match in any case, while
	 * "entity", "company" and "c" must be lowercase.
	 */
	public static RelationType find(String s) {
		if (s != null) {
			if ("person".equalsIgnoreCase(s) || "p".equalsIgnoreCase(s)) {
				return PERSON;
			}
			if ("entity".equals(s) || "e".equalsIgnoreCase(s) || "company".equals(s) || "c".equals(s)) {
				return ENTITY;
			}
		}
		
		return null;
	}

	public String getSingleCharRepresentation() {
		if (this == PERSON) {
			return "P";
		}
		if (this == ENTITY) {
			return "E";
		}
		return null;
	}

	@Override
	public String getName() {
		if (this == PERSON) {
			return "Person";
		}
		if (this == ENTITY) {
			return "Other entity (company, government etc.)";
		}
		return toString();
	}

}
