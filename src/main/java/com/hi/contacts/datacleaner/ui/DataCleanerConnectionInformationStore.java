package com.hi.contacts.datacleaner.ui;

import com.hi.contacts.datacleaner.ConnectionInformationConverter;
import com.hi.contacts.security.ConnectionInformation;
import com.hi.contacts.security.ConnectionInformationStore;

import java.util.HashMap;
import java.util.Map;

import org.eobjects.datacleaner.user.UserPreferences;

/**
 * A {@link ConnectionInformationStore} kept in DataCleaner's user
 * preferences, so that the connections survive a restart. There is one store
 * per {@link UserPreferences}.
 */
public final class DataCleanerConnectionInformationStore extends ConnectionInformationStore {

	private static final String PROPERTY_KEY = "com.hi.easydq.connections";
	private static final Map<UserPreferences, DataCleanerConnectionInformationStore> _stores = new HashMap<UserPreferences, DataCleanerConnectionInformationStore>();

	private final UserPreferences _userPreferences;

	private DataCleanerConnectionInformationStore(UserPreferences userPreferences) {
		final String value = userPreferences.getAdditionalProperties().get(PROPERTY_KEY);
		if (value != null) {
			final ConnectionInformationConverter converter = new ConnectionInformationConverter();
			for (String line : value.split("\n")) {
				if (!line.isEmpty()) {
					addConnectionInformation(converter.fromString(ConnectionInformation.class, line));
				}
			}
		}
		// set after loading, so that loading saves nothing
		_userPreferences = userPreferences;
	}

	/**
	 * Gets the store of the given preferences; null preferences give a new store
	 * that is kept in memory only.
	 */
	public static synchronized ConnectionInformationStore get(UserPreferences userPreferences) {
		if (userPreferences == null) {
			return new ConnectionInformationStore();
		}
		DataCleanerConnectionInformationStore store = _stores.get(userPreferences);
		if (store == null) {
			store = new DataCleanerConnectionInformationStore(userPreferences);
			_stores.put(userPreferences, store);
		}
		return store;
	}

	@Override
	protected void onChanged() {
		if (_userPreferences != null) {
			final ConnectionInformationConverter converter = new ConnectionInformationConverter();
			final StringBuilder sb = new StringBuilder();
			for (ConnectionInformation connectionInformation : getConnectionInformation()) {
				sb.append(converter.toString(connectionInformation)).append('\n');
			}
			_userPreferences.getAdditionalProperties().put(PROPERTY_KEY, sb.toString());
			_userPreferences.save();
		}
		super.onChanged();
	}
}
