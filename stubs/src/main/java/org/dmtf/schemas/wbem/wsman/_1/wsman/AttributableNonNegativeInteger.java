// Stands in for the WS-Management binding of a counted value (the estimated count of items).
package org.dmtf.schemas.wbem.wsman._1.wsman;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
public class AttributableNonNegativeInteger
{
    @XmlValue
    private BigInteger value;

    public BigInteger getValue()
    {
        return value;
    }
}
