/*
 * A JAX-WS Service for the sanction-list service; callers must give both the WSDL location and the
 * service name.
 */
package com.hi.ws.sanctionlist;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebServiceClient;

/**
 * The sanction-list web service, described by sanctionlist.wsdl.
 */
@WebServiceClient(name = "SoapConnector", targetNamespace = "http://humaninference.com/hidl-mapped", wsdlLocation = "sanctionlist.wsdl")
public class SoapConnector extends Service {

    public SoapConnector(URL wsdlDocumentLocation, QName serviceName) {
        super(wsdlDocumentLocation, serviceName);
    }

}
