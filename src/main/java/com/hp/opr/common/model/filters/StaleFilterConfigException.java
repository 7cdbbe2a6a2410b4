package com.hp.opr.common.model.filters;

import com.hp.opr.common.store.StaleStateException;
import com.hp.opr.common.util.ExceptionWithMessageId;

/**
 * Signals that a <code>FilterConfiguration</code> to be stored is not an
 * updated version of the current version found in the database.
 */
public class StaleFilterConfigException extends FilterStorageException implements
        ExceptionWithMessageId {

    private static final long serialVersionUID = -3310288366069969437L;
    
    /**
     * Keeps the store's StaleStateException as the cause.
     */
    public StaleFilterConfigException(String msg, StaleStateException e) {
        super(msg, e);
    }

    @Override
    public String getMessageId() {
        // Every instance returns the same message id, whatever msg it was built with.
        return "opr.newerversion.error";
    }

}
