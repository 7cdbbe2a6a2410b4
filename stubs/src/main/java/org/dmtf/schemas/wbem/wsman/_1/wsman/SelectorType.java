// Stands in for the WS-Management binding of a selector: a named value that picks one instance of
// a resource.
package org.dmtf.schemas.wbem.wsman._1.wsman;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlMixed;

@XmlAccessorType(XmlAccessType.FIELD)
public class SelectorType
{
    @XmlMixed
    @XmlAnyElement(lax = true)
    private List<Object> content = new ArrayList<Object>();

    @XmlAttribute(name = "Name", required = true)
    private String name;

    public List<Object> getContent()
    {
        return content;
    }

    public void setName(String name)
    {
        this.name = name;
    }
}
