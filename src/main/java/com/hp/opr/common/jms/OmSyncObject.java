/*
 * Base for serializable sync records. Each record stamps its creation time and carries a target
 * server list plus an update type that the subclass constructor sets. Records convert to and from
 * a Blob through Java serialization: serialize writes the whole object graph of the concrete
 * subclass, and the static deserialize reads any subclass back as this base type. Subclasses
 * implement switchServer, and the ones here begin by calling switchServerInternal for the target
 * list.
 */
package com.hp.opr.common.jms;

import com.hp.opr.common.sync.ForwardingInfoCollection;
import com.hp.opr.util.api.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.Date;

import org.hibernate.lob.BlobImpl;

public abstract class OmSyncObject implements Serializable {

	private static final long serialVersionUID = -2797279036057541389L;

	private static final Logger s_log = Logger.get(OmSyncObject.class);

	/**
	 * Property name and value that mark a message payload as one of these objects.
	 */
	public static final String PAYLOAD_TYPE = "PAYLOAD_TYPE";
	public static final String OM_SYNC_OBJECT = "OmSyncObject";

	public static enum UpdateType {
		NEWEVENT, CHANGEDEVENT, ANNOTATIONADDED, ANNOTATIONDELETED, ANNOTATIONCHANGED
	}

	/**
	 * Set when the object is constructed. Deserialization restores the stored value, so the field
	 * reflects creation time, not the time of reading.
	 */
	protected final Date m_timeCreated = new Date();
	/**
	 * Assigned by each subclass constructor and null until then.
	 */
	protected UpdateType m_type;
	protected ForwardingInfoCollection m_targetServerList;

	public final ForwardingInfoCollection getTargetServerList() {
		return m_targetServerList;
	}

	public final Date getTimeCreated() {
		return m_timeCreated;
	}

	public final UpdateType getType() {
		return m_type;
	}

	/**
	 * Returns null if writing fails, for example when a referenced object is not serializable,
	 * since NotSerializableException is an IOException.
	 */
	public Blob serialize() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(this);
		} catch (IOException e) {
			s_log.error(e, "Failed to serialize!");
			return null;
		}

		return new BlobImpl(baos.toByteArray());
	}

	/**
	 * A null blob returns null. Read failures are logged and also return null, so callers have to
	 * handle a null result.
	 */
	public static OmSyncObject deserialize(Blob blob) {
		OmSyncObject omSyncObject = null;
		if (blob != null) {
			try {
				ObjectInputStream ois = new ObjectInputStream(blob.getBinaryStream());
				try {
					omSyncObject = (OmSyncObject) ois.readObject();
				} finally {
					ois.close();
				}
			} catch (IOException e) {
				s_log.error(e, "Failed to deserialize OmSyncObject");
			} catch (SQLException e) {
				s_log.error(e, "Failed to deserialize OmSyncObject");
			} catch (ClassNotFoundException e) {
				s_log.error(e, "Failed to deserialize OmSyncObject");
			}
		}
		return omSyncObject;
	}

	public abstract void switchServer(String oldServerDnsName, String oldServerIpAddress, String newServerDnsName, String newServerIpAddress);

	/**
	 * Requires m_targetServerList to be set; the rename itself is done by the collection.
	 */
	protected void switchServerInternal(String oldServerDnsName, String oldServerIpAddress, String newServerDnsName, String newServerIpAddress) {
		m_targetServerList.switchServer(oldServerDnsName, oldServerIpAddress, newServerDnsName, newServerIpAddress);
	}
}
