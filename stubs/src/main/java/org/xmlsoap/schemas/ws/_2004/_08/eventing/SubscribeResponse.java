// Stands in for the WS-Eventing (2004/08) binding of the answer to Subscribe: the subscription
// manager and the further elements (such as an enumeration context) as DOM elements.
package org.xmlsoap.schemas.ws._2004._08.eventing;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.xmlsoap.schemas.ws._2004._08.addressing.EndpointReferenceType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "SubscribeResponse")
public class SubscribeResponse
{
    @XmlElement(name = "SubscriptionManager", required = true)
    private EndpointReferenceType subscriptionManager;

    @XmlAnyElement
    private List<Object> any = new ArrayList<Object>();

    public EndpointReferenceType getSubscriptionManager()
    {
        return subscriptionManager;
    }

    public List<Object> getAny()
    {
        return any;
    }
}
