// Stands in for the WS-Enumeration (2004/09) binding of the answer to Enumerate.
package org.xmlsoap.schemas.ws._2004._09.enumeration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Unlike the generated class, keeps no Expires or extension elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "EnumerateResponse")
public class EnumerateResponse
{
    @XmlElement(name = "EnumerationContext", required = true)
    private EnumerationContextType enumerationContext;

    public EnumerationContextType getEnumerationContext()
    {
        return enumerationContext;
    }
}
