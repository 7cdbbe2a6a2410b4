// Stands in for the WS-Addressing (2004/08) binding of reference parameters: the elements a
// message to the endpoint carries in its header.
package org.xmlsoap.schemas.ws._2004._08.addressing;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class ReferenceParametersType
{
    @XmlAnyElement(lax = true)
    private List<Object> any = new ArrayList<Object>();

    public List<Object> getAny()
    {
        return any;
    }
}
