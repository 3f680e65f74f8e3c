package com.hi.contacts.security;

import java.util.List;

/**
 * Told about every change of a {@link ConnectionInformationStore}.
 */
public interface ConnectionInformationStoreChangeListener {

	/**
	 * @param connectionInformation
	 *            the connections that the store holds after the change
	 */
	public void onConnectionInformationChanged(List<ConnectionInformation> connectionInformation);
}
