/*
 * Sync record for an added annotation, typed ANNOTATIONADDED. It holds the annotation, the store
 * insert event, a new-operation server list and the inherited target server list. It is written to
 * a Blob by OmSyncObject.serialize and read back by its own deserialize. switchServer renames a
 * server in both server lists.
 */
package com.hp.opr.common.jms;

import com.hp.opr.common.model.Annotation;
import com.hp.opr.common.store.event.StoreInsertEvent;
import com.hp.opr.common.sync.ForwardingInfoCollection;
import com.hp.opr.util.api.logger.Logger;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Blob;
import java.sql.SQLException;

public class OmNewAnnotationObject extends OmSyncObject {

	private static final long serialVersionUID = 6148658272174762838L;

	private static final Logger s_log = Logger.get(OmNewAnnotationObject.class);

	private final Annotation m_annotation;
	private final StoreInsertEvent m_storeInsertEvent;
	private final ForwardingInfoCollection m_newOperationServerList;

	/**
	 * nosl becomes the new-operation server list that switchServer rewrites later;
	 * targetServerList goes into the inherited field. Both have to be non-null before switchServer
	 * is called.
	 */
	public OmNewAnnotationObject(Annotation annotation, StoreInsertEvent storeInsertEvent, ForwardingInfoCollection nosl, ForwardingInfoCollection targetServerList) {
		m_annotation = annotation;
		m_storeInsertEvent = storeInsertEvent;
		m_newOperationServerList = nosl;
		m_targetServerList = targetServerList;
		m_type = UpdateType.ANNOTATIONADDED;
	}

	public Annotation getAnnotation() {
		return m_annotation;
	}

	public StoreInsertEvent getStoreInsertEvent(){
		return m_storeInsertEvent;
	}

	public ForwardingInfoCollection getNewOperationServerList(){
		return m_newOperationServerList;
	}

	/**
	 * Reads one object from the blob and casts it to this type. I/O, SQL and class-loading
	 * failures are logged and return null, while an object of another type raises
	 * ClassCastException.
	 */
	public static OmSyncObject deserialize(Blob blob) {
		OmNewAnnotationObject omNewAnnotationObject = null;

		try {
		    ObjectInputStream ois = new ObjectInputStream(blob.getBinaryStream());
		    try {
				omNewAnnotationObject = (OmNewAnnotationObject) ois.readObject();
		    } finally {
			ois.close();
		    }
		} catch (IOException e) {
		    s_log.error(e, "Failed to deserialize OmNewAnnotationObject");
		} catch (SQLException e) {
		    s_log.error(e, "Failed to deserialize OmNewAnnotationObject");
		} catch (ClassNotFoundException e) {
		    s_log.error(e, "Failed to deserialize OmNewAnnotationObject");
		}

		return omNewAnnotationObject;
	}

	/**
	 * Leaves the annotation and the store insert event untouched; only the target list and the
	 * new-operation list are rewritten.
	 */
	@Override
	public void switchServer(String oldServerDnsName, String oldServerIpAddress, String newServerDnsName, String newServerIpAddress) {

		super.switchServerInternal(oldServerDnsName, oldServerIpAddress, newServerDnsName, newServerIpAddress);
		m_newOperationServerList.switchServer(oldServerDnsName, oldServerIpAddress, newServerDnsName, newServerIpAddress);
	}
}
