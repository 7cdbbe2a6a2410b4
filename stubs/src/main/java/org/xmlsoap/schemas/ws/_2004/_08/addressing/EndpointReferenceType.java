// Stands in for the WS-Addressing (2004/08) binding of an endpoint reference: an address and the
// reference parameters that select a resource there.
package org.xmlsoap.schemas.ws._2004._08.addressing;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = {"address", "referenceParameters"})
public class EndpointReferenceType
{
    @XmlElement(name = "Address", required = true)
    private AttributedURI address;

    @XmlElement(name = "ReferenceParameters")
    private ReferenceParametersType referenceParameters;

    public AttributedURI getAddress()
    {
        return address;
    }

    public void setAddress(AttributedURI address)
    {
        this.address = address;
    }

    public ReferenceParametersType getReferenceParameters()
    {
        return referenceParameters;
    }

    public void setReferenceParameters(ReferenceParametersType referenceParameters)
    {
        this.referenceParameters = referenceParameters;
    }
}
