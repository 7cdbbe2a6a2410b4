// Stands in for the WS-Enumeration (2004/09) binding of an enumeration context: the server's
// token for a running enumeration.
package org.xmlsoap.schemas.ws._2004._09.enumeration;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlMixed;

@XmlAccessorType(XmlAccessType.FIELD)
public class EnumerationContextType
{
    @XmlMixed
    @XmlAnyElement(lax = true)
    private List<Object> content = new ArrayList<Object>();

    public List<Object> getContent()
    {
        return content;
    }
}
