// Stands in for a request of the agent's store-and-forward library: the body is written to it, and
// send() hands it to its client's queue.
package com.hp.ov.bbc.snf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class SnfOutputRequest
{
    private final SnfClient m_client;
    private final Target m_target;
    private final ByteArrayOutputStream m_body = new ByteArrayOutputStream();
    private boolean m_sent;

    SnfOutputRequest(SnfClient client, Target target)
    {
        m_client = client;
        m_target = target;
    }

    public void write(byte[] data) throws IOException
    {
        if (m_sent)
        {
            throw new IOException("The request was sent already");
        }
        m_body.write(data);
    }

    public void send() throws IOException
    {
        if (m_sent)
        {
            throw new IOException("The request was sent already");
        }
        m_sent = true;
        m_client.queue(m_target, m_body.toByteArray());
    }
}
