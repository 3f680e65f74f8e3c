/*
 * Runs the people and company sanction-list transformers against a stub sanction-list process,
 * started once for the class and stopped after its last test. Each check feeds one mock row
 * holding a name and reads two outputs: a TrafficLight at index 0 and a text of matches at index
 * 1. Connections go on-premise to the stub's port, or on-demand through an endpoint set in a
 * system property for one test only.
 */
package com.hi.contacts.datacleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hi.contacts.security.ConnectionInformation;
import com.hi.contacts.services.SanctionListStubProcess;
import com.hi.contacts.services.exceptions.InvalidCredentialsException;
import com.hi.contacts.services.model.TrafficLight;

import org.eobjects.analyzer.data.MockInputColumn;
import org.eobjects.analyzer.data.MockInputRow;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class SanctionListTransformerTest {

	/**
	 * Shared by all tests: it is created in startStub before any test and stopped in stopStub
	 * after all of them.
	 */
	private static SanctionListStubProcess stub;

	@BeforeClass
	public static void startStub() throws Exception {
		stub = new SanctionListStubProcess();
	}

	@AfterClass
	public static void stopStub() {
		stub.stop();
	}

	/**
	 * Builds a new people transformer on each call, sets its name column and connection fields
	 * directly, and returns the transform output for a single row.
	 */
	private static Object[] checkPerson(String name, ConnectionInformation connection) {
		PeopleSanctionListTransformer transformer = new PeopleSanctionListTransformer();
		transformer.name = new MockInputColumn<String>("name", String.class);
		transformer.connectionInformation = connection;
		return transformer.transform(new MockInputRow().put(transformer.name, name));
	}

	private static ConnectionInformation onPremise() {
		return ConnectionInformation.onPremise("localhost", stub.getPort());
	}

	@Test
	public void testPeopleCheck() throws Exception {
		Object[] listed = checkPerson("Viktor Stanislav Orlenko", onPremise());
		assertEquals(TrafficLight.RED, listed[0]);
		// The output text is passed as the assertion message so that a failure shows it; the
		// checks look for the quoted id, score and list-name pieces of the match.
		assertTrue((String) listed[1], ((String) listed[1]).contains("\"id\":\"EU-0001\""));
		assertTrue((String) listed[1], ((String) listed[1]).contains("\"score\":100"));
		assertTrue((String) listed[1], ((String) listed[1]).contains("\"sanctionList\":\"Sample EU list\""));

		assertEquals(TrafficLight.GREEN, checkPerson("Jane Average", onPremise())[0]);
	}

	@Test
	public void testCompanyCheck() throws Exception {
		CompanySanctionListTransformer transformer = new CompanySanctionListTransformer();
		transformer.name = new MockInputColumn<String>("name", String.class);
		transformer.connectionInformation = onPremise();

		Object[] listed = transformer.transform(new MockInputRow().put(transformer.name, "Blue Lantern Trading Co."));
		// The listed company gives ORANGE, not RED, and its match is marked with relation type
		// ENTITY.
		assertEquals(TrafficLight.ORANGE, listed[0]);
		assertTrue((String) listed[1], ((String) listed[1]).contains("\"relationType\":\"ENTITY\""));

		// a listed person's name is not matched when a company is checked
		Object[] person = transformer.transform(new MockInputRow().put(transformer.name, "Viktor Stanislav Orlenko"));
		assertEquals(TrafficLight.GREEN, person[0]);
	}

	@Test
	public void testGreenResultOutputsNoMatches() throws Exception {
		// scores 68 against an entry: a match below the bound of 80, so GREEN and nothing output
		Object[] result = checkPerson("Tomas Aramund", onPremise());
		assertEquals(TrafficLight.GREEN, result[0]);
		// A GREEN result puts an empty string, not null, in the match output.
		assertEquals("", result[1]);
	}

	@Test
	public void testOnDemandCredentials() throws Exception {
		// Points the on-demand endpoint for SANCTIONLIST at a path on the stub; the finally block
		// clears it so that later tests do not see it.
		System.setProperty("com.hi.easydq.ondemand.endpoint.SANCTIONLIST", "http://localhost:" + stub.getPort()
				+ "/ondemand/services/sanctionlist");
		try {
			assertEquals(TrafficLight.RED,
					checkPerson("Mara Delacroix-Venn", ConnectionInformation.onDemand("demo", "demo-password".toCharArray(), "DataCleaner"))[0]);
			try {
				checkPerson("Mara Delacroix-Venn", ConnectionInformation.onDemand("demo", "wrong".toCharArray(), "DataCleaner"));
				// Reached only if no exception was thrown; AssertionError is not caught by the
				// handler below, so the test fails.
				throw new AssertionError("no InvalidCredentialsException");
			} catch (InvalidCredentialsException e) {
				// The message names the connection by its username.
				assertEquals("Invalid credentials for connection: demo", e.getMessage());
			}
		} finally {
			System.clearProperty("com.hi.easydq.ondemand.endpoint.SANCTIONLIST");
		}
	}
}
