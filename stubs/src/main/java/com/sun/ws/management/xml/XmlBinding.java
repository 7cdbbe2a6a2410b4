// Stands in for the XML binding of the WS-Management client library: a JAXB context over the
// WS-Addressing, WS-Transfer, WS-Enumeration, WS-Eventing and WS-Management bindings and the
// packages the caller names (each through its ObjectFactory; a package without one binds
// nothing), validated against the schema when one is given.
package com.sun.ws.management.xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.validation.Schema;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class XmlBinding
{
    private static final Class<?>[] BASE_CLASSES =
    {
        org.xmlsoap.schemas.ws._2004._08.addressing.ObjectFactory.class,
        org.xmlsoap.schemas.ws._2004._09.transfer.ObjectFactory.class,
        org.xmlsoap.schemas.ws._2004._09.enumeration.ObjectFactory.class,
        org.xmlsoap.schemas.ws._2004._08.eventing.ObjectFactory.class,
        org.dmtf.schemas.wbem.wsman._1.wsman.ObjectFactory.class,
        AnyHolder.class
    };

    private final JAXBContext m_context;
    private final Schema m_schema;

    public XmlBinding(Schema schema, String... packages) throws JAXBException
    {
        List<Class<?>> classes = new ArrayList<Class<?>>(List.of(BASE_CLASSES));
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (String name : (packages == null) ? new String[0] : packages)
        {
            try
            {
                classes.add(Class.forName(name + ".ObjectFactory", true, (loader == null) ? XmlBinding.class.getClassLoader() : loader));
            }
            catch (ClassNotFoundException e)
            {
                // a package without bound types adds nothing
            }
        }
        m_context = JAXBContext.newInstance(classes.toArray(new Class<?>[classes.size()]));
        m_schema = schema;
    }

    /**
     * Writes the object (a bound type or a JAXBElement) as the last child of the node.
     */
    public void marshal(Object object, Node node) throws JAXBException
    {
        Marshaller marshaller = m_context.createMarshaller();
        marshaller.setSchema(m_schema);
        marshaller.marshal(object, node);
    }

    /**
     * @return The element read as a bound type or a JAXBElement, or the element itself when no
     *         bound type has its name.
     */
    public Object unmarshal(Element element) throws JAXBException
    {
        Document doc;
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            doc = factory.newDocumentBuilder().newDocument();
        }
        catch (ParserConfigurationException e)
        {
            throw new JAXBException(e);
        }
        Element holder = doc.createElementNS(null, "holder");
        doc.appendChild(holder);
        holder.appendChild(doc.importNode(element, true));
        if (m_schema != null)
        {
            try
            {
                m_schema.newValidator().validate(new DOMSource(element));
            }
            catch (SAXException | IOException e)
            {
                throw new JAXBException(e);
            }
        }
        Unmarshaller unmarshaller = m_context.createUnmarshaller();
        List<Object> any = unmarshaller.unmarshal(doc, AnyHolder.class).getValue().any;
        return any.isEmpty() ? null : any.get(0);
    }
}
