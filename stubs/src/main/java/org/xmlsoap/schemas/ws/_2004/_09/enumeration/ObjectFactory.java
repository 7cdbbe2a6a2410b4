// Stands in for the element declarations of the WS-Enumeration (2004/09) binding.
package org.xmlsoap.schemas.ws._2004._09.enumeration;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory
{
    public EnumerateResponse createEnumerateResponse()
    {
        return new EnumerateResponse();
    }

    public PullResponse createPullResponse()
    {
        return new PullResponse();
    }
}
