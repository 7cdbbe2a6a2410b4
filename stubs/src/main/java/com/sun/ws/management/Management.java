// Stands in for the WS-Management layer of the WS-Management client library's messages: resource
// URI, operation timeout and options in the SOAP header.
package com.sun.ws.management;

import com.sun.ws.management.addressing.Addressing;

import java.util.Set;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.datatype.Duration;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

import org.dmtf.schemas.wbem.wsman._1.wsman.ObjectFactory;
import org.dmtf.schemas.wbem.wsman._1.wsman.OptionType;
import org.w3c.dom.Document;

/**
 * Writes the wsman header parts into the message's SOAP header, which may be shared with other
 * layers over the same message. Each setter first removes any header of the same name, so a second
 * call replaces the first. setOptions wraps every option in one OptionSet.
 */
public class Management extends Addressing
{
    public static final String NS_URI = "http://schemas.dmtf.org/wbem/wsman/1/wsman.xsd";
    public static final QName RESOURCE_URI = new QName(NS_URI, "ResourceURI", "wsman");
    public static final QName OPERATION_TIMEOUT = new QName(NS_URI, "OperationTimeout", "wsman");
    public static final QName OPTION_SET = new QName(NS_URI, "OptionSet", "wsman");
    public static final QName OPTION = new QName(NS_URI, "Option", "wsman");

    public static final ObjectFactory FACTORY = new ObjectFactory();

    public Management() throws SOAPException
    {
        super();
    }

    public Management(Addressing other)
    {
        super(other);
    }

    /**
     * @return A new empty namespace-aware DOM document.
     */
    public static Document newDocument()
    {
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().newDocument();
        }
        catch (ParserConfigurationException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public void setResourceURI(String resourceUri) throws SOAPException
    {
        setHeaderText(RESOURCE_URI, resourceUri);
    }

    /**
     * Sets the operation timeout; null sends none.
     */
    public void setTimeout(Duration timeout) throws SOAPException
    {
        setHeaderText(OPERATION_TIMEOUT, (timeout == null) ? null : timeout.toString());
    }

    public void setOptions(Set<OptionType> options) throws SOAPException, JAXBException
    {
        removeHeaders(OPTION_SET);
        SOAPElement optionSet = getHeader().addHeaderElement(OPTION_SET);
        for (OptionType option : options)
        {
            getXmlBinding().marshal(new JAXBElement<OptionType>(OPTION, OptionType.class, option), optionSet);
        }
    }
}
