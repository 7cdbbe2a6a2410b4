package com.hp.opr.common.store.event;

import java.util.List;

/**
 * Distributes local store events to other servers and delivers received ones to registered
 * RemoteEventListeners. The lists handed over by HibernateChangeListenerImpl are unmodifiable
 * views of lists it clears after the send call returns, so an implementation must copy what it
 * keeps.
 */
public interface HibernateEventExchanger {
    /**
     * Distributes the given list of update events.
     * @param listToSend the update events to distribute
     * @throws Exception
     */
    void sendUpdateEvents(List<StoreUpdateEvent> listToSend) throws Exception;
	
    /**
     * Distributes the given list of insert events.
     * @param storeInsertEvents the insert events to distribute
     * @throws Exception
     */
    void sendInsertEvents(List<StoreInsertEvent> storeInsertEvents) throws Exception;
	
    /**
     * Distributes the given list of delete events.
     * @param storeDeleteEvents the delete events to distribute
     * @throws Exception
     */ 
    void sendDeleteEvents(List<StoreDeleteEvent> storeDeleteEvents) throws Exception;

	/**
     * @param remoteEventListener the <code>RemoteEventListener</code> that should be informed about new events.
     * @return <code>true</code> if the listener was added correctly and <code>false</code> otherwise.
     */
    boolean registerRemoteEventListener(RemoteEventListener remoteEventListener);
	
    /**
     * @param remoteEventListener the <code>RemoteEventListener</code> that should no longer be informed about new events.
     * @return <code>true</code> if a listener was removed and <code>false</code> otherwise.
     */
    boolean unregisterRemoteEventListener(RemoteEventListener remoteEventListener);
	
    /**
     * Called at startup.
     */
    void init();
	
    /**
     * Called when the application should shut down.
     */
    void destroy();
}
