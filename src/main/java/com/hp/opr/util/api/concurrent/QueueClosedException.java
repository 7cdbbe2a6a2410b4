package com.hp.opr.util.api.concurrent;

/**
 * Thrown by {@link ClosableBlockingQueue} to callers that put into a closed queue, or that take
 * from a closed queue that holds no more items.
 */
public class QueueClosedException extends Exception
{
    private static final long serialVersionUID = 1L;

    public QueueClosedException(String message)
    {
        super(message);
    }
}
