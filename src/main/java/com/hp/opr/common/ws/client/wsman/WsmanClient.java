package com.hp.opr.common.ws.client.wsman;

import com.sun.ws.management.TimedOutFault;
import com.sun.ws.management.addressing.Addressing;
import com.sun.ws.management.client.exceptions.FaultException;

import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.Map;

import javax.xml.bind.JAXBException;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.soap.SOAPException;

import org.dmtf.schemas.wbem.wsman._1.wsman.OptionType;
import org.xmlsoap.schemas.ws._2004._08.addressing.EndpointReferenceType;

public class WsmanClient
{
	private final WsmanClientImpl impl;
	
	/**
	 * Creates a client that authenticates with the given credentials.
	 * 
	 * @param username
	 * @param password
	 * @param trustedServerCertificate
	 * @param keystore
	 * @param customPackages
	 * @throws JAXBException
	 */
    public WsmanClient(final String username, final String password, 
    		X509Certificate trustedServerCertificate, final String keystore, final String... customPackages) throws JAXBException
    {
		impl = new WsmanClientImpl(null,username,password,trustedServerCertificate,keystore,customPackages);
    }
	
	/**
	 * Creates new CI
	 * 
	 * @param obj
	 * @param epr
	 * @return epr
	 * @throws IOException 
	 * @throws FaultException 
	 * @throws DatatypeConfigurationException 
	 * @throws JAXBException 
	 * @throws SOAPException 
	 */
	public EndpointReferenceType create(final Object obj, final EndpointReferenceType epr) throws SOAPException, JAXBException, DatatypeConfigurationException, IOException, FaultException
	{
		return impl.create(obj,epr);
	}
	
	/**
	 * Reads single CI
	 * 
	 * @param epr
	 * @return obj
	 * @throws IOException 
	 * @throws FaultException 
	 * @throws DatatypeConfigurationException 
	 * @throws JAXBException 
	 * @throws SOAPException 
	 */
	public Object read(final EndpointReferenceType epr) throws SOAPException, JAXBException, DatatypeConfigurationException, IOException, FaultException
	{
		return impl.read(epr);
	}

	/**
	 * Reads multiple CIs
	 * 
	 * @param epr
	 * @param filter
	 * @param filterNamespaces 
	 * @param filterDialect
	 * @param maxTime
	 * @param options
	 * @return obj
	 * @throws FaultException 
	 * @throws IOException 
	 * @throws TimedOutFault 
	 * @throws DatatypeConfigurationException 
	 * @throws JAXBException 
	 * @throws SOAPException 
	 */
	public Object read(final EndpointReferenceType epr, final String filter, final Map<String, String> filterNamespaces,
			final String filterDialect, final int maxTime, final HashSet<OptionType> options)
	throws SOAPException, JAXBException, DatatypeConfigurationException, IOException, TimedOutFault, FaultException
	{
		return impl.read(epr, filter, filterNamespaces, filterDialect, maxTime, options);
	}

	/**
	 * Delete 1 CI
	 * 
	 * @param epr
	 * @throws IOException 
	 * @throws JAXBException 
	 * @throws SOAPException 
	 * @throws DatatypeConfigurationException 
	 * @throws FaultException 
	 */
	public void delete(final EndpointReferenceType epr) throws IOException, JAXBException, SOAPException, DatatypeConfigurationException, FaultException
	{
		impl.delete(epr);
	}
	
	/**
	 * Delete all the CIs using the filter
	 * 
	 * @param epr
	 * @param filter
	 * @param filterNamespaces 
	 * @param filterDialect
	 * @param maxTime
	 * @param options
	 * @throws FaultException 
	 * @throws IOException 
	 * @throws DatatypeConfigurationException 
	 * @throws JAXBException 
	 * @throws SOAPException 
	 */
	public void delete(final EndpointReferenceType epr, final String filter, final Map<String, String> filterNamespaces,
			final String filterDialect, final int maxTime, final HashSet<OptionType> options)
	throws IOException, JAXBException, SOAPException, DatatypeConfigurationException, FaultException
	{
		impl.delete(epr, filter, filterNamespaces, filterDialect, maxTime, options);
	}
	
	/**
	 * Executes a custom action
	 * 
	 * @param action the WS-Addressing action
	 * @param obj object
	 * @param epr
	 * @param filter
	 * @param filterNamespaces 
	 * @param filterDialect
	 * @param maxTime
	 * @param options
	 * @return response
	 * @throws FaultException 
	 * @throws IOException 
	 * @throws DatatypeConfigurationException 
	 * @throws JAXBException 
	 * @throws SOAPException 
	 */
	public Addressing execute(final String action, final Object obj,
			final EndpointReferenceType epr, final String filter, final Map<String, String> filterNamespaces,
			final String filterDialect, final int maxTime, final HashSet<OptionType> options)
	throws SOAPException, JAXBException, DatatypeConfigurationException, IOException, FaultException
	{
		return impl.execute(action, obj, epr, filter, filterNamespaces, filterDialect, maxTime, options);
	}
	
	public static EndpointReferenceType createEndpointReference(String address, String resource,
			Map<String, String> selectorMap)
	{
		return WsmanClientImpl.createEndpointReference(address, resource, selectorMap);
	}
}
