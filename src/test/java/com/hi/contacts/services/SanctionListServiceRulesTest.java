/*
 * Checks the sanction-list service rules. A blank name is not sent, and a SOAP fault from a local
 * HTTP server becomes a FAILURE result. Match scores set the traffic light.
 * ServiceUtils.preparePort chooses the endpoint and credentials from the connection in
 * ConnectionInformationContext and from an override system property. Both are set through static
 * calls, so clearContext resets them after every test to keep tests from affecting one another.
 */
package com.hi.contacts.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hi.contacts.security.ConnectionInformation;
import com.hi.contacts.security.ConnectionInformationContext;
import com.hi.contacts.services.model.TrafficLight;
import com.hi.ws.sanctionlist.SoapConnector;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.transform.Source;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Dispatch;
import javax.xml.ws.Service;

import org.junit.After;
import org.junit.Test;

public class SanctionListServiceRulesTest {

	@After
	public void clearContext() {
		ConnectionInformationContext.clearConnectionInformation();
		System.clearProperty("com.hi.easydq.ondemand.endpoint.SANCTIONLIST");
	}

	private static SanctionListQuery query(String name) {
		SanctionListQuery query = new SanctionListQuery();
		query.setName(name);
		query.setRelationType(RelationType.PERSON);
		return query;
	}

	@Test
	public void testBlankNameIsNotSent() throws Exception {
		// no connection in the context: a call would fail
		SanctionListResult result = new SanctionListServiceImpl().invoke(query(" "));
		assertEquals(TrafficLight.NOT_PROCESSED, result.getTrafficLight());
		assertTrue(result.getMatches().isEmpty());
	}

	@Test
	public void testSoapFaultGivesFailure() throws Exception {
		// Port 0 lets the system pick a free port, which is then read back through getAddress for
		// the connection. Backlog 0 means the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				byte[] fault = ("<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body><S:Fault>"
						+ "<faultcode>S:Server</faultcode><faultstring>matching engine down</faultstring>"
						+ "</S:Fault></S:Body></S:Envelope>").getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "text/xml");
				// Status 500 with the exact body length, carrying a fault envelope whose
				// faultstring the result must pass on.
				exchange.sendResponseHeaders(500, fault.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(fault);
				}
			}
		});
		server.start();
		try {
			// An on-premise connection aimed at the local server, so the call goes over real HTTP
			// to this handler.
			ConnectionInformationContext.setConnectionInformation(ConnectionInformation.onPremise("localhost",
					String.valueOf(server.getAddress().getPort())));
			SanctionListResult result = new SanctionListServiceImpl().invoke(query("Jane Average"));
			assertEquals(TrafficLight.FAILURE, result.getTrafficLight());
			// The status messages also serve as the assertion message, so a failure shows what the
			// result actually held.
			assertTrue(result.getStatusMessages().toString(), result.getStatusMessages().toString().contains("matching engine down"));
		} finally {
			server.stop(0);
		}
	}

	private static SanctionListMatch match(int score) {
		SanctionListMatch match = new SanctionListMatch();
		match.setScore(score);
		return match;
	}

	@Test
	public void testScoreBoundsSetTrafficLight() throws Exception {
		SanctionListResult result = new SanctionListResult();
		assertEquals(TrafficLight.GREEN, result.getTrafficLight());
		result.addMatch(match(79));
		assertEquals(TrafficLight.GREEN, result.getTrafficLight());
		assertTrue(result.getMatchesIfNonGreen().isEmpty());
		result.addMatch(match(80));
		assertEquals(TrafficLight.ORANGE, result.getTrafficLight());
		result.addMatch(match(89));
		assertEquals(TrafficLight.ORANGE, result.getTrafficLight());
		result.addMatch(match(90));
		assertEquals(TrafficLight.RED, result.getTrafficLight());
		assertEquals(4, result.getMatchesIfNonGreen().size());
	}

	/**
	 * Sets the connection, builds a Dispatch for the SoapConnector port described in
	 * sanctionlist.wsdl, and lets preparePort configure it for the SANCTIONLIST key. It returns
	 * the request context for inspection; no request is sent.
	 */
	private static Map<String, Object> preparedRequestContext(ConnectionInformation connection) {
		ConnectionInformationContext.setConnectionInformation(connection);
		Dispatch<Source> dispatch = ServiceUtils.create(SoapConnector.class, "sanctionlist.wsdl").createDispatch(
				new QName("http://humaninference.com/hidl-mapped", "SoapConnectorSOAP11port"), Source.class,
				Service.Mode.PAYLOAD);
		return ServiceUtils.preparePort(dispatch, "SANCTIONLIST").getRequestContext();
	}

	@Test
	public void testEndpointChoice() throws Exception {
		Map<String, Object> onPremise = preparedRequestContext(ConnectionInformation.onPremise("dq.local", "8089"));
		assertEquals("http://dq.local:8089/services/sanctionlist", onPremise.get(BindingProvider.ENDPOINT_ADDRESS_PROPERTY));
		assertNull(onPremise.get(BindingProvider.USERNAME_PROPERTY));

		ConnectionInformation onDemand = ConnectionInformation.onDemand("demo", "pw".toCharArray(), "DataCleaner");
		String wsdlAddress = "https://ondemand.dq-service.example/services/sanctionlist";
		// On-demand with no override keeps the address given in the WSDL.
		assertEquals(wsdlAddress, preparedRequestContext(onDemand).get(BindingProvider.ENDPOINT_ADDRESS_PROPERTY));

		// The property name ends with the key passed to preparePort. Set, it replaces the address,
		// while the username and password still come from the on-demand connection.
		System.setProperty("com.hi.easydq.ondemand.endpoint.SANCTIONLIST", "http://localhost:1/x");
		Map<String, Object> overridden = preparedRequestContext(onDemand);
		assertEquals("http://localhost:1/x", overridden.get(BindingProvider.ENDPOINT_ADDRESS_PROPERTY));
		assertEquals("demo", overridden.get(BindingProvider.USERNAME_PROPERTY));
		assertEquals("pw", overridden.get(BindingProvider.PASSWORD_PROPERTY));
	}
}
