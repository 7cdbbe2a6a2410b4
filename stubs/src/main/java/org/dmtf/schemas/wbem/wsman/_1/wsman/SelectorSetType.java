// Stands in for the WS-Management binding of a selector set.
package org.dmtf.schemas.wbem.wsman._1.wsman;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * Drops other attributes; the library class keeps them.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class SelectorSetType
{
    @XmlElement(name = "Selector")
    private List<SelectorType> selector = new ArrayList<SelectorType>();

    public List<SelectorType> getSelector()
    {
        return selector;
    }
}
