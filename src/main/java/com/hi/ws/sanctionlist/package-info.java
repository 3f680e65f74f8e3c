/**
 * Makes this namespace, with qualified elements, the default for the package's JAXB types.
 */
@javax.xml.bind.annotation.XmlSchema(namespace = "http://humaninference.com/hidl-mapped", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package com.hi.ws.sanctionlist;
