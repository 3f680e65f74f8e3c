/*
 * Reads the WsdlServiceEndpoint.properties class path resource into one shared instance, then
 * builds endpoint URLs from its patterns by putting a host name in {0} and a port in {1}.
 */
package com.hi.contacts.services;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Properties;

public class WsdlServiceEndpointUtils {
    
    private static WsdlServiceEndpointUtils wsdlServiceEndpointUtil;
    Properties properties = new Properties();

    private WsdlServiceEndpointUtils(){
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("WsdlServiceEndpoint.properties")) {
            properties.load(in);
        } catch (IOException ex) {
            // A read failure is rethrown unchecked, and the shared field stays null, so the next
            // getInstance call tries again.
            throw new RuntimeException(ex);
        }  
    }
    
    public static WsdlServiceEndpointUtils getInstance(){
        if (wsdlServiceEndpointUtil == null) {
            wsdlServiceEndpointUtil = new WsdlServiceEndpointUtils();
        }
        return wsdlServiceEndpointUtil;
    }
    
    public String lookup(String serviceWsdl){
        return properties.getProperty(serviceWsdl);
    }
    
    public String getWsdlServiceEndpointUrl(String serviceName, String hostName, String port){
        String wsdlUrlFormatString = lookup(serviceName);
        if (wsdlUrlFormatString == null) {
            return null;
        }
        return MessageFormat.format(wsdlUrlFormatString, new Object[]{hostName, port});
    }
}
