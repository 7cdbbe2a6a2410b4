/*
 * Builds WS-Management SOAP requests, sends them with the stored user, password and trusted server
 * certificate, and returns the parsed response. The create, read, update and delete methods each
 * pass a WS-Transfer action URI to execute. execute fills in the addressing headers, the timeout,
 * the options, an optional body and an optional fragment header, turns a SOAP fault in the reply
 * into a FaultException, and returns the reply. The XmlBinding is shared by every request, every
 * response and the iterators this class creates. The namespace map must be set before requests so
 * that execute can declare it on each outgoing message.
 */
package com.hp.opr.common.ws.client.wsman;

import com.hp.opr.util.api.logger.Logger;
import com.sun.ws.management.Management;
import com.sun.ws.management.addressing.Addressing;
import com.sun.ws.management.client.exceptions.FaultException;
import com.sun.ws.management.enumeration.EnumerationExtensions;
import com.sun.ws.management.server.EnumerationIterator;
import com.sun.ws.management.soap.SOAP;
import com.sun.ws.management.transfer.Transfer;
import com.sun.ws.management.transfer.TransferExtensions;
import com.sun.ws.management.xml.XmlBinding;

import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.Duration;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFault;
import javax.xml.validation.Schema;

import org.dmtf.schemas.wbem.wsman._1.wsman.DialectableMixedDataType;
import org.dmtf.schemas.wbem.wsman._1.wsman.OptionType;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xmlsoap.schemas.ws._2004._08.addressing.EndpointReferenceType;
import org.xmlsoap.schemas.ws._2004._08.addressing.ReferenceParametersType;

/**
 * Generic WS-Management client.
 */
public class WsmanClientImpl {

	/**
	 * Built once from the schema and the custom packages; it marshals bodies, reference parameters
	 * and fragment headers, unmarshals responses, and is handed to each enumeration and
	 * subscription iterator.
	 */
	private final XmlBinding m_binding;
	/**
	 * Prefix for each request's message ID, e.g. "uuid:" followed by a random UUID string.
	 */
	private static final String UUID_SCHEME = "uuid:";
	
	/**
	 * A process-wide system property, so a value set by the constructor is seen by any code that
	 * reads it later in the JVM.
	 */
	private static final String KEYSTORE_PROPERTY = "javax.net.ssl.trustStore";

	private static final Logger s_logger = Logger
			.get(WsmanClientImpl.class);
	private final String m_user;
	private final String m_password;
	private final X509Certificate m_trustedServerCertificate;

	/**
	 * Stays null until setNamespaceMap is called; it is read on every execute call.
	 */
	private Map<String, String> m_namespaceMap = null;
	
	public WsmanClientImpl(Schema schema, String user, String password, X509Certificate trustedServerCertificate, String keystore, String... customPackages) throws JAXBException
	{
		m_binding = new XmlBinding(schema, customPackages);
		m_user = user;
		m_password = password;
		m_trustedServerCertificate = trustedServerCertificate;

		// use the given keystore as SSL trust store unless one is already configured
		boolean customKeystore = (keystore != null) && (keystore.length() > 0);

		// Example: if keystore is "/a/trust.jks" and the property is unset or empty, the property
		// becomes "/a/trust.jks"; if the property is already "/b/x.jks", it is left as it is.
		String sysKeystore = System.getProperty(KEYSTORE_PROPERTY);
		s_logger.debug("Before Check: Java SSL keystore is set to: '" + sysKeystore + "'");

		if ( customKeystore && ((sysKeystore == null) || (sysKeystore.length() == 0)) )
		{
			// override sysKeystore here
			if ( (keystore != null) && (keystore.length() != 0) )
			{
				sysKeystore = keystore;
			}
			else
			{
				sysKeystore = "";
			}

			s_logger.debug("Changing keystore to: '" + sysKeystore + "'");
			// Only reached when a non-empty keystore was passed and no trust store was configured,
			// so an existing setting is never overwritten.
			System.setProperty(KEYSTORE_PROPERTY, sysKeystore);
		}

		if (s_logger.isDebugEnabled())
		{
			s_logger.debug("After Check: Java SSL keystore is set to: '" + System.getProperty(KEYSTORE_PROPERTY) + "'");
		}
	}
	
	public EndpointReferenceType create(Object content, EndpointReferenceType epr) throws SOAPException, JAXBException, DatatypeConfigurationException, IOException, FaultException 
	{
		// Defaults are no filter, no options and a timeout of Integer.MAX_VALUE milliseconds.
		return create(content, epr, null, null, null, Integer.MAX_VALUE, null);
	}

	@SuppressWarnings("unchecked")
	public EndpointReferenceType create(Object content, EndpointReferenceType epr, String filter, Map<String, String> filterNamespaces, String filterDialect, int maxTime, HashSet<OptionType> options) throws SOAPException, JAXBException, DatatypeConfigurationException, IOException, FaultException 
	{
		// Create sends the content as the body and expects an endpoint reference to the new
		// resource back.
		Addressing response = execute("http://schemas.xmlsoap.org/ws/2004/09/transfer/Create", content, epr, filter, filterNamespaces, filterDialect, maxTime, options);
		Transfer xferResponse = new Transfer(response);
		JAXBElement<EndpointReferenceType> payload = (JAXBElement<EndpointReferenceType>) xferResponse.getResource();
		
		// A null resource gives a null result; otherwise the endpoint reference is unwrapped from
		// its JAXBElement.
		return (payload == null) ? null : payload.getValue();
	}
	
	public Object read(EndpointReferenceType epr) throws SOAPException, JAXBException, DatatypeConfigurationException, IOException, FaultException 
	{
		return read(epr, null, null, null, Integer.MAX_VALUE, null);
	}
	
	public Object read(EndpointReferenceType epr, String filter, Map<String, String> filterNamespaces, String filterDialect, int maxTime, HashSet<OptionType> options) throws SOAPException, JAXBException, DatatypeConfigurationException, IOException, FaultException 
	{
		Addressing response = execute("http://schemas.xmlsoap.org/ws/2004/09/transfer/Get", null, epr, filter, filterNamespaces, filterDialect, maxTime, options);
		TransferExtensions xferResponse = new TransferExtensions(response);
		Object payload = xferResponse.getResource();
		
		// A JAXB-bound payload comes back as its unwrapped value; any other payload is returned as
		// it is.
		if(payload instanceof JAXBElement<?>) {
			return ((JAXBElement<?>)payload).getValue();
		}
		
		return payload;
	}
	
	public Object update(Object content, EndpointReferenceType epr) throws SOAPException, JAXBException, DatatypeConfigurationException, IOException, FaultException 
	{
		return update(content, epr, null, null, null, Integer.MAX_VALUE, null);
	}
	
	public Object update(Object content, EndpointReferenceType epr, String filter, Map<String, String> filterNamespaces, String filterDialect, int maxTime, HashSet<OptionType> options) throws SOAPException, JAXBException, DatatypeConfigurationException, IOException, FaultException 
	{
		// Put sends the new content and returns the resource representation from the reply,
		// unwrapped in the same way as read.
		Addressing response = execute("http://schemas.xmlsoap.org/ws/2004/09/transfer/Put", content, epr, filter, filterNamespaces, filterDialect, maxTime, options);
		TransferExtensions xferResponse = new TransferExtensions(response);
		Object payload = xferResponse.getResource();
		
		if(payload instanceof JAXBElement<?>) {
			return ((JAXBElement<?>)payload).getValue();
		}
		
		return payload;
	}
	
	public void delete(EndpointReferenceType epr) throws IOException, JAXBException, SOAPException, DatatypeConfigurationException, FaultException
	{
		delete(epr, null, null, null, Integer.MAX_VALUE, null); 
	}
	
	public void delete(EndpointReferenceType epr, String filter, Map<String, String> filterNamespaces, String filterDialect, int maxTime, HashSet<OptionType> options) throws IOException, JAXBException, SOAPException, DatatypeConfigurationException, FaultException
	{
		// The response body is discarded, but a fault in it still surfaces as a FaultException
		// thrown by execute.
		execute("http://schemas.xmlsoap.org/ws/2004/09/transfer/Delete", null, epr, filter, filterNamespaces, filterDialect, maxTime, options);
	}
	
	
	public Addressing execute(String action, Object content, EndpointReferenceType epr, String filter, Map<String, String> filterNamespaces, String filterDialect, int maxTime, HashSet<OptionType> options) throws SOAPException, JAXBException, DatatypeConfigurationException, IOException, FaultException
	{
		// Every call builds a new message, so requests do not share header state.
		TransferExtensions transfer = new TransferExtensions();
		transfer.setXmlBinding(m_binding);
		// Namespace declarations are added only for a non-null, non-empty map.
		if ( (m_namespaceMap != null) && (m_namespaceMap.size() > 0) )
		{
			transfer.addNamespaceDeclarations(m_namespaceMap);
		}
		transfer.setAction(action);
		// An anonymous ReplyTo asks the service to send the reply back on the same connection.
		transfer.setReplyTo("http://schemas.xmlsoap.org/ws/2004/08/addressing/role/anonymous");
		transfer.setMessageId(UUID_SCHEME + UUID.randomUUID().toString());
		Management mgmt = new Management(transfer);
		// epr, its address and its reference parameters are all dereferenced, so none of them may
		// be null.
		setEndpointReference(mgmt, epr);
		// maxTime is in milliseconds: 30000 becomes the duration PT30S, carried in the timeout
		// header.
		Duration timeout = DatatypeFactory.newInstance().newDuration(maxTime);
		mgmt.setTimeout(timeout);
		if ( options != null )
		{
			mgmt.setOptions(options); 
		}
		
		if (content != null) 
		{
			// A DOM Document is added to the body unchanged; any other object is marshalled
			// through the JAXB binding.
			if (content instanceof Document) 
			{
				mgmt.getBody().addDocument((Document)content);
			} 
			else 
			{
				m_binding.marshal(content, mgmt.getBody());
			}
		}
		
		// When filter is not blank, filterNamespaces is iterated in setFragmentHeader and
		// therefore must not be null.
		if(filter != null) {
			setFragmentHeader(transfer, filter, filterNamespaces, filterDialect);
		}
		
		if (s_logger.isDebugEnabled())
		{
			s_logger.debug("REQUEST:\n" + mgmt + "\n");
		}
		
		Addressing response;
		try
		{
			// Transport and authentication are done by HttpClient, using the credentials and
			// certificate captured in the constructor.
			response = HttpClient.sendRequest(mgmt, m_user, m_password, m_trustedServerCertificate);
		}
		catch (SOAPException e)
		{
			s_logger.error(e, "failed to send request");
			throw e;
		}
		catch (JAXBException e)
		{
			s_logger.error(e, "failed to send request");
			throw e;
		}
		catch (IOException e)
		{
			s_logger.error(e, "failed to send request");
			throw e;
		}
		catch (Throwable t)
		{
			s_logger.error(t, "failed to send request");
			throw new IOException(t.getMessage());
		}

		// use the binding for unmarshalling the response
		response.setXmlBinding(m_binding);

		// A fault reply is never returned; it is converted into a FaultException.
		if(response.getBody().hasFault()) 
		{
			s_logger.debug("FAULT:\n" + response + "\n");
			SOAPFault fault = response.getBody().getFault();
			throw new FaultException(fault);
		}
		
		if (s_logger.isDebugEnabled())
		{
			s_logger.debug("RESPONSE:\n" + response + "\n");
		}
		
		return response;
	}
		
	public EnumerationIterator newIterator(EndpointReferenceType epr, Object filter, String filterDialect, int maxElements) throws SOAPException, JAXBException, IOException, FaultException, DatatypeConfigurationException
	{
		// Defaults are no expiry, no character limit, a maximum time of Integer.MAX_VALUE, no
		// mode, item count requested, no options and no extra parameters.
		return newIterator(epr, filter, filterDialect, null, maxElements, 0, Integer.MAX_VALUE, null, true, null);
	}
	
	public EnumerationIterator newIterator(EndpointReferenceType epr, Object filter, 
			String filterDialect, String expires, int maxElements, int maxCharacters, int maxTime, EnumerationExtensions.Mode mode, boolean getItemCount, HashSet<OptionType> options, Object... params) throws SOAPException, JAXBException, IOException, FaultException, DatatypeConfigurationException
	{
		// The iterator gets the shared binding, so the items it returns are unmarshalled the same
		// way as transfer responses.
		return new EnumerationIteratorImpl(epr, filter, filterDialect, expires, maxElements, maxCharacters, maxTime, mode, getItemCount, options, m_binding, params);
	}
	
	public SubscriptionIterator newSubscriptionIterator(EndpointReferenceType epr, Object filter, String filterDialect, Duration expires, int maxElements) throws SOAPException, JAXBException, IOException, FaultException, DatatypeConfigurationException
	{
		// Same pattern as newIterator: the shared binding is passed to the subscription iterator.
		return new SubscriptionIteratorImpl(epr, filter, filterDialect, expires, maxElements, m_binding);
	}

	
	/**
	 * This method sets the namespace map for message marshalling. 
	 * It has to be called before the actual requests to server are done.
	 * 
	 * <p><b>No validation is performed on the map.</b></p>
	 * 
	 * @param map - map with the following structure; key: namespace prefix, value: namespace
	 */
	public void setNamespaceMap(Map<String, String> map)
	{
		// Collections.unmodifiableMap returns a read-only view, so later changes the caller makes
		// to the original map still show up in the requests.
		m_namespaceMap = Collections.unmodifiableMap(map);
	}
	
	
	/**
	 * Static helper that delegates to TransferExtensions to build an endpoint reference from an
	 * address, a resource URI and selector key/value pairs.
	 */
	public static EndpointReferenceType createEndpointReference(String address, String resource, Map<String, String> selectorMap) 
	{
		return TransferExtensions.createEndpointReference(address, resource, selectorMap); 
	}
	
	private void setEndpointReference(Management mgmt, EndpointReferenceType epr) throws JAXBException, SOAPException {
		// The endpoint address becomes the To header of the message.
		mgmt.setTo(epr.getAddress().getValue());
		  
		ReferenceParametersType referenceParams = epr.getReferenceParameters();
		List<Object> params = referenceParams.getAny();
		
		// Each reference parameter is marshalled into the SOAP header in list order, so the
		// service can identify the addressed resource.
		for(Iterator<Object> iter = params.iterator(); iter.hasNext(); ) {
			Object param = iter.next();
			m_binding.marshal(param, mgmt.getHeader());
		}	
	}
	
	@SuppressWarnings("unchecked")
	private void setFragmentHeader(TransferExtensions transfer,
			String 				filter, 
			Map<String, String> filterNamespaces, 
			String 				filterDialect) throws SOAPException, JAXBException 
	{
		
		// A null filter, or one made only of whitespace, adds no fragment header.
		if ( (filter == null) || (filter.trim().length() == 0) )
		{
			return;
		}
		
		DialectableMixedDataType dialectableMixedDataType = 
				Management.FACTORY.createDialectableMixedDataType();
		// The dialect is trimmed and set only when it is non-blank; otherwise no dialect attribute
		// is written.
		if ( (filterDialect != null) && (filterDialect.trim().length() > 0) )
			dialectableMixedDataType.setDialect(filterDialect.trim());
		// mustUnderstand="true" requires the receiver to process the fragment header or fault,
		// instead of silently ignoring it.
		dialectableMixedDataType.getOtherAttributes().put(SOAP.MUST_UNDERSTAND, Boolean.TRUE.toString());
		dialectableMixedDataType.getContent().add(filter);
		JAXBElement<DialectableMixedDataType> fragmentTransfer = Management.FACTORY.createFragmentTransfer(dialectableMixedDataType);
		Document doc = Management.newDocument();
		// Marshalled into a separate document so that namespace attributes can be added to the
		// resulting element before it is copied into the message.
		m_binding.marshal(fragmentTransfer, doc);
		Element fragmentHeader = doc.getDocumentElement();
		// Example: an entry "ns" -> "urn:x" adds xmlns:ns="urn:x" to the fragment element, so
		// "ns:" prefixes used in the filter text can be resolved.
		for (Iterator iter = filterNamespaces.entrySet().iterator(); iter.hasNext();) 
		{
			Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
			fragmentHeader.setAttributeNS("http://www.w3.org/2000/xmlns/", 
					"xmlns:" + entry.getKey(), entry.getValue());
		}
		
		
		// DOM nodes cannot be appended across documents, so the header is deep-copied into the
		// message's own document with importNode first.
		transfer.getHeader().appendChild(transfer.getHeader().getOwnerDocument().importNode(fragmentHeader, true));
	}
}
