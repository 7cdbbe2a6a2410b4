package com.hp.opr.common.store;

import com.hp.opr.common.model.sync.EventSyncBuffer;

import java.util.List;
import java.util.UUID;

/**
 * Buffer of sync entries grouped by identifier and ordered by sequence number. saveInstance and
 * updateInstance commit; delete(entry) does not.
 */
public interface EventSyncBufferAccess {

    /**
     * Returns a list of identifier of event sync buffer entries
     * that have at least one unprocessed entry
     */
    List<String> getAvailableIdentifiers();

    /**
     * Returns 'maxEntries' event sync buffer entries that
     * are associated with the given 'identifier'
     *
     * @param identifier
     * @param maxEntries
     */
    List<EventSyncBuffer> getByIdentifier(String identifier, int maxEntries);

    /**
     * Returns 'maxEntries' event sync buffer entries
     * that have a serial number greater than the given 'sequenceNumber'.
     * @param sequenceNumber
     * @param maxEntries
     */
    List<EventSyncBuffer> getFromSequenceNumber(long sequenceNumber, int maxEntries);

    /**
     * Returns the number of entries for the given identifier.
     * @param identifier
     */
    Integer getEntryCountByIdentifier(String identifier);

    /**
     * Creates a new instance of EventSyncBuffer
     * (automatically implies commit)
     *
     * @param instance
     */
    void saveInstance(EventSyncBuffer instance);

    /**
     * Updates an event sync buffer instance
     * (automatically implies commit)
     * @param instance
     */
    void updateInstance(EventSyncBuffer instance);

    /**
     * Removes the specified entry
     * and updates the sequence numbers of all the 'lower' entries
     * accordingly. Unlike normal entities, this implies no commit.
     *
     * @param entry
     */
    void delete(EventSyncBuffer entry);

    /**
     * Removes the entry with the given sync id.
     */
    void delete(UUID syncId);

    /**
     * Sequence number to pass to getFromSequenceNumber, which returns entries numbered above it.
     */
    long getCurrentSequenceNumber();

}
