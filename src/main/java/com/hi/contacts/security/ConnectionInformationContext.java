/*
 * Binds one connection to each thread through a ThreadLocal, so service calls on different threads
 * each see their own.
 */
package com.hi.contacts.security;

/**
 * Holds the connection information that service calls on the current thread
 * use.
 */
public final class ConnectionInformationContext {

	private static final ThreadLocal<ConnectionInformation> _connectionInformation = new ThreadLocal<ConnectionInformation>();

	private ConnectionInformationContext() {
	}

	public static void setConnectionInformation(ConnectionInformation connectionInformation) {
		_connectionInformation.set(connectionInformation);
	}

	public static ConnectionInformation getConnectionInformation() {
		return _connectionInformation.get();
	}

	/**
	 * remove drops the thread's entry entirely, so a reused thread does not keep an old
	 * connection.
	 */
	public static void clearConnectionInformation() {
		_connectionInformation.remove();
	}
}
