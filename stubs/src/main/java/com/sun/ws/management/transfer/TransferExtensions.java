// Stands in for the WS-Management extensions of WS-Transfer in the WS-Management client library:
// the endpoint reference of a resource, selected by its resource URI and selectors.
package com.sun.ws.management.transfer;

import com.sun.ws.management.Management;
import com.sun.ws.management.addressing.Addressing;

import java.util.Map;

import javax.xml.soap.SOAPException;

import org.dmtf.schemas.wbem.wsman._1.wsman.AttributableURI;
import org.dmtf.schemas.wbem.wsman._1.wsman.SelectorSetType;
import org.dmtf.schemas.wbem.wsman._1.wsman.SelectorType;
import org.xmlsoap.schemas.ws._2004._08.addressing.AttributedURI;
import org.xmlsoap.schemas.ws._2004._08.addressing.EndpointReferenceType;
import org.xmlsoap.schemas.ws._2004._08.addressing.ReferenceParametersType;

public class TransferExtensions extends Transfer
{
    public TransferExtensions() throws SOAPException
    {
        super();
    }

    public TransferExtensions(Addressing other)
    {
        super(other);
    }

    /**
     * @return The reference to the resource at the address; its reference parameters are the
     *         resource URI and, when there are selectors, the selector set.
     */
    public static EndpointReferenceType createEndpointReference(String address, String resource, Map<String, String> selectors)
    {
        EndpointReferenceType epr = new EndpointReferenceType();
        AttributedURI to = new AttributedURI();
        to.setValue(address);
        epr.setAddress(to);
        ReferenceParametersType parameters = new ReferenceParametersType();
        if (resource != null)
        {
            AttributableURI uri = new AttributableURI();
            uri.setValue(resource);
            parameters.getAny().add(Management.FACTORY.createResourceURI(uri));
        }
        if (selectors != null && !selectors.isEmpty())
        {
            SelectorSetType set = new SelectorSetType();
            for (Map.Entry<String, String> entry : selectors.entrySet())
            {
                SelectorType selector = new SelectorType();
                selector.setName(entry.getKey());
                selector.getContent().add(entry.getValue());
                set.getSelector().add(selector);
            }
            parameters.getAny().add(Management.FACTORY.createSelectorSet(set));
        }
        epr.setReferenceParameters(parameters);
        return epr;
    }
}
