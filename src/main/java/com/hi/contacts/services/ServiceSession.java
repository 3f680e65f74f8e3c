package com.hi.contacts.services;

import com.hi.contacts.security.ConnectionInformation;
import com.hi.contacts.security.ConnectionInformationContext;
import com.hi.contacts.services.exceptions.InvalidCredentialsException;
import com.hi.contacts.services.model.StatusMessagesCatalog;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.stream.XMLStreamException;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.soap.SOAPFaultException;

import org.apache.commons.pool.impl.GenericObjectPool;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A {@link ServiceSession} is a type that helps manage communication with the SOAP services.
 * 
 * A {@link ServiceSession} can help with the following features:
 * 
 * <ul>
 * <li>Retry communication errors</li>
 * <li>Handle communication recovery/impossibility</li>
 * <li>Assess connection statistics</li>
 * <li>Actively de-activate if structural error seems present</li>
 * </ul>
 */
public class ServiceSession<R> {

	private static final Logger logger = LoggerFactory.getLogger(ServiceSession.class);

	public static final int POOL_SIZE = 15;

	/**
	 * The number of fatal errors tolerated while no call of this
	 * {@link ServiceSession} has succeeded yet.
	 */
	public static final int STARTUP_THRESHOLD = 10;

	/**
	 * The number of unsuccesfull calls necessary to consider the session
	 * 'broken'.
	 */
	public static final int ERRORS_IN_SEQUENCE_THRESHOLD = 100;

	/**
	 * Pool limiting the number of concurrent service invocations.
	 */
	private static final GenericObjectPool _connectionPool;

	static {
		// Static, so the limit of POOL_SIZE concurrent calls is shared by every session in the
		// JVM.
		_connectionPool = new GenericObjectPool(new ConnectionPoolObjectFactory());
		_connectionPool.setMaxActive(POOL_SIZE);
		// Callers block rather than fail when all pool objects are in use.
		_connectionPool.setWhenExhaustedAction(GenericObjectPool.WHEN_EXHAUSTED_BLOCK);
	}

	private final int _maxRetries;
	private final AtomicInteger _successCount;
	private final AtomicInteger _fatalErrorCount;
	private final AtomicInteger _soapFaultCount;
	private final AtomicInteger _retryCount;
	private final AtomicInteger _activeRequestsCount;
	private final AtomicInteger _errorsInSequence;
	/**
	 * These flags are plain fields, not volatile, so a change from one thread may not be seen at
	 * once by others.
	 */
	private boolean _startupThresholdEnabled;
	private boolean _errorsInSequenceThresholdEnabled;

	/**
	 * Constructor
	 */
	public ServiceSession() {
		this(1);
	}

	/**
	 * Constructor
	 * 
	 * @param maxRetries
	 *            the max number of retries to perform upon non-fault exceptions
	 */
	public ServiceSession(int maxRetries) {
		if (maxRetries < 0) {
			throw new IllegalArgumentException("Max retries cannot be less than 0");
		}

		_maxRetries = maxRetries;
		_successCount = new AtomicInteger(0);
		_soapFaultCount = new AtomicInteger(0);
		_fatalErrorCount = new AtomicInteger(0);
		_retryCount = new AtomicInteger(0);
		_activeRequestsCount = new AtomicInteger(0);
		_errorsInSequence = new AtomicInteger(0);
		_startupThresholdEnabled = true;
		_errorsInSequenceThresholdEnabled = true;
	}

	/**
	 * Invoke the Data Quality service.
	 * 
	 * The method distinguishes {@link SOAPFaultException}s from other
	 * exceptions. For non-Fault exceptions (like socket-exception) the method
	 * will retry a given number of times (see constructor), and if these
	 * retries also fail an exception will be returned in the
	 * {@link ServiceResult} object.
	 * 
	 * @param callable
	 *            the callable to call (contains the actual service invocation).
	 * @return a {@link ServiceResult} holding the actual response or exception.
	 */
	public ServiceResult<R> invokeService(Callable<R> callable) {
		// The pool object is returned in finally so a thrown exception cannot leak a slot.
		Object poolObject = borrowObject();
		try {
			return invokeServiceInternal(callable, poolObject, _maxRetries);
		} finally {
			returnObject(poolObject);
		}
	}

	private Object borrowObject() {
		try {
			return _connectionPool.borrowObject();
		} catch (Exception e) {
			throw new IllegalStateException("Could not borrow pool object", e);
		}
	}

	private void returnObject(Object poolObject) {
		try {
			_connectionPool.returnObject(poolObject);
		} catch (Exception e) {
			throw new IllegalStateException("Could not return pool object", e);
		}
	}

	/**
	 * Invokes a service without evaluating possible error messages. On error messages an exception will be thrown.
	 * 
	 * @param callable
	 *            the callable to call (contains the actual service invocation).
	 * @return the response of the service
	 * @throws RuntimeException
	 *             if a runtime exception is thrown during processing
	 * @throws IllegalStateException
	 *             if a non-runtime exception is thrown
	 */
	public <E> E invokeAdhocService(Callable<E> callable) throws RuntimeException, IllegalStateException {
		final ServiceResult<E> serviceResult;
		Object poolObject = borrowObject();
		try {
			serviceResult = invokeServiceInternal(callable, poolObject, _maxRetries);
		} finally {
			returnObject(poolObject);
		}
		if (!serviceResult.isSuccessful()) {
			Throwable error = serviceResult.getError();
			if (error instanceof RuntimeException) {
				throw (RuntimeException) error;
			} else {
				throw new IllegalStateException("Error occurred while invoking service: " + error.getMessage(), error);
			}
		} else {
			return serviceResult.getResponse();
		}
	}

	private <E> ServiceResult<E> invokeServiceInternal(Callable<E> callable, Object poolObject, int retries) {
		try {
			// Every exit path decrements this counter, keeping it equal to calls in flight.
			_activeRequestsCount.incrementAndGet();
			E result = callable.call();
			_activeRequestsCount.decrementAndGet();
			// Any success resets the run of consecutive errors to zero.
			_errorsInSequence.set(0);
			_successCount.incrementAndGet();

			return new ServiceResult<E>(result);

		} catch (SOAPFaultException e) {
			_activeRequestsCount.decrementAndGet();
			_soapFaultCount.incrementAndGet();
			String faultCode = e.getFault().getFaultCode();

			// Authentication failure is thrown instead of being returned, since retrying or
			// continuing cannot help.
			if ("auth_failed".equals(faultCode)) {
				ConnectionInformation connectionInformation = ConnectionInformationContext.getConnectionInformation();
				throw new InvalidCredentialsException(connectionInformation);
			}

			// create result and add to result
			ServiceResult<E> result = new ServiceResult<E>(e);
			result.getStatusMessages().addMessage(StatusMessagesCatalog.SOAP_FAULT(e));

			return result;

		} catch (Exception e) {
			_activeRequestsCount.decrementAndGet();
			_errorsInSequence.incrementAndGet();
			// With the default of one retry, a failing call is attempted twice before being
			// treated as fatal.
			if (retries == 0) {
				_fatalErrorCount.incrementAndGet();
				return handleException(e);
			} else {
				_retryCount.incrementAndGet();

				// sleep before retrying (a critical moment, possibly
				// network/malformed connection issue)
				sleep(calculateSleepingTime(retries));

				// Retries recurse while still holding the same pool object, so a retrying call
				// keeps its slot throughout.
				return invokeServiceInternal(callable, poolObject, --retries);
			}
		}
	}

	/**
	 * Based on the session-wide retry count, not the argument: more than 2 retries so far waits
	 * 2s, more than 6 waits 4s, more than 10 waits 8s.
	 */
	protected int calculateSleepingTime(int retries) {
		if (_retryCount.get() > 10) {
			return 8000;
		} else if (_retryCount.get() > 6) {
			return 4000;
		} else if (_retryCount.get() > 2) {
			return 2000;
		} else {
			return 1000;
		}
	}

	@Override
	public String toString() {
		return "ServiceSession[successCount=" + _successCount + ",soapFaultCount=" + _soapFaultCount + ",fatalErrorCount=" + _fatalErrorCount + ",retryCount=" + _retryCount + ",activeRequestsCount="
				+ _activeRequestsCount + ",errorsInSequnce=" + _errorsInSequence + "]";
	}

	private void sleep(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException interruptedException) {
			// An interrupt only shortens the wait; the retry still happens and the interrupt flag
			// is restored, so the caller can see it.
			logger.debug("Sleep-before-retry got interrupted", interruptedException);
			Thread.currentThread().interrupt();
		}
	}

	private <E> ServiceResult<E> handleException(Throwable e) {
		// With no success yet, more than STARTUP_THRESHOLD fatal errors (or the check disabled)
		// aborts the session; disabling means the first fatal error throws.
		if (_successCount.get() == 0 && (!_startupThresholdEnabled || _fatalErrorCount.get() > STARTUP_THRESHOLD)) {
			throwException("Session seems to be entirely unsuccesfull: " + this, e);
		}

		// Disabling this check makes every fatal error throw rather than become a failed result.
		if (!_errorsInSequenceThresholdEnabled || _errorsInSequence.get() >= ERRORS_IN_SEQUENCE_THRESHOLD) {
			throwException("Session counted more than " + ERRORS_IN_SEQUENCE_THRESHOLD + " errors in sequence, which indicates that the service is down, the client disconnected or another fatal condition prevents the further processing."
					+ this, e);
		}

		// Unwraps so the socket and XML checks below can classify the underlying cause.
		if (e instanceof WebServiceException) {
			if (e.getCause() != null) {
				logger.info("Exception thrown was a WebServiceException. Handling cause exception instead.", e);
				e = e.getCause();
			}
		}

		ServiceResult<E> result = new ServiceResult<E>(e);

		if (e instanceof SocketTimeoutException) {
			result.getStatusMessages().addMessage(StatusMessagesCatalog.READ_TIMED_OUT((SocketTimeoutException) e));
		} else if (e instanceof SocketException) {
			result.getStatusMessages().addMessage(StatusMessagesCatalog.SOCKET_EXCEPTION((SocketException) e));
		} else if (e instanceof UnknownHostException) {
			result.getStatusMessages().addMessage(StatusMessagesCatalog.UNKNOWN_HOST_EXCEPTION((UnknownHostException) e));
		} else if (e instanceof XMLStreamException) {
			result.getStatusMessages().addMessage(StatusMessagesCatalog.XML_STREAM_EXCEPTION((XMLStreamException) e));
		}

		return result;
	}

	private void throwException(String description, Throwable e) {
		logger.error(description, e);

		if (e instanceof RuntimeException) {
			throw (RuntimeException) e;
		}

		throw new IllegalStateException(description, e);
	}

	public boolean isErrorsInSequenceThresholdEnabled() {
		return _errorsInSequenceThresholdEnabled;
	}

	public boolean isStartupThresholdEnabled() {
		return _startupThresholdEnabled;
	}

	public void setErrorsInSequenceThresholdEnabled(boolean errorsInSequenceThresholdEnabled) {
		_errorsInSequenceThresholdEnabled = errorsInSequenceThresholdEnabled;
	}

	public void setStartupThresholdEnabled(boolean startupThresholdEnabled) {
		_startupThresholdEnabled = startupThresholdEnabled;
	}

}
