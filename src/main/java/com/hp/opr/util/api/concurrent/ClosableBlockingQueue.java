package com.hp.opr.util.api.concurrent;

import java.util.ArrayDeque;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A bounded FIFO queue between producer and consumer threads. {@link #put} blocks while the queue
 * is full and {@link #take} while it is empty. {@link #close} ends the exchange: blocked and later
 * producers get a {@link QueueClosedException}, consumers still get the items already queued and
 * then a {@link QueueClosedException}.
 *
 * @param <E> The type of the items.
 */
@ThreadSafe
public class ClosableBlockingQueue<E>
{
    private final int m_capacity;
    private final ArrayDeque<E> m_items;
    private final ReentrantLock m_lock = new ReentrantLock();
    private final Condition m_notEmpty = m_lock.newCondition();
    private final Condition m_notFull = m_lock.newCondition();
    private boolean m_closed = false;

    /**
     * @param capacity The most items the queue holds; at least 1.
     */
    public ClosableBlockingQueue(int capacity)
    {
        if (capacity < 1)
        {
            throw new IllegalArgumentException("capacity must be at least 1: " + capacity);
        }
        m_capacity = capacity;
        m_items = new ArrayDeque<E>(Math.min(capacity, 1024));
    }

    /**
     * Adds the item at the tail, waiting while the queue is full.
     *
     * @throws QueueClosedException if the queue is closed before the item could be added.
     */
    public void put(E item) throws InterruptedException, QueueClosedException
    {
        if (item == null)
        {
            throw new NullPointerException("null item");
        }
        m_lock.lockInterruptibly();
        try
        {
            while (!m_closed && m_items.size() >= m_capacity)
            {
                m_notFull.await();
            }
            if (m_closed)
            {
                throw new QueueClosedException("queue is closed");
            }
            m_items.addLast(item);
            m_notEmpty.signal();
        }
        finally
        {
            m_lock.unlock();
        }
    }

    /**
     * Removes the item at the head, waiting while the queue is empty and open.
     *
     * @throws QueueClosedException if the queue is closed and empty.
     */
    public E take() throws InterruptedException, QueueClosedException
    {
        m_lock.lockInterruptibly();
        try
        {
            while (!m_closed && m_items.isEmpty())
            {
                m_notEmpty.await();
            }
            if (m_items.isEmpty())
            {
                throw new QueueClosedException("queue is closed");
            }
            E item = m_items.removeFirst();
            m_notFull.signal();
            return item;
        }
        finally
        {
            m_lock.unlock();
        }
    }

    /**
     * @return The item at the head, removed, or null if the queue is empty. Never blocks, and
     *         works on a closed queue too.
     */
    public E poll()
    {
        m_lock.lock();
        try
        {
            E item = m_items.pollFirst();
            if (item != null)
            {
                m_notFull.signal();
            }
            return item;
        }
        finally
        {
            m_lock.unlock();
        }
    }

    /**
     * Moves up to maxItems items from the head into the list without blocking.
     *
     * @return The number of items moved.
     */
    public int drainTo(List<E> target, int maxItems)
    {
        m_lock.lock();
        try
        {
            int count = 0;
            while (count < maxItems && !m_items.isEmpty())
            {
                target.add(m_items.removeFirst());
                count++;
            }
            if (count > 0)
            {
                m_notFull.signalAll();
            }
            return count;
        }
        finally
        {
            m_lock.unlock();
        }
    }

    /**
     * Closes the queue and wakes every waiting thread. Closing twice does nothing more.
     */
    public void close()
    {
        m_lock.lock();
        try
        {
            m_closed = true;
            m_notEmpty.signalAll();
            m_notFull.signalAll();
        }
        finally
        {
            m_lock.unlock();
        }
    }
}
