// Stands in for the WS-Management binding of an option sent with a request: a named value.
package org.dmtf.schemas.wbem.wsman._1.wsman;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
public class OptionType
{
    @XmlValue
    private String value;

    @XmlAttribute(name = "Name", required = true)
    private String name;

    @XmlAttribute(name = "MustComply")
    private Boolean mustComply;
}
