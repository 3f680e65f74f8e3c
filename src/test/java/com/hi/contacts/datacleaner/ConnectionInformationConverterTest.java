package com.hi.contacts.datacleaner;

import static org.junit.Assert.assertEquals;

import com.hi.contacts.security.ConnectionInformation;
import com.hi.contacts.security.ConnectionInformationType;

import org.junit.Test;

public class ConnectionInformationConverterTest {

	private final ConnectionInformationConverter converter = new ConnectionInformationConverter();

	@Test
	public void testOnDemand() throws Exception {
		ConnectionInformation connection = ConnectionInformation.onDemand("jane", "s3cret".toCharArray(), "DataCleaner");
		String string = converter.toString(connection);
		assertEquals("ondemand:jane:enc:" + connection.getEncodedPassword(), string);

		ConnectionInformation readBack = converter.fromString(ConnectionInformation.class, string);
		assertEquals(connection, readBack);
		assertEquals("s3cret", readBack.getPassword());

		// a plain password is read too
		assertEquals(connection, converter.fromString(ConnectionInformation.class, "ondemand:jane:s3cret"));
	}

	@Test
	public void testOnPremise() throws Exception {
		String string = converter.toString(ConnectionInformation.onPremise("dq.local", "8089"));
		assertEquals("onpremise:dq.local:8089", string);

		ConnectionInformation readBack = converter.fromString(ConnectionInformation.class, string);
		assertEquals(ConnectionInformationType.ON_PREMISE, readBack.getConnectionType());
		assertEquals("dq.local", readBack.getHostname());
		assertEquals("8089", readBack.getPort());
	}
}
