/*
 * Stores dashboard view configurations through store sessions, and relays store change events to
 * registered listeners. Each read or write opens its own session from the builder, converts
 * between DashboardViewConfig and its XML-holding DashboardConfigDto, and closes the session
 * again. setHibernateChangeListener must be called before init, which subscribes this object to
 * insert, update and delete events. Those events arrive in the entities* methods, which
 * deserialize each dashboard DTO and pass it to every listener in m_listeners.
 */
package com.hp.opr.common.model.dashboard.access;

import com.hp.opr.common.model.PersistentObject;
import com.hp.opr.common.model.dashboard.config.DashboardConfig;
import com.hp.opr.common.model.dashboard.config.DashboardConfigDto;
import com.hp.opr.common.model.dashboard.config.DashboardConfigSerializer;
import com.hp.opr.common.model.dashboard.config.DashboardViewConfig;
import com.hp.opr.common.model.dashboard.config.GroupWidgetConfig;
import com.hp.opr.common.model.dashboard.config.WidgetConfig;
import com.hp.opr.common.store.DashboardConfigAccess;
import com.hp.opr.common.store.StoreSession;
import com.hp.opr.common.store.StoreSessionBuilder;
import com.hp.opr.common.store.event.HibernateChangeListener;
import com.hp.opr.common.store.event.StoreDeleteEvent;
import com.hp.opr.common.store.event.StoreDeleteListener;
import com.hp.opr.common.store.event.StoreInsertEvent;
import com.hp.opr.common.store.event.StoreInsertListener;
import com.hp.opr.common.store.event.StoreUpdateEvent;
import com.hp.opr.common.store.event.StoreUpdateListener;
import com.hp.opr.common.util.Assertions;
import com.hp.opr.util.api.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DashboardProviderImpl implements DashboardProvider, StoreUpdateListener, StoreInsertListener, StoreDeleteListener
{
	private static final int VERSION_1 = 1;
	public static final int CURRENT_VERSION = VERSION_1;

	private final StoreSessionBuilder m_sessionBuilder;
	/**
	 * This listener is set only through the setter and must be present before init or destroy is
	 * called.
	 */
	private HibernateChangeListener m_hibernateListener;

	/**
	 * Listeners are keyed by UUIDs that register generates, so registering the same listener twice
	 * creates two entries, and it then receives every event twice.
	 */
	private final Map<UUID, DashboardConfigUpdateListener> m_listeners;

	private static final Logger s_logger = Logger.get(DashboardProviderImpl.class);

	public DashboardProviderImpl(StoreSessionBuilder sessionBuilder)
	{
		m_sessionBuilder = sessionBuilder;
		m_listeners = new HashMap<UUID, DashboardConfigUpdateListener>();
	}

	@Override
	public DashboardViewConfig getDashboardConfig(UUID dashboardId)
	{
		// The session is committed and closed before the XML is deserialized. The result is null
		// when no open session is available or no row exists. The stored version is copied onto
		// the configuration so that a later update carries it.
		StoreSession session = m_sessionBuilder.createSession();
		DashboardViewConfig config = null;
		if (session != null && session.isOpen())
		{
			DashboardConfigAccess dashboardAccess = session.getDashboardConfigAccess();
			final DashboardConfigDto dashboardDto = dashboardAccess.getDashboardConfig(dashboardId);
			session.commit();
			session.close();
			config = (dashboardDto != null) ? DashboardConfigSerializer.deserialize(dashboardDto.getXmlDefinition()) : null;
			if (dashboardDto != null)
			{
				config.setVersion(dashboardDto.getVersion());
			}
		}
		return config;
	}

	/**
	 * Registers this provider for store change events.
	 */
	public final void init()
	{
		// Init subscribes for all three event kinds, so any store insert, update or delete then
		// reaches the entities* methods below.
		Assertions.notNull(m_hibernateListener, "HibernateChangeListener cannot be null!");
		m_hibernateListener.addUpdateListener(this);
		m_hibernateListener.addInsertListener(this);
		m_hibernateListener.addDeleteListener(this);
	}

	/**
	 * Unregisters this provider from store change events.
	 */
	public final void destroy()
	{
		m_hibernateListener.removeUpdateListener(this);
		m_hibernateListener.removeInsertListener(this);
		m_hibernateListener.removeDeleteListener(this);
	}

	public void setHibernateChangeListener(HibernateChangeListener hibernateListener)
	{
		m_hibernateListener = Assertions.notNull(hibernateListener);
	}

	public HibernateChangeListener getHibernateListener()
	{
		return m_hibernateListener;
	}

	@Override
	public List<DashboardViewConfig> getAllDashboardConfigs()
	{
		List<DashboardViewConfig> dashboards = new ArrayList<DashboardViewConfig>();
		StoreSession session = null;
		try
		{
			// This read path uses no commit, and the finally block closes the session even when
			// deserialization throws.
			session = m_sessionBuilder.createSession();
			DashboardConfigAccess dashboardAccess = session.getDashboardConfigAccess();
			final List<DashboardConfigDto> dashboardDtos = dashboardAccess.getAllDashboardConfigs();
			for (final DashboardConfigDto dto : dashboardDtos)
			{
				final DashboardViewConfig viewConfig = DashboardConfigSerializer.deserialize(dto.getXmlDefinition());
				viewConfig.setVersion(dto.getVersion());
				// insure the DB id is the same as objects id
				if (viewConfig.getId() == null || !viewConfig.getId().equals(dto.getId().toString()))
				{
					// The row id wins: if the XML holds a different or missing id, the row's UUID
					// string replaces it, so later lookups by this id find the row.
					viewConfig.setId(dto.getId().toString());
				}
				dashboards.add(viewConfig);
			}
		}
		finally
		{
			if (session != null && session.isOpen())
			{
				session.close();
			}
		}

		return dashboards;
	}

	@Override
	public void addDashboardConfig(DashboardViewConfig dashboardConfig)
	{
		StoreSession session = m_sessionBuilder.createSession();
		if (session != null && session.isOpen())
		{
			try
			{
				// insure the dashboard config has an id
				if (dashboardConfig.getId() == null)
				{
					// An id is generated when absent because the DTO below needs UUID.fromString
					// on it. An existing id that is not in UUID form makes fromString throw
					// IllegalArgumentException.
					dashboardConfig.setId(UUID.randomUUID().toString());
				}

				for (final WidgetConfig widgetConfig : dashboardConfig.getWidgets())
				{
					makeSureWidgetHasID(widgetConfig);
				}

				DashboardConfigAccess dashboardAccess = session.getDashboardConfigAccess();
				DashboardConfigDto dashboardConfigDto = new DashboardConfigDto(UUID.fromString(dashboardConfig.getId()), dashboardConfig);
				dashboardAccess.addDashboardConfig(dashboardConfigDto);
				session.commit();
			}
			finally
			{
				session.close();
			}
		}
	}

	private void makeSureWidgetHasID(WidgetConfig widgetConfig)
	{
		widgetConfig.getId();
		// Group widgets are walked recursively, so nested widget configurations at any depth are
		// visited.
		if (widgetConfig instanceof GroupWidgetConfig)
		{
			List<WidgetConfig> widgets = ((GroupWidgetConfig) widgetConfig).getWidgetConfigs();
			if (widgets != null)
			{
				for (final WidgetConfig widgetCfg : widgets)
				{
					makeSureWidgetHasID(widgetCfg);
				}
			}
		}
	}

	@Override
	public void addOrUpdateDashboardConfig(DashboardViewConfig dashboardViewConfig)
	{
		// The id must already be set and be in UUID form, because it is parsed here before
		// addDashboardConfig could generate one. The existence check and the later write each use
		// their own session.
		final DashboardConfig cfg = getDashboardConfig(UUID.fromString(dashboardViewConfig.getId()));
		if (cfg != null)
		{
			// dsb exist update it
			updateDashboardConfig(dashboardViewConfig);
		}
		else
		{
			// dsb does not exist need to add it
			addDashboardConfig(dashboardViewConfig);
		}
	}

	@Override
	public void updateDashboardConfig(DashboardViewConfig dashboardViewConfig)
	{
		StoreSession session = m_sessionBuilder.createSession();
		if (session != null && session.isOpen())
		{
			try
			{
				DashboardConfigAccess dashboardAccess = session.getDashboardConfigAccess();
				// This DTO is built only to get fields derived from the incoming configuration.
				// The stored row is then loaded and changed in place, so its id and version are
				// kept.
				DashboardConfigDto dashboardConfigDto = new DashboardConfigDto(UUID.fromString(dashboardViewConfig.getId()), dashboardViewConfig);

				final DashboardConfigDto dashboardFromDB = dashboardAccess
						.getDashboardConfig(UUID.fromString(dashboardViewConfig.getId()));
				if (dashboardFromDB == null)
				{
					// A missing row makes the update a silent no-op; the finally block still
					// closes the session.
					return;
				}

				dashboardFromDB.setXmlDefinition(dashboardConfigDto.getXmlDefinition());
				dashboardFromDB.setDescription(dashboardConfigDto.getDescription());
				dashboardFromDB.setName(dashboardConfigDto.getName());
				dashboardFromDB.setXmlVersion(dashboardConfigDto.getXmlVersion());
				dashboardFromDB.setCustomerId(dashboardConfigDto.getCustomerId());

				dashboardAccess.updateDashboardConfig(dashboardFromDB);

				session.commit();
			}
			finally
			{
				session.close();
			}
		}
	}

	@Override
	public String deleteDashboardConfig(UUID dashboardId)
	{
		// A null id returns null without opening a session.
		if (dashboardId == null)
		{
			return null;
		}
		StoreSession session = m_sessionBuilder.createSession();
		if (session != null && session.isOpen())
		{
			DashboardConfigAccess dashboardAccess = session.getDashboardConfigAccess();

			// When no row exists, nothing is deleted and nothing is committed, yet the id is still
			// returned. The return value is the same whether or not a session opened and whether
			// or not a row was removed.
			DashboardConfigDto target = dashboardAccess.getDashboardConfig(dashboardId);
			if (target != null)
			{
				List<DashboardConfigDto> configsToBeDeleted = new ArrayList<DashboardConfigDto>();
				configsToBeDeleted.add(target);
				dashboardAccess.deleteDashboardConfigs(configsToBeDeleted);
				session.commit();
			}

			session.close();
		}
		return dashboardId.toString();
	}

	@Override
	public UUID register(DashboardConfigUpdateListener listener)
	{
		UUID uuid = UUID.randomUUID();
		m_listeners.put(uuid, listener);
		return uuid;
	}

	@Override
	public void unregister(UUID listenerId)
	{
		// Removing an id that was never registered has no effect.
		m_listeners.remove(listenerId);
	}

	@Override
	public void entitiesDeleted(List<StoreDeleteEvent> storeDeleteEvents)
	{
		DashboardViewConfig config;
		for (final StoreDeleteEvent event : storeDeleteEvents)
		{
			// Only DashboardConfigDto entities are relayed. Each one is deserialized once, and
			// that single object is passed to every listener without the row version being set on
			// it.
			PersistentObject entity = event.getEntity();
			if (entity instanceof DashboardConfigDto)
			{
				config = DashboardConfigSerializer.deserialize(((DashboardConfigDto)entity).getXmlDefinition());
				for (final Map.Entry<UUID, DashboardConfigUpdateListener> entry : m_listeners
						.entrySet())
				{
					try{
						entry.getValue().deleted(config);
					}catch (Exception e) {
						// Catching per listener keeps one failing listener from stopping delivery
						// to the rest. An exception from deserialize itself is not caught here.
						s_logger.error(e, "Listener threw exception upon delete event.");
					}
				}
			}
		}
	}

	@Override
	public void entitiesInserted(List<StoreInsertEvent> storeInsertEvents)
	{
		DashboardViewConfig config;
		for (final StoreInsertEvent event : storeInsertEvents)
		{
			PersistentObject entity = event.getEntity();
			if (entity instanceof DashboardConfigDto)
			{
				// This method relays created events in the same way entitiesDeleted relays
				// deletions: one deserialized object per dashboard entity, with each listener's
				// exception logged.
				config = DashboardConfigSerializer.deserialize(((DashboardConfigDto)entity).getXmlDefinition());
				for (final Map.Entry<UUID, DashboardConfigUpdateListener> entry : m_listeners
						.entrySet())
				{
					try{
						entry.getValue().created(config);
					}catch (Exception e) {
						s_logger.error(e, "Listener threw exception upon create event.");
					}
				}
			}
		}
	}

	@Override
	public void entitiesUpdated(List<StoreUpdateEvent> storeUpdateEvents)
	{
		DashboardViewConfig config;
		for (final StoreUpdateEvent event : storeUpdateEvents)
		{
			PersistentObject entity = event.getEntity();
			if (entity instanceof DashboardConfigDto)
			{
				// This method relays updated events the same way, so listeners see the new XML
				// content but not the row version.
				config = DashboardConfigSerializer.deserialize(((DashboardConfigDto)entity).getXmlDefinition());
				for (final Map.Entry<UUID, DashboardConfigUpdateListener> entry : m_listeners
						.entrySet())
				{
					try{
						entry.getValue().updated(config);
					}catch (Exception e) {
						s_logger.error(e, "Listener threw exception upon update event.");
					}
				}
			}
		}
	}
}
