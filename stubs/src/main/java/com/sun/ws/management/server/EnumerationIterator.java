// Stands in for the iterator over an enumeration in the WS-Management client library.
package com.sun.ws.management.server;

public interface EnumerationIterator
{
    int estimateTotalItems();

    boolean hasNext();

    EnumerationItem next();

    boolean isFiltered();

    boolean renew();

    void release();
}
