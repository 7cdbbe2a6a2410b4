/*
 * Walks the items of a remote WS-Management enumeration one at a time, fetching them in batches
 * over HTTP. The constructor opens the enumeration and keeps the first batch. hasNext and next
 * drain the current batch and send a Pull for the next one when it runs out, and release ends the
 * enumeration on the server. Each Pull reply replaces the shared context, item iterator, end flag
 * and item estimate, and nothing is synchronized, so use an instance in order: construct, iterate,
 * release.
 */
package com.hp.opr.common.ws.client.wsman;

import com.hp.opr.util.api.logger.Logger;
import com.sun.ws.management.Management;
import com.sun.ws.management.addressing.Addressing;
import com.sun.ws.management.client.exceptions.FaultException;
import com.sun.ws.management.enumeration.EnumerationExtensions;
import com.sun.ws.management.server.EnumerationItem;
import com.sun.ws.management.server.EnumerationIterator;
import com.sun.ws.management.transport.HttpClient;
import com.sun.ws.management.xml.XmlBinding;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import javax.xml.bind.JAXBException;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.Duration;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFault;

import org.dmtf.schemas.wbem.wsman._1.wsman.DialectableMixedDataType;
import org.dmtf.schemas.wbem.wsman._1.wsman.OptionType;
import org.xmlsoap.schemas.ws._2004._08.addressing.EndpointReferenceType;
import org.xmlsoap.schemas.ws._2004._08.addressing.ReferenceParametersType;
import org.xmlsoap.schemas.ws._2004._09.enumeration.EnumerateResponse;
import org.xmlsoap.schemas.ws._2004._09.enumeration.EnumerationContextType;

/**
 * WS-Management enumeration iterator. The constructor sends Enumerate, further items come from
 * Pull requests made on demand, and release sends Release. A Pull failure in hasNext is thrown
 * as an unchecked exception; a Pull failure in next is swallowed.
 */
public class EnumerationIteratorImpl implements EnumerationIterator 
{
    private static final Logger s_logger = Logger.get(EnumerationIteratorImpl.class);    
    
    /**
     * Each Enumerate, Pull and Release message gets an id made of this prefix and a fresh random
     * UUID.
     */
    protected static final String UUID_SCHEME = "uuid:";
    
    /**
     * Replaced by every Pull reply; its first content value is the context string sent in Pull and
     * Release.
     */
    private EnumerationContextType m_enumContext;
    /**
     * Server's total item estimate, or -1 when none was given.
     */
    private long m_itemCount = -1;
    /**
     * Raw iterator over the current batch; starting with an empty one means it is never null, even
     * when the first reply had no item list and the sequence had ended.
     */
    private Iterator m_items = Collections.emptyList().iterator();
    private boolean m_eos = false;
    /**
     * Batch limits sent with every Pull; maxElements also goes into Enumerate.
     */
    private final int m_maxElements;
    private final int m_maxCharacters;
    /**
     * Stays null when maxTime is zero or negative, and is passed as the timeout of every request.
     */
    private final Duration m_timeout;
    private final EndpointReferenceType m_epr;
    private final XmlBinding m_binding;
    
    /**
     * Sends Enumerate synchronously and throws FaultException when the response carries a SOAP
     * fault. If the response has no item list and the sequence has not ended, it pulls at once so
     * that items are ready.
     */
    public EnumerationIteratorImpl(final EndpointReferenceType epr,
            final Object filter,
            final String filterDialect,
            final String expires,
            final int maxElements,
            final int maxCharacters,
            final int maxTime,
            final EnumerationExtensions.Mode mode,
            final boolean getItemCount,
            final HashSet<OptionType> options,
            final XmlBinding binding,
            final Object... params) 
        throws SOAPException,
               JAXBException,
               FaultException,
               IOException,
               DatatypeConfigurationException
    {
        final EnumerationExtensions request = new EnumerationExtensions();
        m_binding = binding;
        request.setXmlBinding(binding);
        DialectableMixedDataType filterType;
        // A filter is wrapped with its dialect, which defaults to XPath 1.0 when none is given;
        // without a filter the request carries none.
        if (filter != null) {
            filterType = Management.FACTORY.createDialectableMixedDataType();
            if (filterDialect == null)
                filterType.setDialect("http://www.w3.org/TR/1999/REC-xpath-19991116");
            else
                filterType.setDialect(filterDialect);
            filterType.getContent().add(filter);
        } else
            filterType = null;
        
        // newDuration(long) reads maxTime as milliseconds, e.g. 30000 gives a 30 second duration.
        if (maxTime > 0) {
            m_timeout = DatatypeFactory.newInstance().newDuration(maxTime);
        } else
            m_timeout = null;
        
        m_maxCharacters = maxCharacters;
        m_maxElements = maxElements;
        m_epr = epr;
        request.setEnumerate(null,
                getItemCount,
                true,
                maxElements,
                expires,
                filterType,
                mode,
                params);
        // WS-Addressing headers: target address, reference parameters, Enumerate action, anonymous
        // reply-to and a fresh message id.
        request.setTo(epr.getAddress().getValue());
        request.addHeaders(epr.getReferenceParameters());
        request.setAction("http://schemas.xmlsoap.org/ws/2004/09/enumeration/Enumerate");
        request.setReplyTo("http://schemas.xmlsoap.org/ws/2004/08/addressing/role/anonymous");
        request.setMessageId(UUID_SCHEME + UUID.randomUUID().toString());
        final Management mgmt = new Management(request);
        //Setting the timeout
        mgmt.setTimeout(m_timeout);
        // Options are set only when the set is non-empty.
        if ((options != null) && (options.size() > 0)) {
            mgmt.setOptions(options);
        }
        //send the request
        final Addressing response = HttpClient.sendRequest(request);
        response.setXmlBinding(binding);
        if (response.getBody().hasFault()) {
            final SOAPFault fault = response.getBody().getFault();
            throw new FaultException(fault);
        }
        final EnumerationExtensions enuResponse = new EnumerationExtensions(response);
        // The end flag and item estimate come from this first reply; the estimate stays -1 when
        // absent.
        m_eos = enuResponse.isEndOfSequence();
        final EnumerateResponse enr = enuResponse.getEnumerateResponse();
        m_enumContext = enr.getEnumerationContext();
        if (enuResponse.getTotalItemsCountEstimate() != null)
            m_itemCount = enuResponse.getTotalItemsCountEstimate().getValue().longValue();
        final List<EnumerationItem> enumItems = enuResponse.getItems();
        if (enumItems != null) {
            m_items = ((List) enumItems).iterator();
        } else if (!m_eos)
            doPull();
    }
    
    @SuppressWarnings("unchecked")
    private void doPull()
        throws SOAPException,
               JAXBException,
               DatatypeConfigurationException,
               IOException,
               FaultException
    {
        // Sends one Pull for the current context with the stored limits and asks for a fresh item
        // estimate. On success it replaces context, batch, estimate and end flag from the reply. A
        // fault reply throws FaultException before any of that state changes.
        final EnumerationExtensions request = new EnumerationExtensions();
        request.setXmlBinding(m_binding);
        request.setPull(m_enumContext.getContent().get(0).toString(),
                m_maxCharacters,
                m_maxElements,
                null);
        request.setRequestTotalItemsCountEstimate();
        final Management mgmt = new Management(request);
        //setting the timeout
        mgmt.setTimeout(m_timeout);
        // Address and reference parameters come from the endpoint reference given at construction.
        setEndpointReference(request,
                m_epr);
        request.setAction("http://schemas.xmlsoap.org/ws/2004/09/enumeration/Pull");
        request.setReplyTo("http://schemas.xmlsoap.org/ws/2004/08/addressing/role/anonymous");
        request.setMessageId(UUID_SCHEME + UUID.randomUUID().toString());
        //send the request
        final Addressing response = HttpClient.sendRequest(request);
        response.setXmlBinding(m_binding);
        if (response.getBody().hasFault()) {
            final SOAPFault fault = response.getBody().getFault();
            throw new FaultException(fault);
        }
        final EnumerationExtensions pullResponse = new EnumerationExtensions(response);
        // The old context is dropped, since the next Pull or Release must send this one.
        m_enumContext = pullResponse.getPullResponse().getEnumerationContext();
        // Unlike the constructor, an absent estimate here resets the count to -1.
        if (pullResponse.getTotalItemsCountEstimate() != null)
            m_itemCount = pullResponse.getTotalItemsCountEstimate().getValue().longValue();
        else
            m_itemCount = -1;
        final List<EnumerationItem> enumItems = pullResponse.getItems();
        // With no item list the previous iterator stays, and it is always used up when a Pull is
        // made, so hasNext then reports false even if the sequence has not ended.
        if (enumItems != null)
            m_items = ((List<EnumerationItem>) enumItems).iterator();
        // True when the reply has an EndOfSequence element at all, whatever its content.
        m_eos = pullResponse.getPullResponse().getEndOfSequence() != null;
    }
    
    /**
     * Sets the target address and marshals each reference parameter into the SOAP header; with
     * none, only the address is set.
     */
    private void setEndpointReference(final EnumerationExtensions mgmt, final EndpointReferenceType epr)
            throws JAXBException, SOAPException
    {
        mgmt.setTo(epr.getAddress().getValue());
        final ReferenceParametersType referenceParams = epr.getReferenceParameters();
        if (referenceParams == null)
            return;
        @SuppressWarnings("unchecked")
        final List<Object> params = referenceParams.getAny();
        for (final Object param : params)
            m_binding.marshal(param, mgmt.getHeader());
    }
    
    @Override
    public int estimateTotalItems() 
    {
        // Returns the last estimate cast to int, or -1 when none was given.
        return (int) m_itemCount;
    }
    
    /**
     * May send a Pull over the network. A failed Pull throws IllegalStateException.
     */
    @Override
    public boolean hasNext() 
    {
        // Order matters: buffered items first, then the end flag, and only then a Pull. E.g. after
        // the last item of a batch with the sequence not ended, one Pull is sent and its new batch
        // decides the answer.
        if (m_items.hasNext()) {
            return true;
        } else if (m_eos) {
            return false;
        } else {
            try {
                doPull();
            } catch (final SOAPException e) {
                throw new IllegalStateException("Pull request failed", e);
            } catch (final JAXBException e) {
                throw new IllegalStateException("Pull request failed", e);
            } catch (final DatatypeConfigurationException e) {
                throw new IllegalStateException("Pull request failed", e);
            } catch (final IOException e) {
                throw new IllegalStateException("Pull request failed", e);
            } catch (final FaultException e) {
                throw new IllegalStateException("Pull request failed", e);
            }
            
            return m_items.hasNext();
        }
    }
    
    @Override
    public EnumerationItem next() 
    {
        // A failed Pull gives null in place of an item and is not logged. When the batch is used
        // up and the sequence has ended, no Pull is sent and the iterator's next throws
        // NoSuchElementException.
        boolean caughtException = false;
        if ((!m_items.hasNext()) && (!m_eos))
        {
            try {
                doPull();
            } catch (final SOAPException e) {
                caughtException = true;
            } catch (final JAXBException e) {
                caughtException = true;
            } catch (final DatatypeConfigurationException e) {
                caughtException = true;
            } catch (final IOException e) {
                caughtException = true;
            } catch (final FaultException e) {
                caughtException = true;
            }
        }
        
        if (caughtException) {
            return null;
        } else {
            // After a Pull that returned no item list the used-up iterator is still here, so this
            // call throws NoSuchElementException too.
            return (EnumerationItem)m_items.next();
        }
    }
    
    @Override
    public boolean isFiltered() 
    {
        // Always reports filtered results, whether or not a filter was given.
        return true;
    }
    
    @Override
    public boolean renew() 
    {
        // Never renews; no Renew message is sent.
        return false;
    }
    
    @Override
    public void release() 
    {
        // Without a context there is nothing to release and no message is sent.
        if (m_enumContext == null)
            return;
        // Errors here, a fault reply included, are only logged, so release does not pass SOAP,
        // JAXB, IO or fault exceptions to the caller.
        try {
            final EnumerationExtensions request = new EnumerationExtensions();
            request.setXmlBinding(m_binding);
            request.setRelease(m_enumContext.getContent().get(0).toString());
            setEndpointReference(request,
                    m_epr);
            final Management mgmt = new Management(request);
            //setting the timeout
            mgmt.setTimeout(m_timeout);
            request.setAction("http://schemas.xmlsoap.org/ws/2004/09/enumeration/Release");
            request.setReplyTo("http://schemas.xmlsoap.org/ws/2004/08/addressing/role/anonymous");
            request.setMessageId(UUID_SCHEME + UUID.randomUUID().toString());
            //send the request
            final Addressing response = HttpClient.sendRequest(request);
            response.setXmlBinding(m_binding);
            if (response.getBody().hasFault()) {
                final SOAPFault fault = response.getBody().getFault();
                // Thrown only to reach the FaultException handler below, which logs it.
                throw new FaultException(fault);
            }
        } catch (final SOAPException e) {
           s_logger.error(e, "failed to release");
        } catch (final JAXBException e) {
            s_logger.error(e, "failed to release");
        } catch (final IOException e) {
            s_logger.error(e, "failed to release");
        } catch (final FaultException e) {
            s_logger.error(e, "failed to release");
        }
    }
}
