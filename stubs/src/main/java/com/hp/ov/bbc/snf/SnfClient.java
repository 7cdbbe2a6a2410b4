// Stands in for the client of the agent's store-and-forward library: requests that are sent wait in
// its queue until delivery, which posts them in order through the HTTP client and stops at the
// first that fails (it stays queued for the next delivery).
package com.hp.ov.bbc.snf;

import com.hp.ov.bbc.HttpClient;
import com.hp.ov.xpl.config.Configuration;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Queues requests in memory; startDelivery posts them oldest first on one daemon thread, removing
 * each only after its post succeeds, and the thread ends on an empty queue or the first failure,
 * so delivery must be started again.
 */
public final class SnfClient
{
    private final HttpClient m_httpClient;
    private final String m_component;
    private final Deque<Object[]> m_queue = new ArrayDeque<Object[]>();
    private Thread m_delivery;

    private SnfClient(HttpClient httpClient, String component)
    {
        m_httpClient = httpClient;
        m_component = component;
    }

    public static SnfClient getInstance(HttpClient httpClient, Configuration config, String component) throws IOException
    {
        if (httpClient == null)
        {
            throw new IOException("No HTTP client for store-and-forward of " + component);
        }
        return new SnfClient(httpClient, component);
    }

    public SnfOutputRequest createOutputRequest(Target target) throws IOException
    {
        return new SnfOutputRequest(this, target);
    }

    public synchronized boolean isDelivering()
    {
        return m_delivery != null;
    }

    public synchronized void startDelivery()
    {
        if (m_delivery == null)
        {
            m_delivery = new Thread(this::deliver, "snf-" + m_component);
            m_delivery.setDaemon(true);
            m_delivery.start();
        }
    }

    synchronized void queue(Target target, byte[] body)
    {
        m_queue.addLast(new Object[] {target, body});
    }

    private void deliver()
    {
        while (true)
        {
            Object[] next;
            synchronized (this)
            {
                next = m_queue.peekFirst();
                if (next == null)
                {
                    m_delivery = null;
                    return;
                }
            }
            try
            {
                m_httpClient.post(((Target) next[0]).getUriAsString(), (byte[]) next[1]);
            }
            catch (IOException e)
            {
                synchronized (this)
                {
                    m_delivery = null;
                }
                return;
            }
            synchronized (this)
            {
                m_queue.removeFirst();
            }
        }
    }
}
