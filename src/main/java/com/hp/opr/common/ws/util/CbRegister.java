/*
 * Registers a resource path with the communication broker by handing CbClient a minimal HttpServer
 * that carries only the endpoint details: protocol, bind address, port and authentication mode.
 * The overload that takes an authentication mode builds the CbOptions and calls the overload that
 * takes options in a loop. It sleeps 500 ms after each failed attempt and stops on success, after
 * the fifth failure, or when the thread is interrupted.
 */
package com.hp.opr.common.ws.util;

import com.hp.opr.util.api.logger.Logger;
import com.hp.ov.bbc.HttpServer;
import com.hp.ov.bbc.HttpServerConnection;
import com.hp.ov.bbc.HttpServerCredentials;
import com.hp.ov.bbc.cb.CbClient;

import java.io.IOException;

/**
 * This class contains methods used to register with the BBC communication broker (CB).
 */
public final class CbRegister
{
    /**
     * Number of retries after a failed registration attempt.
     */
    private static final int RETRY = 4;


    private static final Logger s_log = Logger.get(CbRegister.class);

    /**
     * Its getters return the constructor values, plus a fixed name and version. The lifecycle and
     * credential methods do nothing and acceptConnection returns null, so an instance serves only
     * to describe the endpoint in the register call.
     */
    static final class RegistrationServer extends HttpServer
    {

        private final String m_protocol;
        private final String m_bindAddress;
        private final int m_port;
        private final String m_authMode;


        public RegistrationServer(final String protocol, final String bindAddress,
                final String authMode, final int port)
        {
            m_protocol = protocol;
            m_bindAddress = bindAddress;
            m_authMode = authMode;
            m_port = port;
        }


        @Override
        public HttpServerConnection acceptConnection() throws IOException
        {
            return null;
        }


        @Override
        public String getName()
        {
            return "RegistrationServer";
        }


        @Override
        public String getVersion()
        {
            return "00.00.000";
        }


        @Override
        public int getPort()
        {
            return m_port;
        }


        @Override
        public String getProtocol()
        {
            return m_protocol;
        }


        @Override
        public String getAuthenticateMode()
        {
            return m_authMode;
        }


        @Override
        public String getBindAddress()
        {
            return m_bindAddress;
        }


        @Override
        public void interrupt() throws IOException
        {
        }


        @Override
        public void setServerCredentialsProvider(
                final HttpServerCredentials httpServerCredentials)
        {
        }


        @Override
        public void shutdown() throws IOException
        {
        }
    }

    private CbRegister()
    {
    }


    /**
     * The server's authentication mode is read from the same options passed to CbClient, so the
     * two always agree. This overload makes a single attempt and returns CbClient's result without
     * retrying.
     */
    public static boolean register(final String resPath, final String protocol,
            final String bindAddress, final int restPort, final CbClient.CbOptions options)
    {
        final RegistrationServer registrationServer =
                new RegistrationServer(protocol, bindAddress,
                        options.getAuthenticationMode(), restPort);

        return CbClient.register(resPath, registrationServer, options);
    }


    public static boolean register(final String resPath, final String protocol,
            final String bindAddress, final int port, final String authenticationMode)
    {

        // Counts failed attempts; it is incremented only after a failure.
        int numOfTry = 0;

        final CbClient.CbOptions options = new CbClient.CbOptions();
        options.setAuthenticationMode(authenticationMode);


        while (!register(resPath, protocol, bindAddress, port, options))
        {
            numOfTry++;
            // With RETRY = 4, the fifth failure makes numOfTry 5, which exceeds 4, so there are at
            // most five attempts and four sleeps before false is returned.
            if (numOfTry > RETRY)
            {
                s_log.error("Registration with the CB failed for path: ", resPath);
                return false;
            }

            try
            {
                // If interrupted, the interrupt flag is restored and no further attempt is made.
                Thread.sleep(500); // NOSONAR
            }
            catch (InterruptedException e1)
            {
                // Re-setting the interrupt flag lets callers up the stack still see the
                // interruption after this method returns false.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

}
