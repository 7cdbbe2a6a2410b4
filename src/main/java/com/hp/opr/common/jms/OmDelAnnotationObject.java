/*
 * Sync record for a deleted annotation, typed ANNOTATIONDELETED. It holds the annotation id, the
 * store delete event, a new-operation server list and the inherited target server list. It is
 * written to a Blob by OmSyncObject.serialize and read back by its own deserialize. switchServer
 * renames a server in both server lists.
 */
package com.hp.opr.common.jms;

import com.hp.opr.common.store.event.StoreDeleteEvent;
import com.hp.opr.common.sync.ForwardingInfoCollection;
import com.hp.opr.util.api.logger.Logger;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.UUID;

public class OmDelAnnotationObject extends OmSyncObject {

	private static final long serialVersionUID = 6148658272174762838L;

	private static final Logger s_log = Logger.get(OmDelAnnotationObject.class);

	private final UUID m_annotationId;
	private final StoreDeleteEvent m_storeDeleteEvent;
	private final ForwardingInfoCollection m_newOperationServerList;

	/**
	 * nOSL becomes the new-operation server list. switchServer calls methods on it, so it has to
	 * be non-null by the time that runs.
	 */
	public OmDelAnnotationObject(UUID annotationId, StoreDeleteEvent storeDeleteEvent, ForwardingInfoCollection nOSL, ForwardingInfoCollection targetServerList) {
		m_annotationId = annotationId;
		m_storeDeleteEvent = storeDeleteEvent;
		m_newOperationServerList = nOSL;
		m_targetServerList = targetServerList;
		m_type = UpdateType.ANNOTATIONDELETED;
	}

	public UUID getAnnotationId() {
		return m_annotationId;
	}

	public ForwardingInfoCollection getNewOperationServerList(){
		return m_newOperationServerList;
	}

	public StoreDeleteEvent getStoreDeleteEvent(){
		return m_storeDeleteEvent;
	}

	/**
	 * Same pattern as the base deserialize, but it casts to this type. Read, SQL and class-loading
	 * failures are logged and return null, and a stream holding another type raises
	 * ClassCastException.
	 */
	public static OmSyncObject deserialize(Blob blob) {
		OmDelAnnotationObject omDelAnnotationObject = null;

		try {
		    ObjectInputStream ois = new ObjectInputStream(blob.getBinaryStream());
		    try {
				omDelAnnotationObject = (OmDelAnnotationObject) ois.readObject();
		    } finally {
			ois.close();
		    }
		} catch (IOException e) {
		    s_log.error(e, "Failed to deserialize OmDelAnnotationObject");
		} catch (SQLException e) {
		    s_log.error(e, "Failed to deserialize OmDelAnnotationObject");
		} catch (ClassNotFoundException e) {
		    s_log.error(e, "Failed to deserialize OmDelAnnotationObject");
		}

		return omDelAnnotationObject;
	}

	/**
	 * Leaves the store delete event and the annotation id untouched; only the target list and the
	 * new-operation list are rewritten.
	 */
	@Override
	public void switchServer(String oldServerDnsName, String oldServerIpAddress, String newServerDnsName, String newServerIpAddress) {

		super.switchServerInternal(oldServerDnsName, oldServerIpAddress, newServerDnsName, newServerIpAddress);
		m_newOperationServerList.switchServer(oldServerDnsName, oldServerIpAddress, newServerDnsName, newServerIpAddress);
	}
}
