/*
 * Holds one WS-Eventing subscription in pull mode and reads its events through WS-Enumeration Pull
 * requests. The constructor sends Subscribe and keeps the returned subscription manager and
 * enumeration context. next and nextNoRetry then pull batches into an item iterator, renew extends
 * the subscription, and unsubscribe ends it at the subscription manager. Every request goes
 * through the library's transport HttpClient. Shared state across calls is the context string, the
 * buffered items, a renew deadline at half the expiry, the last count estimate and a validity
 * flag.
 */
package com.hp.opr.common.ws.client.wsman;

import com.hp.opr.util.api.logger.Logger;
import com.sun.ws.management.Management;
import com.sun.ws.management.TimedOutFault;
import com.sun.ws.management.addressing.Addressing;
import com.sun.ws.management.client.exceptions.FaultException;
import com.sun.ws.management.enumeration.Enumeration;
import com.sun.ws.management.enumeration.EnumerationExtensions;
import com.sun.ws.management.eventing.Eventing;
import com.sun.ws.management.eventing.EventingExtensions;
import com.sun.ws.management.server.EnumerationItem;
import com.sun.ws.management.xml.XmlBinding;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.Duration;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFault;

import org.dmtf.schemas.wbem.wsman._1.wsman.AttributableURI;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlsoap.schemas.ws._2004._08.addressing.EndpointReferenceType;
import org.xmlsoap.schemas.ws._2004._08.addressing.ReferenceParametersType;
import org.xmlsoap.schemas.ws._2004._08.eventing.FilterType;
import org.xmlsoap.schemas.ws._2004._08.eventing.SubscribeResponse;

public class SubscriptionIteratorImpl implements SubscriptionIterator
{
	/**
	 * Prefix for the random message IDs of Pull and Renew requests, while Subscribe and
	 * Unsubscribe send the bare UUID.
	 */
	protected static final String UUID_SCHEME = "uuid:";
	
	/**
	 * Cleared only when a Pull returns a fault other than a timeout. hasNext returns this flag, so
	 * true does not mean an item is buffered, and once it is false both next methods return null.
	 */
	private boolean isValid = true;
	private String enumContextString = null;
    /**
     * Last total-count estimate from a Pull, or -1 when the server gave none or no Pull has run
     * yet.
     */
    private long itemCount = -1;
    /**
     * Items left over from the latest Pull; it starts empty, so the first next call always pulls.
     */
    private Iterator items = null;
    private final int maxElements;
    /**
     * Sent as 0 in every Pull request.
     */
    private final int maxCharacters;  
	private final Duration timeout;
	private final Duration expires;
	/**
	 * Deadline after which next renews before pulling. It is set to now plus half of expires at
	 * subscribe time and after each successful renew, so PT10M gives a deadline 5 minutes later.
	 */
	private Date renewDate;
	private final EndpointReferenceType epr;
	private final EndpointReferenceType subscriptionManager;
	private final XmlBinding binding;
	private static final Logger s_logger = Logger.get(SubscriptionIteratorImpl.class);
	

	public SubscriptionIteratorImpl(final EndpointReferenceType epr, final Object filter,
			final String filterDialect, final Duration expires, final int maxElements,
			final XmlBinding binding, final Object... params)
			throws SOAPException, JAXBException, FaultException, IOException, DatatypeConfigurationException
	{
		this.epr = epr;
		this.binding = binding;
		this.expires = expires;
		this.renewDate = new Date();
		// Duration.addTo changes the Date in place, which is how renewDate receives its deadline.
		Duration reducedExpires = expires.multiply(new BigDecimal("0.5"));
		reducedExpires.addTo(this.renewDate);
		System.out.println("renewDate: "+renewDate);
		// One-minute operation timeout set on the Subscribe, Pull and Unsubscribe management
		// messages.
		this.timeout = DatatypeFactory.newInstance().newDuration("P0DT0H1M0.000S");
        this.maxCharacters = 0;
        this.maxElements = maxElements;
        
        FilterType filterType = null;
        
        // Without a filter no Filter element is built; with one, the dialect defaults to XPath 1.0
        // when none is given.
        if (filter != null) 
        {
	        filterType = new FilterType();
	
	        if (filterDialect == null) 
	        {
	            filterType.setDialect("http://www.w3.org/TR/1999/REC-xpath-19991116");
	        } 
	        else 
	        {
	            filterType.setDialect(filterDialect);
	        }
	
	        filterType.getContent().add(filter);
        }
        
        // Create Initial request Subscribe
        final EventingExtensions evt = new EventingExtensions();
        evt.setAction("http://schemas.xmlsoap.org/ws/2004/08/eventing/Subscribe");
        evt.setReplyTo("http://schemas.xmlsoap.org/ws/2004/08/addressing/role/anonymous");
        evt.setMessageId(java.util.UUID.randomUUID().toString());
        evt.setTo(epr.getAddress().getValue());
        evt.setXmlBinding(binding);
        // Subscribes in Pull delivery mode with the caller's full expiry and the optional filter.
        evt.setSubscribe(null, "http://schemas.dmtf.org/wbem/wsman/1/wsman/Pull", epr, expires.toString(),
                filterType, new Object[0]);

        final Management mgmt = new Management(evt);
        mgmt.setResourceURI(this.getResourceUri(epr));
        mgmt.setTimeout(timeout);
        
        // A SOAP fault aborts construction with FaultException; the final subscriptionManager is
        // assigned only in the success branch.
        final Addressing response = com.sun.ws.management.transport.HttpClient.sendRequest(mgmt, new Map.Entry[0]);
        
        if (response.getBody().hasFault()) 
        {
        	final SOAPFault fault = response.getBody().getFault();
            throw new FaultException(fault);
        } else {
            final EventingExtensions evtResponse = new EventingExtensions(response);
            final SubscribeResponse subResponse = evtResponse.getSubscribeResponse();
            this.subscriptionManager = subResponse.getSubscriptionManager();
            // This context serves as the Pull context and as the identifier in Renew and
            // Unsubscribe.
            this.enumContextString = getEnumerationContext(subResponse);
            System.out.println("enumeration context: "+this.enumContextString);

            final List<EnumerationItem> enumItems = new ArrayList<EnumerationItem>();
            this.items = enumItems.iterator();
            return;
        }
	}
	
    /**
     * Do the Pull operation to retrieve Items.
	 * @throws FaultException 
	 * @throws IOException 
	 * @throws TimedOutFault 
	 * @throws DatatypeConfigurationException 
	 * @throws JAXBException 
     * @throws SOAPException If there is an error while reading the response.
     */
    private void doPull() throws SOAPException, JAXBException, DatatypeConfigurationException, IOException, FaultException
    {            
        // Sends one Pull for up to maxElements items using the stored context, asks for a
        // total-count estimate, and addresses it to the subscribed epr with its reference
        // parameters in the header.
        final EnumerationExtensions request = new EnumerationExtensions();
        request.setXmlBinding(binding);
        request.setPull(this.enumContextString, maxCharacters, maxElements, null);
        request.setRequestTotalItemsCountEstimate();
        
        final Management mgmt = new Management(request);
        mgmt.setTimeout(timeout);
        
        setEndpointReference(request, epr);
        
        request.setAction("http://schemas.xmlsoap.org/ws/2004/09/enumeration/Pull");
        request.setReplyTo("http://schemas.xmlsoap.org/ws/2004/08/addressing/role/anonymous");
        request.setMessageId(UUID_SCHEME + java.util.UUID.randomUUID().toString());
       
        final Addressing response = com.sun.ws.management.transport.HttpClient.sendRequest(request, new Map.Entry[0]);
        response.setXmlBinding(binding);
        
        if (response.getBody().hasFault())
        {
        	final SOAPFault fault = response.getBody().getFault();
        	final String faultString = fault.getFaultString();
        	// A fault whose text starts with the timed-out message means nothing arrived within
        	// the timeout and leaves the subscription valid; every other fault marks it invalid.
        	if (faultString.startsWith("The operation has timed out."))
        	{
        		throw new TimedOutFault(new Node[0]);
        	}
        	else
        	{
	            this.isValid = false;
        		throw new FaultException(fault);
        	}
        }
        else
        {
            final EnumerationExtensions pullResponse = new EnumerationExtensions(response);
            
            // A count of the number of remaining Items.
            if (pullResponse.getTotalItemsCountEstimate() != null) 
            {
                // The estimate is overwritten on every successful Pull.
                this.itemCount = pullResponse.getTotalItemsCountEstimate().getValue().longValue();
            } else {
                this.itemCount = -1;
            }
                        
            final List<EnumerationItem> enumItems = pullResponse.getItems();
            
            // A reply without items keeps the previous iterator, which is already exhausted
            // because Pull runs only when it is empty, so no item is seen.
            if (enumItems != null) 
            {
                items = enumItems.iterator();
            }
        }
    }
    
    /**
     * Sets To from the epr and marshals each reference parameter into the SOAP header; an epr
     * without reference parameters only gets To.
     */
    private void setEndpointReference(EnumerationExtensions mgmt, EndpointReferenceType epr) throws JAXBException, SOAPException
    {
        mgmt.setTo(epr.getAddress().getValue());
        ReferenceParametersType referenceParams = epr.getReferenceParameters();
        if (referenceParams == null)
        {
            return;
        }
        List<Object> params = referenceParams.getAny();
        Iterator iter = params.iterator();
        while (iter.hasNext())
        {
        	final Object param = iter.next();
        	binding.marshal(param, mgmt.getHeader());
        }
    }
	
	public int estimateTotalItems()
	{
		// Narrowing cast: -1 stays -1, and estimates beyond the int range wrap around.
		return (int) this.itemCount;
	}

	@Override
	public boolean hasNext()
	{
		return isValid;
	}

	@Override
	public EnumerationItem next()
	{		
		if (!this.isValid) {
			return null;
		}
		
		// If there are no more elements in the list - go get some more.
		while (!this.items.hasNext())
        {
            // Loops until a Pull yields an item. An empty batch sleeps one second and a timeout
            // fault retries at once, so this call can block for as long as the server sends
            // nothing. Any other exception is logged and returns null.
            try 
            {
                // Renewal runs before the Pull once the deadline has passed. A false result is
                // ignored, and because renewDate is then unchanged, the next pass tries again.
                if (new Date().after(renewDate)) 
                {
                    this.renew();
                }
                doPull();
                
                // If we got nothing in the previous Pull (only possibility is a Timeout)...
                if (!this.items.hasNext())
                {
                    // Sleep so we don't (crunch) the CPU
                    Thread.sleep(1000);
                }
                else
                {
                    return (EnumerationItem) this.items.next();
                }
            } 
            catch (final SOAPException e)
            {
                s_logger.error(e, "failed to enumerate next item");
                return null;
            } 
            catch (final InterruptedException e)
            {
                // Restores the interrupt flag so callers can still see the interruption.
                Thread.currentThread().interrupt();
                s_logger.error(e, "failed to enumerate next item");
                return null;
            } 
            catch (final JAXBException e)
            {
                s_logger.error(e, "failed to enumerate next item");
                return null;
            } 
            catch (final DatatypeConfigurationException e)
            {
                s_logger.error(e, "failed to enumerate next item");
                return null;
            } 
            catch (final IOException e)
            {
                s_logger.error(e, "failed to enumerate next item");
                return null;
            } 
            catch (final TimedOutFault e)
            {
                // no data was updated, try again...
                s_logger.info("Timeout fault for pull request.");
            } 
            catch (FaultException e)
            {
                s_logger.error(e, "failed to enumerate next item");
                return null;
            }
        }
		
		// Reached only when items remain buffered from an earlier Pull.
		return (EnumerationItem) this.items.next();
	}
	
	@Override
	public EnumerationItem nextNoRetry()
	{		
		if (!this.isValid) {
			return null;
		}
		
		try 
        {
			// Buffered items are served first; otherwise at most one Pull is sent, and the renew
			// deadline is not checked here.
			if (this.items.hasNext()) {
				return (EnumerationItem) this.items.next();
			}
            
            doPull();
            
            // If we got nothing in the previous Pull (only possibility is a Timeout)...
            if (!this.items.hasNext())
            {
                // An empty batch returns null, the same result as a timeout or an error.
                return null;
            }
            else
            {
                return (EnumerationItem) this.items.next();
            }
        } 
        catch (final SOAPException e)
        {
            s_logger.error(e, "failed to enumerate next item");
            return null;
        } 
        catch (final JAXBException e)
        {
            s_logger.error(e, "failed to enumerate next item");
            return null;
        } 
        catch (final DatatypeConfigurationException e)
        {
            s_logger.error(e, "failed to enumerate next item");
            return null;
        } 
        catch (final IOException e)
        {
            s_logger.error(e, "failed to enumerate next item");
            return null;
        } 
        catch (final TimedOutFault e)
        {
            // no data was updated
            s_logger.info("Timeout fault for pull request.");
            return null;
        } 
        catch (final FaultException e)
        {
            s_logger.error(e, "failed to enumerate next item");
            return null;
        }
	}

	@Override
	public boolean isFiltered()
	{
		// Returns true whether or not a filter was given.
		return true;
	}
	
	/**
	 * Renew the subscription with new expiry.
	 */
	public boolean renew()
	{
	   	// Sends Renew with the full expires to the subscribed epr, identified by the enumeration
	   	// context, and on success moves the deadline to now plus half of expires. A fault or
	   	// caught exception returns false and keeps the old deadline.
	   	try
    	{
    		final EventingExtensions request = new EventingExtensions();
    		request.setRenew(this.expires.toString());
    		request.setIdentifier(this.enumContextString);
    		request.setTo(this.epr.getAddress().getValue());
    		request.addHeaders(this.epr.getReferenceParameters());
    		request.setAction("http://schemas.xmlsoap.org/ws/2004/08/eventing/Renew");
    		request.setReplyTo("http://schemas.xmlsoap.org/ws/2004/08/addressing/role/anonymous");
            request.setMessageId(UUID_SCHEME + java.util.UUID.randomUUID().toString());        
            final Management mgmt = new Management(request);
            mgmt.setTimeout(timeout);
            final Addressing response = com.sun.ws.management.transport.HttpClient.sendRequest(request, new Map.Entry[0]);
            response.setXmlBinding(binding);
            if (response.getBody().hasFault())
            {
                s_logger.error(new FaultException(response.getBody().getFault()), "failed to renew");
                return false;
            }
            this.renewDate = new Date();
    		Duration reducedExpires = this.expires.multiply(new BigDecimal("0.5"));
    		reducedExpires.addTo(this.renewDate);
    		System.out.println("renewDate changed to: "+renewDate);
    		return true;
    	}
		catch (SOAPException e)
		{
			s_logger.error(e, "failed to renew");
		}
		catch (JAXBException e)
		{
			s_logger.error(e, "failed to renew");
		}
		catch (IOException e)
		{
			s_logger.error(e, "failed to renew");
		}
		return false;
	}
	/**
	 * This method provides a utility for WS-MAN clients to get the enumeration context
	 * from a subscribe response.
	 * 
	 * @param subscribeResponse
	 *            The subscribe response object parsed from the SOAP body.
	 * 
	 * @return A String containing the enumeration context. 
	 */
	public static String getEnumerationContext(final SubscribeResponse subscribeResponse) {

		String enumerationContext = null;

		// Only Element entries are checked; the first whose namespace and local name match the
		// enumeration context gives the result, and none matching gives null.
		for (final Object object : subscribeResponse.getAny()) {
			if (!(object instanceof Element)) {
				continue;
			}
			final Element contextElem = (Element) object;
			if (Enumeration.ENUMERATION_CONTEXT.getLocalPart().equals(
					contextElem.getLocalName())
					&& Enumeration.ENUMERATION_CONTEXT.getNamespaceURI().equals(
							contextElem.getNamespaceURI())) {
				enumerationContext = contextElem.getTextContent();
				break;
			}

		}

		return enumerationContext;
	}
	
    private String getResourceUri(EndpointReferenceType epr) 
    {
        String resourceUriString = "";
        if (epr.getReferenceParameters() == null)
        {
            return "";
        }
        
        // Every reference parameter is scanned without stopping, so the last JAXBElement holding
        // an AttributableURI wins; no match or no parameters gives an empty string.
        for (final Object object : epr.getReferenceParameters().getAny()) 
        {
            if (object instanceof JAXBElement)
            {
                final JAXBElement resourceUri = (JAXBElement) object;
                if (resourceUri.getValue() instanceof AttributableURI) 
                {
                    final AttributableURI attributableUri = (AttributableURI) resourceUri.getValue();
                    resourceUriString = attributableUri.getValue();
                }
            }

        }
        return resourceUriString;
    }

	@Override
	public boolean unsubscribe()
	{
		// Sent to the subscription manager, not the subscribed epr. The identifier starts as the
		// enumeration context and is then set from the manager's first Identifier reference
		// parameter, if one exists. A fault or caught exception returns false, and isValid is left
		// unchanged in every case.
		try
		{
			EventingExtensions evt = new EventingExtensions();
			evt.setAction("http://schemas.xmlsoap.org/ws/2004/08/eventing/Unsubscribe");
			evt.setReplyTo("http://schemas.xmlsoap.org/ws/2004/08/addressing/role/anonymous");
			evt.setMessageId(java.util.UUID.randomUUID().toString());
			evt.setTo(this.subscriptionManager.getAddress().getValue());
			evt.setIdentifier(this.enumContextString);
	        
	        Management mgmt = new Management(evt);
	        mgmt.setResourceURI(getResourceUri(this.subscriptionManager)); // Add the resourceUri here
	        mgmt.setTimeout(this.timeout);
	        
	        Eventing unsubscription = new Eventing(mgmt);
	        unsubscription.setUnsubscribe();
	        
			final ReferenceParametersType refParams = this.subscriptionManager.getReferenceParameters();
			// A manager without reference parameters is treated as an empty list.
			final List<Object> any = refParams == null ? new ArrayList<Object>() : refParams.getAny();
			for (final Object object : any)
			{
				if (object instanceof JAXBElement) 
				{
					final JAXBElement jaxbElement = (JAXBElement) object;
					if (jaxbElement.getName().equals(Eventing.IDENTIFIER))
					{
						final String subscriptionContext = (String) jaxbElement.getValue();
						unsubscription.setIdentifier(subscriptionContext);
						break;
					}
				}
			}
	        
	        final Addressing response = com.sun.ws.management.transport.HttpClient.sendRequest(mgmt, new Map.Entry[0]);
	        
			if (response.getBody().hasFault()) {
				return false;
			}
			return true;
		}
		catch (JAXBException e)
		{
			e.printStackTrace();
		}
		catch (SOAPException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return false;
	}

}
