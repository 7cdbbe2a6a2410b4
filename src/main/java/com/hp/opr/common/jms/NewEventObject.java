/*
 * Sync record for a new event, typed NEWEVENT. It carries the event with its server list as well
 * as the inherited target server list. It can be read back from a Blob, and switchServer renames a
 * server in both the target list and the event's own forwarding information.
 */
package com.hp.opr.common.jms;

import com.hp.opr.common.model.EventWithServerList;
import com.hp.opr.common.sync.ForwardingInfoCollection;
import com.hp.opr.util.api.logger.Logger;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Blob;
import java.sql.SQLException;

public class NewEventObject extends OmSyncObject {

	private static final long serialVersionUID = -6409509654983367586L;

	private static final Logger s_log = Logger.get(NewEventObject.class);

	private final EventWithServerList m_event;

	public NewEventObject(EventWithServerList event, ForwardingInfoCollection targetServerList) {
		m_event = event;
		m_targetServerList = targetServerList;
		m_type = UpdateType.NEWEVENT;
	}

	public EventWithServerList getEvent() {
		return m_event;
	}

	/**
	 * Reads one serialized object from the blob and casts it. I/O, SQL and class-loading failures
	 * are logged and return null, while an object of another type raises ClassCastException to the
	 * caller.
	 */
	public static OmSyncObject deserialize(Blob blob) {
		NewEventObject newEventObject = null;

		try {
		    ObjectInputStream ois = new ObjectInputStream(blob.getBinaryStream());
		    try {
				newEventObject = (NewEventObject) ois.readObject();
		    } finally {
			ois.close();
		    }
		} catch (IOException e) {
		    s_log.error(e, "Failed to deserialize NewEventObject");
		} catch (SQLException e) {
		    s_log.error(e, "Failed to deserialize NewEventObject");
		} catch (ClassNotFoundException e) {
		    s_log.error(e, "Failed to deserialize NewEventObject");
		}

		return newEventObject;
	}

	/**
	 * Renames the server in the inherited target list and in the event's forwarding infos, so both
	 * stay consistent.
	 */
	@Override
	public void switchServer(String oldServerDnsName, String oldServerIpAddress, String newServerDnsName, String newServerIpAddress) {
		super.switchServerInternal(oldServerDnsName, oldServerIpAddress, newServerDnsName, newServerIpAddress);
		ForwardingInfoCollection fwInfos = m_event.getFwInfos();
		fwInfos.switchServer(oldServerDnsName, oldServerIpAddress, newServerDnsName, newServerIpAddress);
	}
}
