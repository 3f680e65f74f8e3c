/*
 * Turns each kind of failure of a service call into a one-line message for the user. Each message
 * appends the exception's own message, except SOAP faults, which append the fault code and fault
 * text.
 */
package com.hi.contacts.services.model;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.xml.stream.XMLStreamException;
import javax.xml.ws.soap.SOAPFaultException;

/**
 * The status messages for the errors of a service call.
 */
public final class StatusMessagesCatalog {

	private StatusMessagesCatalog() {
	}

	public static String SOAP_FAULT(SOAPFaultException e) {
		return "The service answered with a fault (" + e.getFault().getFaultCode() + "): " + e.getFault().getFaultString();
	}

	public static String READ_TIMED_OUT(SocketTimeoutException e) {
		// An exception without a message ends the text with the word null.
		return "The service did not answer in time: " + e.getMessage();
	}

	public static String SOCKET_EXCEPTION(SocketException e) {
		return "Could not communicate with the service: " + e.getMessage();
	}

	public static String UNKNOWN_HOST_EXCEPTION(UnknownHostException e) {
		return "Unknown service host: " + e.getMessage();
	}

	public static String XML_STREAM_EXCEPTION(XMLStreamException e) {
		return "Could not read the service's response: " + e.getMessage();
	}
}
