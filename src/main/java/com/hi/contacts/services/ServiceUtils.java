package com.hi.contacts.services;

import com.hi.contacts.security.ConnectionInformation;
import com.hi.contacts.security.ConnectionInformationContext;
import com.hi.contacts.security.ConnectionInformationType;
import com.hi.contacts.services.exceptions.InvalidCredentialsException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Service;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utilties for creating services
 */
public class ServiceUtils {
    
	private static final Logger logger = LoggerFactory.getLogger(ServiceUtils.class);

	private static final int REQUEST_TIMEOUT_MILLIS = 120000; // 2 minutes
    
    private ServiceUtils() { }

    /**
	 * Handles an exception from the web service stack.
	 */
    @Deprecated
	public static RuntimeException handleException(WebServiceException e, Object data) {
		// A null message is possible, so it is checked before the text search; only this exact
		// phrase is treated as a failed login.
		final String message = e.getMessage();
		if (message != null && message.contains("Authorization: Authentication failed")) {
			logger.info(e.getClass().getSimpleName() + " message is masquerading a login failure", e);
			ConnectionInformation connectionInformation = ConnectionInformationContext.getConnectionInformation();
			// The credentials exception is returned rather than thrown, and may carry null if the
			// context holds no connection information.
			return new InvalidCredentialsException(connectionInformation);
		}

		if (data == null) {
			logger.error("Unexpected error occurred", e);
		} else {
			logger.error("Unexpected error occurred. Input was: " + data, e);
		}
		
		// Any other failure is returned unchanged, so callers decide whether to throw it.
		return e;
    }

    /**
     * @param serviceClass
     *            the class of the service to create
     * @param wsdlFilename
     *            the name of the WSDL resource to use
     * @return an instance of the service
     */
    public static <E extends Service> E create(Class<E> serviceClass, String wsdlFilename) {
        // service metadata
        WebServiceClient webServiceClientAnnotation = serviceClass.getAnnotation(WebServiceClient.class);
        // The service class must carry @WebServiceClient, or this line throws a
        // NullPointerException.
        String namespace = webServiceClientAnnotation.targetNamespace();
        // The local part of the service name is the class's simple name, so the class name has to
        // match the service name in the WSDL.
        QName qname = new QName(namespace, serviceClass.getSimpleName());

        // WSDL resource
        URL wsdlUrl = serviceClass.getResource(wsdlFilename);
        // The WSDL name is resolved relative to the service class's package unless it starts with
        // a slash.
        if (wsdlUrl == null) {
            throw new IllegalStateException("No such wsdl filename: " + wsdlFilename);
        }

        // construct port
        try {
            // Generated service classes expose a (URL, QName) constructor; a class without one
            // fails here and is wrapped below.
            Constructor<E> constructor = serviceClass.getConstructor(URL.class, QName.class);
            return constructor.newInstance(wsdlUrl, qname);

        } catch (Throwable e) {
            // Reflection wraps constructor failures in InvocationTargetException; it is unwrapped
            // so the real cause is reported.
            Throwable cause = e;
            if (cause instanceof InvocationTargetException) {
                cause = ((InvocationTargetException) cause).getTargetException();
            }
            throw new IllegalStateException(cause);
        }
    }
    
    /**
	 * Prepares a port (created from a javax.xml.ws.Service) before it is used.
	 * Sets request timeout + connection parameters.
	 * 
	 */
    public static <E> E preparePort(E port, String serviceId) {
        // The connection information is read from ConnectionInformationContext, so it must be set
        // before any port is prepared.
        ConnectionInformation connectionInformation = ConnectionInformationContext.getConnectionInformation();
    	if (connectionInformation == null) {
    		throw new IllegalStateException("No connection information found in the ConnectionInformationContext.");
    	}

        if (port instanceof BindingProvider) {
            BindingProvider bindingProvider = (BindingProvider) port;
            // override the target endpoint (ie. hostname, port, path)
            ConnectionInformationType connectionType = connectionInformation.getConnectionType();
            // Only on-premise connections get an endpoint built from the host and port; other
            // types keep the WSDL address unless overridden below.
            if (connectionType == ConnectionInformationType.ON_PREMISE) {
                // Get the target endpoint
                /*
                 * The WsdlServiceEndpoint.properties file maps the ServiceId to an endpoint
                 * format string, in which {0} is the hostname and {1} is the port.
                 */
                String serviceEndPoint = WsdlServiceEndpointUtils.getInstance().getWsdlServiceEndpointUrl(serviceId, connectionInformation.getHostname(), connectionInformation.getPort());
                if (serviceEndPoint == null) {
                    // With no mapping the port keeps the address from its WSDL.
                    logger.warn("No service endpoint defined in WsdlServiceEndpoint.properties for {}", port);
                } else {

                    // Override the endpoint address to set the one we want to use
                    bindingProvider.getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, serviceEndPoint);
                }
            } else if (connectionType == ConnectionInformationType.ON_DEMAND) {
                // on-demand's endpoint is fixed, but can be overridden by this
                // system property
                String propertyName = "com.hi.easydq.ondemand.endpoint." + serviceId;
                String propertyValue = System.getProperty(propertyName);
                // An empty property value is ignored, just like an absent one.
                if(propertyValue != null && !propertyValue.isEmpty()) {
                    logger.info("Replacing on-demand endpoint address based on system property: {}={}", propertyName, propertyValue);
                    bindingProvider.getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, propertyValue);
                }
                // the on-demand account logs in with HTTP basic authentication
                bindingProvider.getRequestContext().put(BindingProvider.USERNAME_PROPERTY, connectionInformation.getUsername());
                bindingProvider.getRequestContext().put(BindingProvider.PASSWORD_PROPERTY, connectionInformation.getPassword());
            }
            // Set the request timeout
            bindingProvider.getRequestContext().put("com.sun.xml.internal.ws.request.timeout", REQUEST_TIMEOUT_MILLIS);
        } else {
            // A port that is not a BindingProvider is still returned, but with no timeout and no
            // endpoint override.
            logger.warn("Port does not implement the BindingProvider interface. Cannot set "
                    + "timeout, endpoint address and more! Errors may follow...");
        }

        return port;
    }
}
