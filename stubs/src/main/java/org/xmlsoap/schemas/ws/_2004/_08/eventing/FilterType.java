// Stands in for the WS-Eventing (2004/08) binding of a subscription filter: an expression in a
// dialect.
package org.xmlsoap.schemas.ws._2004._08.eventing;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlMixed;

@XmlAccessorType(XmlAccessType.FIELD)
public class FilterType
{
    @XmlMixed
    @XmlAnyElement(lax = true)
    private List<Object> content = new ArrayList<Object>();

    /**
     * Unlike the generated class, there is no getDialect to read this back.
     */
    @XmlAttribute(name = "Dialect")
    private String dialect;

    public List<Object> getContent()
    {
        return content;
    }

    public void setDialect(String dialect)
    {
        this.dialect = dialect;
    }
}
