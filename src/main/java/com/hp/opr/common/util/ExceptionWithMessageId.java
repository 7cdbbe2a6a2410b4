package com.hp.opr.common.util;

/**
 * prompting the remote client to pass the relative information of the exception.
 */
public interface ExceptionWithMessageId {
    /**
     * get the Id of the message the opr provide to the remote client.
     * @return the Id of the message .
     */
    String getMessageId();
}
