package com.hi.contacts.services;

/**
 * Checks a person or company against the sanction lists.
 */
public interface SanctionListService {

	public SanctionListResult invoke(SanctionListQuery query);
}
