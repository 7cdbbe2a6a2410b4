// Stands in for the message of the WS-Management client library: a SOAP 1.2 message (SAAJ) with
// the XML binding its payloads are read and written with. A message built over another one shares
// its SOAP message, binding and content type, so each layer (addressing, management, transfer,
// enumeration, eventing) adds its parts to the same message.
package com.sun.ws.management;

import com.sun.ws.management.transport.ContentType;
import com.sun.ws.management.xml.XmlBinding;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Message
{
    private static final class Parts
    {
        private final SOAPMessage m_soap;
        private XmlBinding m_binding;
        private ContentType m_contentType = ContentType.DEFAULT_CONTENT_TYPE;

        private Parts(SOAPMessage soap)
        {
            m_soap = soap;
        }
    }

    private static XmlBinding s_defaultBinding;

    private final Parts m_parts;

    public Message() throws SOAPException
    {
        m_parts = new Parts(MessageFactory.newInstance(SOAPConstants.SOAP_1_2_PROTOCOL).createMessage());
    }

    public Message(Message other)
    {
        m_parts = other.m_parts;
    }

    /**
     * Reads a whole SOAP 1.2 message from the stream.
     */
    public Message(InputStream in) throws SOAPException, IOException
    {
        byte[] bytes = in.readAllBytes();
        MimeHeaders headers = new MimeHeaders();
        headers.addHeader("Content-Type", ContentType.DEFAULT_CONTENT_TYPE.toString());
        m_parts = new Parts(MessageFactory.newInstance(SOAPConstants.SOAP_1_2_PROTOCOL).createMessage(headers, new ByteArrayInputStream(bytes)));
        m_parts.m_soap.getSOAPPart().getEnvelope();
    }

    public SOAPEnvelope getEnvelope() throws SOAPException
    {
        return m_parts.m_soap.getSOAPPart().getEnvelope();
    }

    public SOAPBody getBody() throws SOAPException
    {
        return getEnvelope().getBody();
    }

    public SOAPHeader getHeader() throws SOAPException
    {
        SOAPHeader header = getEnvelope().getHeader();
        return (header == null) ? getEnvelope().addHeader() : header;
    }

    /**
     * @return The binding set on the message, else one over the WS-* bindings alone.
     */
    public XmlBinding getXmlBinding()
    {
        if (m_parts.m_binding == null)
        {
            synchronized (Message.class)
            {
                if (s_defaultBinding == null)
                {
                    try
                    {
                        s_defaultBinding = new XmlBinding(null);
                    }
                    catch (JAXBException e)
                    {
                        throw new IllegalStateException("Cannot bind the WS-Management schemas", e);
                    }
                }
            }
            return s_defaultBinding;
        }
        return m_parts.m_binding;
    }

    public void setXmlBinding(XmlBinding binding)
    {
        m_parts.m_binding = binding;
    }

    public ContentType getContentType()
    {
        return m_parts.m_contentType;
    }

    public void setContentType(ContentType contentType)
    {
        m_parts.m_contentType = contentType;
    }

    public void addNamespaceDeclarations(Map<String, String> namespaces) throws SOAPException
    {
        for (Map.Entry<String, String> entry : namespaces.entrySet())
        {
            getEnvelope().addNamespaceDeclaration(entry.getKey(), entry.getValue());
        }
    }

    public void writeTo(OutputStream out) throws SOAPException, IOException
    {
        if (m_parts.m_soap.saveRequired())
        {
            m_parts.m_soap.saveChanges();
        }
        m_parts.m_soap.writeTo(out);
    }

    @Override
    public String toString()
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try
        {
            writeTo(out);
        }
        catch (SOAPException | IOException e)
        {
            return e.toString();
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Replaces the header elements of the name by one with the text; a null text only removes.
     */
    protected void setHeaderText(QName name, String text) throws SOAPException
    {
        removeHeaders(name);
        if (text != null)
        {
            getHeader().addHeaderElement(name).addTextNode(text);
        }
    }

    protected void removeHeaders(QName name) throws SOAPException
    {
        for (SOAPElement element : children(getHeader(), name))
        {
            element.detachNode();
        }
    }

    /**
     * @return The first header element of the name, or null.
     */
    protected SOAPElement getHeaderElement(QName name) throws SOAPException
    {
        SOAPHeader header = getEnvelope().getHeader();
        List<SOAPElement> found = (header == null) ? new ArrayList<SOAPElement>() : children(header, name);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Empties the body and gives it one element of the name for the operation's content.
     */
    protected SOAPElement newBodyElement(QName name) throws SOAPException
    {
        getBody().removeContents();
        return getBody().addBodyElement(name);
    }

    /**
     * @return The first element of the body, or null when it is empty.
     */
    protected Element getBodyElement() throws SOAPException
    {
        for (Node node = getBody().getFirstChild(); node != null; node = node.getNextSibling())
        {
            if (node instanceof Element)
            {
                return (Element) node;
            }
        }
        return null;
    }

    /**
     * @return The body's first element read through the binding, or null when the body is empty.
     */
    protected Object readBody() throws SOAPException, JAXBException
    {
        Element element = getBodyElement();
        return (element == null) ? null : getXmlBinding().unmarshal(element);
    }

    protected static List<SOAPElement> children(SOAPElement parent, QName name)
    {
        List<SOAPElement> found = new ArrayList<SOAPElement>();
        for (Iterator<?> it = parent.getChildElements(name); it.hasNext();)
        {
            Object child = it.next();
            if (child instanceof SOAPElement)
            {
                found.add((SOAPElement) child);
            }
        }
        return found;
    }
}
