// Stands in for the WS-Management binding of an expression in a dialect (filters and fragment
// paths), with open attributes.
package org.dmtf.schemas.wbem.wsman._1.wsman;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.namespace.QName;

/**
 * Unlike the generated class, this stub has no getDialect, so the Dialect attribute can be set but
 * not read back.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class DialectableMixedDataType
{
    @XmlMixed
    @XmlAnyElement(lax = true)
    private List<Object> content = new ArrayList<Object>();

    @XmlAttribute(name = "Dialect")
    private String dialect;

    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    public List<Object> getContent()
    {
        return content;
    }

    public void setDialect(String dialect)
    {
        this.dialect = dialect;
    }

    public Map<QName, String> getOtherAttributes()
    {
        return otherAttributes;
    }
}
