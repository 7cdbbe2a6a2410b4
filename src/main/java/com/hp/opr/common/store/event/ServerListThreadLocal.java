/*
 * Keeps, for each thread, a map from entity id to a copy of a ForwardingInfoCollection, so a
 * server list saved for one entity can be read back later on the same thread. set stores a copy
 * and ignores null, get returns null for an unknown id, and remove drops the entry. An entry that
 * is set but never removed stays in the map for the life of the thread.
 */
package com.hp.opr.common.store.event;

import com.hp.opr.common.sync.ForwardingInfoCollection;
import com.hp.opr.common.sync.ForwardingInfoHashSet;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class ServerListThreadLocal {

	private ServerListThreadLocal() {}

	private static ThreadLocal<Map<Serializable, ForwardingInfoCollection>> s_serverListHolder = new ThreadLocal<Map<Serializable, ForwardingInfoCollection>>() {

		@Override
		protected Map<Serializable, ForwardingInfoCollection> initialValue() {
			return new HashMap<Serializable, ForwardingInfoCollection>();
		}

	};

	/**
	 * Stores a copy of the server list for the given entity.
	 */
	public static void set(Serializable entityId, ForwardingInfoCollection serverList) {
		if (serverList == null) {
			return;
		}
		ForwardingInfoCollection serverListCopy = new ForwardingInfoHashSet();
		serverListCopy.addAll(serverList);
		s_serverListHolder.get().put(entityId, serverListCopy);
	}

	public static ForwardingInfoCollection get(Serializable id) {
		return s_serverListHolder.get().get(id);
	}

	public static void remove(Serializable id) {
		s_serverListHolder.get().remove(id);
	}

}
