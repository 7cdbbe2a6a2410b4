/*
 * Static helpers that build Apache Wink REST clients: one trusting a given server certificate with
 * a shared timeout, and one preparing an Atom XML request to the local gateway's event-list
 * synchronization resource from InitArgsImpl settings.
 */
package com.hp.opr.common.ws.client;

import com.hp.opr.api.ws.adapter.InitArgs;
import com.hp.opr.common.ws.adapter.InitArgsImpl;

import java.security.cert.X509Certificate;

import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;

import org.apache.wink.client.ClientConfig;
import org.apache.wink.client.Resource;
import org.apache.wink.client.RestClient;

public final class WinkClientSupport
{
    private WinkClientSupport()
    {
        super();
    }
    
    /**
     * The same timeout is applied to connecting and to reading.
     */
    public static RestClient getRestClient(final Integer timeout, final X509Certificate trustedServerCertificate)
    {
        final ClientConfig config = new SecureClientConfig(trustedServerCertificate);
        config.connectTimeout(timeout).readTimeout(timeout);
        return new RestClient(config);
    }
    
    public static Resource createLocalRequest(final InitArgs initArgs)
    {
        return createLocalRequest(initArgs, null);
    }
    
    /**
     * Only an object whose class is exactly InitArgsImpl, compared by canonical name, gets a
     * request; subclasses and other InitArgs types give null.
     */
    public static Resource createLocalRequest(final InitArgs initArgs, final String id)
    {
        String initArgsClassName = initArgs.getClass().getCanonicalName();
        if (initArgsClassName.equals(InitArgsImpl.class.getCanonicalName()))
            return createRequest(((InitArgsImpl) initArgs), id);
        return null;
    }
    
    private static Resource createRequest(final InitArgsImpl initArgs, final String id)
    {
        String initArgsClassName = initArgs.getClass().getCanonicalName();
        if (!initArgsClassName.equals(InitArgsImpl.class.getCanonicalName()))
            return null;
        // A null id targets the list itself, ending the path in event_list; id "7" ends it in
        // event_list/7.
        final String address = initArgs.getLocalServerProtocol() + "://" + initArgs.getLocalServerName() + ":"
                + initArgs.getLocalServerPort().toString() + "/opr-gateway/rest/9.10/synchronization/event_list"
                + (id == null ? "" : ("/" + id));
        final ClientConfig config = new ClientConfig();
        config.connectTimeout(initArgs.getMaxTimeout()).readTimeout(initArgs.getMaxTimeout());
        final RestClient client = new RestClient(config);
        final Resource resource = client.resource(address);
        resource.accept(new String[]{MediaType.APPLICATION_ATOM_XML})
                .contentType(MediaType.APPLICATION_ATOM_XML);
        // The header is sent only when an auth value is set, and that value is appended unchanged
        // after "Basic ".
        if (initArgs.getLocalAuthHeader() != null)
        {
            resource.header(HttpHeaders.AUTHORIZATION,
                    new String[]{"Basic " + new String(initArgs.getLocalAuthHeader())});
        }
        // Returned configured but not yet invoked.
        return resource;
    }
    
}
