/*
 * Stores dashboard configurations through the shared session. Single configs are saved, updated
 * and loaded by UUID. Batches are loaded one id at a time and keep the input order. Bulk deletion
 * reloads each config by id before removing it.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.dashboard.config.DashboardConfigDto;
import com.hp.opr.common.store.DashboardConfigAccess;
import com.hp.opr.common.util.Assertions;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DashboardConfigAccessImpl implements DashboardConfigAccess
{
  private final StoreSessionImpl m_storeSession;

  public DashboardConfigAccessImpl(final StoreSessionImpl storeSessionImpl)
  {
    // A null session is rejected here at construction, with a message naming the parameter,
    // instead of failing on first use.
    m_storeSession = Assertions.notNull(storeSessionImpl, "storeSessionImpl cannot be null");
  }

  @Override
  public void addDashboardConfig(final DashboardConfigDto config)
  {
    m_storeSession.save(config);
  }

  @Override
  public void updateDashboardConfig(final DashboardConfigDto config)
  {
    m_storeSession.update(config);
  }

  @Override
  public void deleteDashboardConfigs(final List<DashboardConfigDto> configs)
  {
    for (DashboardConfigDto config : configs)
    {
      // Each config is reloaded so that the object deleted is the session's own persistent
      // instance; an id with no row is skipped instead of raising an error.
      DashboardConfigDto configFromDb = (DashboardConfigDto) m_storeSession.get(DashboardConfigDto.class, config.getId());
      if (configFromDb != null)
      {
        m_storeSession.delete(configFromDb);
      }
    }
  }

  @Override
  public DashboardConfigDto getDashboardConfig(final UUID id)
  {
    return (DashboardConfigDto) m_storeSession.get(DashboardConfigDto.class, id);
  }

  @Override
  public List<DashboardConfigDto> getDashboardConfigs(final List<UUID> ids)
  {
    // The result keeps the input order, and whatever the lookup returns for a missing id, such as
    // null, takes that slot; for example, three ids with one missing give three entries.
    final List<DashboardConfigDto> dashboardConfigDtos = new ArrayList<>(ids.size());
    for (final UUID id : ids)
    {
      //No check for customer should be needed, as the customer is the same as for the hibernate session
      dashboardConfigDtos.add((DashboardConfigDto) m_storeSession.get(DashboardConfigDto.class, id));
    }
    return dashboardConfigDtos;
  }

  @Override
  public List<DashboardConfigDto> getAllDashboardConfigs()
  {
    // A Criteria with no restrictions lists every config the session can see.
    return m_storeSession.createCriteria(DashboardConfigDto.class).list();
  }
}
