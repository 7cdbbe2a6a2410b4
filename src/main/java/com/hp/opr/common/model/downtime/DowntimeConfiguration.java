/*
 * Persistent per-customer settings tied to a downtime category: a set of active step names, a
 * lifecycle state and whether a confirmation dialog is enabled. The public constructors choose the
 * category and id, and cloneForSerialization builds a detached copy through the private copy
 * constructor followed by the setters.
 */
package com.hp.opr.common.model.downtime;

import com.hp.opr.common.model.LifecycleState;
import com.hp.opr.common.model.PersistentCustomerObject;
import com.hp.opr.common.model.PersistentObject;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class DowntimeConfiguration extends PersistentCustomerObject
{
	private static final long serialVersionUID = -6745398423511493009L;
	private Integer m_downtimeCategoryId;
	private Set<String> m_activeSteps;
	private LifecycleState m_dtLifecycleState;
	private boolean m_showConfirmationDialog;

	/**
	 * All public constructors end here: a category alone gets a random UUID, an id alone gets a
	 * null category, and no arguments give a random UUID and a null category.
	 */
	private DowntimeConfiguration(Integer dtCategoryId, UUID id)
	{
		super( id );
		m_downtimeCategoryId = dtCategoryId;
	}

	/**
	 * Carries over only category id, id and version; the other fields are left for the caller to
	 * copy.
	 */
	private DowntimeConfiguration(DowntimeConfiguration config)
	{
		this( config.getCategoryId(), config.getId() );
		setVersion( config.getVersion() );
	}

	public DowntimeConfiguration(Integer dtCategoryId)
	{
		this( dtCategoryId, UUID.randomUUID() );
	}

	public DowntimeConfiguration(UUID id)
	{
		this( null, id );
	}

	public DowntimeConfiguration()
	{
		this( null, UUID.randomUUID() );
	}

	@Override
	public PersistentObject cloneForSerialization()
	{
		DowntimeConfiguration downtimeConfiguration = new DowntimeConfiguration( this );
		// A new HashSet means the clone does not share the set with this object. A null set
		// stays null in the clone.
		downtimeConfiguration.setActiveSteps( m_activeSteps == null ? null : new HashSet<String>( m_activeSteps ) );
		downtimeConfiguration.setDtLifecycleState( m_dtLifecycleState );
		downtimeConfiguration.setConfirmationDialogEnabled( m_showConfirmationDialog );
		return downtimeConfiguration;
	}

	/**
	 * Stores the set as given, so the caller's set is shared until cloneForSerialization copies
	 * it.
	 */
	public void setActiveSteps(Set<String> activeSteps)
	{
		m_activeSteps = activeSteps;
	}

	public Set<String> getActiveSteps()
	{
		return m_activeSteps;
	}

	public Integer getCategoryId()
	{
		return m_downtimeCategoryId;
	}

	public Integer getDowntimeCategoryId()
	{
		return getCategoryId();
	}

	private void setDowntimeCategoryId(Integer id)
	{
		this.m_downtimeCategoryId = id;
	}

	public void setDtLifecycleState( LifecycleState dtLifecycleState )
	{
		this.m_dtLifecycleState = dtLifecycleState;
	}

	public LifecycleState getDtLifecycleState()
	{
		return m_dtLifecycleState;
	}

	public void setConfirmationDialogEnabled( boolean showConfirmationDialog )
	{
		m_showConfirmationDialog = showConfirmationDialog;
	}

	public boolean isConfirmationDialogEnabled()
	{
		return m_showConfirmationDialog;
	}

}
