package com.hi.contacts.services;

import com.hi.contacts.services.model.StatusMessages;

/**
 * The outcome of one service call: either its response or the error that
 * ended it, with the status messages that describe it.
 */
public class ServiceResult<E> {

	private final E _response;
	private final Throwable _error;
	private final StatusMessages _statusMessages;

	public ServiceResult(E response) {
		this(response, null);
	}

	public ServiceResult(Throwable error) {
		this(null, error);
	}

	private ServiceResult(E response, Throwable error) {
		_response = response;
		_error = error;
		_statusMessages = new StatusMessages();
	}

	public boolean isSuccessful() {
		return _error == null;
	}

	public E getResponse() {
		return _response;
	}

	public Throwable getError() {
		return _error;
	}

	public StatusMessages getStatusMessages() {
		return _statusMessages;
	}
}
