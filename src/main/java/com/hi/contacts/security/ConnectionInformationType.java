package com.hi.contacts.security;

/**
 * The two ways of reaching the EasyDataQuality services.
 */
public enum ConnectionInformationType {

	/**
	 * The hosted services, reached with a username and password.
	 */
	ON_DEMAND,

	/**
	 * A local installation, reached by hostname and port.
	 */
	ON_PREMISE;
}
