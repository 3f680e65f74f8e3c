/*
 * Checks that ConnectionInformationConverter turns connections into strings and back. On-demand
 * connections are written with an encoded password and still accept a plain one, and on-premise
 * ones are written as hostname and port. With a preference store, a stored connection is written
 * as a named reference. A converter given a parent converter also reads the string form of a
 * Java-serialised connection.
 */
package com.hi.contacts.datacleaner;

import static org.junit.Assert.assertEquals;

import com.hi.contacts.datacleaner.ui.DataCleanerConnectionInformationStore;
import com.hi.contacts.security.ConnectionInformation;
import com.hi.contacts.security.ConnectionInformationType;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import org.eobjects.analyzer.util.convert.DelegatingConverter;
import org.eobjects.analyzer.util.convert.StandardTypeConverter;
import org.eobjects.datacleaner.user.UserPreferences;
import org.eobjects.datacleaner.user.UserPreferencesImpl;
import org.junit.Test;

public class ConnectionInformationConverterTest {

	/**
	 * Built with no preferences and no parent converter, so it handles only the prefixed string
	 * forms.
	 */
	private final ConnectionInformationConverter converter = new ConnectionInformationConverter();

	@Test
	public void testOnDemand() throws Exception {
		ConnectionInformation connection = ConnectionInformation.onDemand("jane", "s3cret".toCharArray(), "DataCleaner");
		String string = converter.toString(connection);
		// Expected form: the type, the username, then the marker enc and the connection's own
		// encoded password, all joined by colons.
		assertEquals("ondemand:jane:enc:" + connection.getEncodedPassword(), string);

		ConnectionInformation readBack = converter.fromString(ConnectionInformation.class, string);
		assertEquals(connection, readBack);
		// The read-back password is compared as plain text, showing that the enc value is decoded
		// and not kept as given.
		assertEquals("s3cret", readBack.getPassword());

		// a plain password is read too
		assertEquals(connection, converter.fromString(ConnectionInformation.class, "ondemand:jane:s3cret"));
	}

	@Test
	public void testOnPremise() throws Exception {
		String string = converter.toString(ConnectionInformation.onPremise("dq.local", "8089"));
		// An on-premise connection is written as its type followed by hostname and port, with no
		// password part.
		assertEquals("onpremise:dq.local:8089", string);

		ConnectionInformation readBack = converter.fromString(ConnectionInformation.class, string);
		assertEquals(ConnectionInformationType.ON_PREMISE, readBack.getConnectionType());
		assertEquals("dq.local", readBack.getHostname());
		assertEquals("8089", readBack.getPort());
	}

	@Test
	public void testNamedConnectionFromStore() throws Exception {
		// Anonymous preferences whose save has an empty body, so any save call made on them does
		// nothing.
		UserPreferences userPreferences = new UserPreferencesImpl(null) {
			private static final long serialVersionUID = 1L;

			@Override
			public void save() {
			}
		};
		ConnectionInformation connection = ConnectionInformation.onPremise("dq.local", "8089");
		DataCleanerConnectionInformationStore.get(userPreferences).addConnectionInformation(connection);
		// A converter with these preferences and no parent; the preferences supply the store in
		// which named references are looked up.
		ConnectionInformationConverter named = new ConnectionInformationConverter(userPreferences, null);

		// A connection present in the store is written as named with its hostname and port,
		// instead of in its onpremise form.
		assertEquals("named:dq.local:8089", named.toString(connection));
		assertEquals(connection, named.fromString(ConnectionInformation.class, "named:dq.local:8089"));

		// a name missing from the store gives an on-demand connection of that name, without password
		assertEquals(ConnectionInformation.onDemand("jane", new char[0], "DataCleaner"),
				named.fromString(ConnectionInformation.class, "named:jane"));
	}

	@Test
	public void testSerialisedForm() throws Exception {
		ConnectionInformation connection = ConnectionInformation.onDemand("jane", "s3cret".toCharArray(), "DataCleaner");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(connection);
		out.close();
		// A parent converter holding the standard type converter, which turns the serialised bytes
		// into a string.
		DelegatingConverter parentConverter = new DelegatingConverter();
		parentConverter.addConverter(new StandardTypeConverter(parentConverter));
		String string = parentConverter.toString(bytes.toByteArray());

		// Given this parent, the converter reads the string that the parent produced from the
		// serialised bytes back into an equal connection.
		ConnectionInformationConverter converter = new ConnectionInformationConverter(null, parentConverter);
		assertEquals(connection, converter.fromString(ConnectionInformation.class, string));
	}
}
