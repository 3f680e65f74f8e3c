/*
 * Holds an ordered list of connections and a list of listeners, both copy-on-write, so reads and
 * iteration need no lock while another thread changes them. Each add or remove that changes the
 * list calls onChanged, which hands every listener the same fresh copy. A subclass that overrides
 * onChanged must still call super, or listeners stop hearing of changes.
 */
package com.hi.contacts.security;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the connections that a user has configured, and tells its listeners
 * when they change.
 */
public class ConnectionInformationStore {

	private final List<ConnectionInformation> _connectionInformation = new CopyOnWriteArrayList<ConnectionInformation>();
	private final List<ConnectionInformationStoreChangeListener> _listeners = new CopyOnWriteArrayList<ConnectionInformationStoreChangeListener>();

	public List<ConnectionInformation> getConnectionInformation() {
		// A copy, so callers may change or keep it without touching the store.
		return new ArrayList<ConnectionInformation>(_connectionInformation);
	}

	/**
	 * Finds a connection by its display string, or null if there is none.
	 */
	public ConnectionInformation getConnectionInformation(String displayString) {
		// Linear scan, first match wins: two connections with the same username but different
		// passwords are both kept, yet only the earlier is found here.
		for (ConnectionInformation connectionInformation : _connectionInformation) {
			if (connectionInformation.getDisplayString().equals(displayString)) {
				return connectionInformation;
			}
		}
		return null;
	}

	public boolean containsConnectionInformation(ConnectionInformation connectionInformation) {
		return _connectionInformation.contains(connectionInformation);
	}

	public void addConnectionInformation(ConnectionInformation connectionInformation) {
		// Null and an equal connection are ignored without calling onChanged, so listeners only
		// hear of real changes.
		if (connectionInformation != null && !containsConnectionInformation(connectionInformation)) {
			_connectionInformation.add(connectionInformation);
			onChanged();
		}
	}

	public void removeConnectionInformation(ConnectionInformation connectionInformation) {
		if (_connectionInformation.remove(connectionInformation)) {
			onChanged();
		}
	}

	public void addChangeListener(ConnectionInformationStoreChangeListener listener) {
		if (!_listeners.contains(listener)) {
			_listeners.add(listener);
		}
	}

	public void removeChangeListener(ConnectionInformationStoreChangeListener listener) {
		_listeners.remove(listener);
	}

	/**
	 * Called after every change; tells the listeners.
	 */
	protected void onChanged() {
		List<ConnectionInformation> connectionInformation = getConnectionInformation();
		for (ConnectionInformationStoreChangeListener listener : _listeners) {
			listener.onConnectionInformationChanged(connectionInformation);
		}
	}
}
