// Stands in for the WS-Enumeration (2004/09) binding of the answer to Pull: the next context, and
// an EndOfSequence element (read as its text) when the enumeration has ended.
package org.xmlsoap.schemas.ws._2004._09.enumeration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "PullResponse")
public class PullResponse
{
    @XmlElement(name = "EnumerationContext")
    private EnumerationContextType enumerationContext;

    @XmlElement(name = "EndOfSequence")
    private String endOfSequence;

    public EnumerationContextType getEnumerationContext()
    {
        return enumerationContext;
    }

    public Object getEndOfSequence()
    {
        return endOfSequence;
    }
}
