package com.hi.contacts.security;

import java.io.Serializable;

import org.eobjects.analyzer.util.convert.EncodedStringConverter;
import org.eobjects.metamodel.util.EqualsBuilder;

/**
 * The information needed to connect to the EasyDataQuality services: either
 * an on-demand account (username and password) or an on-premise installation
 * (hostname and port). The password is only kept in its encoded form, which is
 * also the form that is written to job files.
 */
public final class ConnectionInformation implements Serializable {

	private static final long serialVersionUID = 1L;

	private final ConnectionInformationType _connectionType;
	private final String _username;
	private final String _encodedPassword;
	private final String _application;
	private final String _hostname;
	private final String _port;

	private ConnectionInformation(ConnectionInformationType connectionType, String username, String encodedPassword,
			String application, String hostname, String port) {
		_connectionType = connectionType;
		_username = username;
		_encodedPassword = encodedPassword;
		_application = application;
		_hostname = hostname;
		_port = port;
	}

	public static ConnectionInformation onDemand(String username, char[] password, String application) {
		return onDemand(username, new EncodedStringConverter().toString(new String(password)), application);
	}

	public static ConnectionInformation onDemand(String username, String encodedPassword, String application) {
		return new ConnectionInformation(ConnectionInformationType.ON_DEMAND, username, encodedPassword, application, null,
				null);
	}

	public static ConnectionInformation onPremise(String hostname, String port) {
		return new ConnectionInformation(ConnectionInformationType.ON_PREMISE, null, null, null, hostname, port);
	}

	public ConnectionInformationType getConnectionType() {
		return _connectionType;
	}

	public String getUsername() {
		return _username;
	}

	public String getEncodedPassword() {
		return _encodedPassword;
	}

	/**
	 * Decodes the password, for handing it to the service call.
	 */
	public String getPassword() {
		if (_encodedPassword == null) {
			return null;
		}
		return new EncodedStringConverter().fromString(String.class, _encodedPassword);
	}

	public String getHostname() {
		return _hostname;
	}

	public String getPort() {
		return _port;
	}

	/**
	 * The name that a connection is shown and looked up by: the username for
	 * on-demand connections, hostname:port for on-premise ones.
	 */
	public String getDisplayString() {
		if (_connectionType == ConnectionInformationType.ON_DEMAND) {
			return _username;
		}
		return _hostname + ":" + _port;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ConnectionInformation)) {
			return false;
		}
		ConnectionInformation other = (ConnectionInformation) obj;
		return _connectionType == other._connectionType && EqualsBuilder.equals(_username, other._username)
				&& EqualsBuilder.equals(_encodedPassword, other._encodedPassword)
				&& EqualsBuilder.equals(_hostname, other._hostname) && EqualsBuilder.equals(_port, other._port);
	}

	@Override
	public int hashCode() {
		return _connectionType.hashCode() + getDisplayString().hashCode();
	}

	@Override
	public String toString() {
		return "ConnectionInformation[" + _connectionType + "," + getDisplayString() + "]";
	}
}
