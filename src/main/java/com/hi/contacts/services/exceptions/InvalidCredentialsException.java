package com.hi.contacts.services.exceptions;

import com.hi.contacts.security.ConnectionInformation;

/**
 * Thrown when the service refuses the username and password of a connection.
 */
public class InvalidCredentialsException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public InvalidCredentialsException(ConnectionInformation connectionInformation) {
		super("Invalid credentials for connection: "
				+ (connectionInformation == null ? "(none)" : connectionInformation.getDisplayString()));
	}
}
