// Stands in for the element declarations of the WS-Management (DMTF, version 1) binding.
package org.dmtf.schemas.wbem.wsman._1.wsman;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Unlike the generated factory, only DialectableMixedDataType has a plain create method here;
 * SelectorSetType, OptionType and the other types have none.
 */
@XmlRegistry
public class ObjectFactory
{
    private static final String NS = "http://schemas.dmtf.org/wbem/wsman/1/wsman.xsd";

    public DialectableMixedDataType createDialectableMixedDataType()
    {
        return new DialectableMixedDataType();
    }

    @XmlElementDecl(namespace = NS, name = "FragmentTransfer")
    public JAXBElement<DialectableMixedDataType> createFragmentTransfer(DialectableMixedDataType value)
    {
        return new JAXBElement<DialectableMixedDataType>(new QName(NS, "FragmentTransfer"), DialectableMixedDataType.class, value);
    }

    @XmlElementDecl(namespace = NS, name = "ResourceURI")
    public JAXBElement<AttributableURI> createResourceURI(AttributableURI value)
    {
        return new JAXBElement<AttributableURI>(new QName(NS, "ResourceURI"), AttributableURI.class, value);
    }

    @XmlElementDecl(namespace = NS, name = "SelectorSet")
    public JAXBElement<SelectorSetType> createSelectorSet(SelectorSetType value)
    {
        return new JAXBElement<SelectorSetType>(new QName(NS, "SelectorSet"), SelectorSetType.class, value);
    }

    @XmlElementDecl(namespace = NS, name = "TotalItemsCountEstimate")
    public JAXBElement<AttributableNonNegativeInteger> createTotalItemsCountEstimate(AttributableNonNegativeInteger value)
    {
        return new JAXBElement<AttributableNonNegativeInteger>(new QName(NS, "TotalItemsCountEstimate"), AttributableNonNegativeInteger.class, value);
    }

    @XmlElementDecl(namespace = NS, name = "Option")
    public JAXBElement<OptionType> createOption(OptionType value)
    {
        return new JAXBElement<OptionType>(new QName(NS, "Option"), OptionType.class, value);
    }
}
