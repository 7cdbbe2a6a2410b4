// Stands in for the WS-Management extensions of WS-Enumeration in the WS-Management client
// library: the Enumerate request with filter, mode and optimisation, the item count estimate, and
// the items of an answer.
package com.sun.ws.management.enumeration;

import com.sun.ws.management.Management;
import com.sun.ws.management.addressing.Addressing;
import com.sun.ws.management.server.EnumerationItem;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

import org.dmtf.schemas.wbem.wsman._1.wsman.AttributableNonNegativeInteger;
import org.dmtf.schemas.wbem.wsman._1.wsman.DialectableMixedDataType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlsoap.schemas.ws._2004._08.addressing.EndpointReferenceType;

/**
 * Builds the WS-Management Enumerate request and reads the extended answers through the message's
 * XML binding. setEnumerate empties the body and adds its children in a fixed order: EndTo,
 * Expires, Filter, EnumerationMode, OptimizeEnumeration with MaxElements, then the extra objects.
 * A count-estimate request goes into the header rather than the body. getItems reads only the
 * first Items element, taking wsen before wsman. Within each wsman:Item, an unmarshalled endpoint
 * reference fills the EPR and any other element fills the object, with the last of each kind kept,
 * while any other child becomes an item with no EPR.
 */
public class EnumerationExtensions extends Enumeration
{
    public enum Mode
    {
        EnumerateEPR, EnumerateObjectAndEPR
    }

    private static final String WSMAN = Management.NS_URI;
    private static final QName REQUEST_TOTAL = new QName(WSMAN, "RequestTotalItemsCountEstimate", "wsman");
    private static final QName TOTAL = new QName(WSMAN, "TotalItemsCountEstimate", "wsman");
    private static final QName WSMAN_ITEMS = new QName(WSMAN, "Items", "wsman");
    private static final QName ITEM = new QName(WSMAN, "Item", "wsman");
    private static final QName END_OF_SEQUENCE = new QName(WSMAN, "EndOfSequence", "wsman");

    public EnumerationExtensions() throws SOAPException
    {
        super();
    }

    public EnumerationExtensions(Addressing other)
    {
        super(other);
    }

    /**
     * Makes the body an Enumerate. Null arguments are left out; with optimize the first items
     * (at most maxElements when above 0) come with the answer; the further objects are written
     * after the rest.
     */
    public void setEnumerate(EndpointReferenceType endTo, boolean requestTotalItemsCountEstimate, boolean optimize, int maxElements,
            String expires, DialectableMixedDataType filter, Mode mode, Object... anys) throws SOAPException, JAXBException
    {
        SOAPElement enumerate = newBodyElement(ENUMERATE);
        if (endTo != null)
        {
            getXmlBinding().marshal(new JAXBElement<EndpointReferenceType>(END_TO, EndpointReferenceType.class, endTo), enumerate);
        }
        if (expires != null)
        {
            enumerate.addChildElement(EXPIRES).addTextNode(expires);
        }
        if (filter != null)
        {
            getXmlBinding().marshal(new JAXBElement<DialectableMixedDataType>(new QName(WSMAN, "Filter", "wsman"),
                    DialectableMixedDataType.class, filter), enumerate);
        }
        if (mode != null)
        {
            enumerate.addChildElement(new QName(WSMAN, "EnumerationMode", "wsman")).addTextNode(mode.name());
        }
        if (optimize)
        {
            enumerate.addChildElement(new QName(WSMAN, "OptimizeEnumeration", "wsman"));
            if (maxElements > 0)
            {
                enumerate.addChildElement(new QName(WSMAN, "MaxElements", "wsman")).addTextNode(Integer.toString(maxElements));
            }
        }
        for (Object any : (anys == null) ? new Object[0] : anys)
        {
            getXmlBinding().marshal(any, enumerate);
        }
        if (requestTotalItemsCountEstimate)
        {
            setRequestTotalItemsCountEstimate();
        }
    }

    public void setRequestTotalItemsCountEstimate() throws SOAPException
    {
        removeHeaders(REQUEST_TOTAL);
        getHeader().addHeaderElement(REQUEST_TOTAL);
    }

    /**
     * @return The estimate the server sent in the header, or null.
     */
    public AttributableNonNegativeInteger getTotalItemsCountEstimate() throws SOAPException, JAXBException
    {
        SOAPElement total = getHeaderElement(TOTAL);
        return (total == null) ? null : (AttributableNonNegativeInteger) ((JAXBElement<?>) getXmlBinding().unmarshal(total)).getValue();
    }

    /**
     * @return Whether an optimised Enumerate answer already ends the sequence.
     */
    public boolean isEndOfSequence() throws SOAPException
    {
        Element response = getBodyElement();
        return (response != null) && !children((SOAPElement) response, END_OF_SEQUENCE).isEmpty();
    }

    /**
     * @return The items of the answer (in its wsen:Items or wsman:Items), or null when it has none.
     */
    public List<EnumerationItem> getItems() throws SOAPException, JAXBException
    {
        SOAPElement response = (SOAPElement) getBodyElement();
        if (response == null)
        {
            return null;
        }
        List<SOAPElement> found = children(response, ITEMS);
        if (found.isEmpty())
        {
            found = children(response, WSMAN_ITEMS);
        }
        if (found.isEmpty())
        {
            return null;
        }
        List<EnumerationItem> items = new ArrayList<EnumerationItem>();
        for (Node node = found.get(0).getFirstChild(); node != null; node = node.getNextSibling())
        {
            if (!(node instanceof Element))
            {
                continue;
            }
            Element element = (Element) node;
            if (ITEM.getNamespaceURI().equals(element.getNamespaceURI()) && ITEM.getLocalPart().equals(element.getLocalName()))
            {
                Object item = null;
                EndpointReferenceType epr = null;
                for (Node part = element.getFirstChild(); part != null; part = part.getNextSibling())
                {
                    if (part instanceof Element)
                    {
                        Object value = getXmlBinding().unmarshal((Element) part);
                        if (value instanceof JAXBElement && ((JAXBElement<?>) value).getValue() instanceof EndpointReferenceType)
                        {
                            epr = (EndpointReferenceType) ((JAXBElement<?>) value).getValue();
                        }
                        else
                        {
                            item = value;
                        }
                    }
                }
                items.add(new EnumerationItem(item, epr));
            }
            else
            {
                items.add(new EnumerationItem(getXmlBinding().unmarshal(element), null));
            }
        }
        return items;
    }
}
