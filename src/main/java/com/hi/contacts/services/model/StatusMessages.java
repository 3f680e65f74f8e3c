package com.hi.contacts.services.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The messages that tell how a service call went.
 */
public class StatusMessages implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<String> _messages = new ArrayList<String>();

	public void addMessage(String message) {
		_messages.add(message);
	}

	@Override
	public String toString() {
		return _messages.toString();
	}
}
