/*
 * Computes event priorities by combining an event's severity with the business impact of its
 * related CI. init must run before any calculation: it checks the factory and builds a fixed table
 * from business impact value to a severity-to-priority row. destroy clears and drops that table.
 * The single-event overloads query the impact of one CI per call. The collection overload gathers
 * distinct CI ids, queries them in one call, then writes a priority into each event.
 */
package com.hp.opr.common.eventpriority;

import com.hp.am.bac.bis.api.BusinessImpactServiceApi;
import com.hp.am.bac.bis.api.common.BusinessImpactResult;
import com.hp.am.bac.bis.api.common.BusinessImpactValue;
import com.hp.am.bac.bis.exceptions.BusinessImpactException;
import com.hp.opr.common.model.ModifiableEvent;
import com.hp.opr.common.model.Priority;
import com.hp.opr.common.model.Severity;
import com.hp.opr.common.model.readonly.ReadOnlyCIReference;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;
import com.hp.opr.util.api.logger.Logger;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * EventPriorityProvider is the main component for using the businessImpact API.
 * 
 * Used requiredServices:
 * <ul>
 * <li>BisApiFactory</li>
 * </ul>
 */
public class EventPriorityProviderImpl implements EventPriorityProvider
{
  private static final Logger s_log = Logger.get(EventPriorityProviderImpl.class);

  /**
   * Source of a business impact API per customer; it must be non-null by the time init runs.
   */
  private final BisApiFactory m_bisApiFactory;

  /**
   * criticality map to calculate event priorities from business impact
   */
  private Map<BusinessImpactValue, Map<Severity, Priority>> m_criticalityMap;

  /**
   * Only stores the factory; a null factory is rejected later by init, not here.
   */
  public EventPriorityProviderImpl(final BisApiFactory bisApiFactory)
  {
    m_bisApiFactory = bisApiFactory;
  }

  /**
   * Fails fast with IllegalStateException when constructed with a null factory; otherwise builds
   * the table that every translation reads.
   */
  public void init()
  {
    if (m_bisApiFactory == null)
    {
      throw new IllegalStateException("init called with BisApiFactory == null");
    }

    initMap();
  }

  /**
   * After this, init has to run again before any further calculation, because translation reads
   * this table.
   */
  public void destroy()
  {
    m_criticalityMap.clear();
    m_criticalityMap = null;
  }

  /**
   * Builds six rows, one per business impact value, each giving a priority for the six listed
   * severities; for example a CRITICAL event becomes MEDIUM under Low, HIGH under Medium and
   * HIGHEST under High.
   */
  private void initMap()
  {
    m_criticalityMap = new HashMap<BusinessImpactValue, Map<Severity, Priority>>();

    // Severity to priority mapping for each business impact value
    Map<Severity, Priority> criticalityValue = new HashMap<Severity, Priority>();
    criticalityValue.put(Severity.UNKNOWN, Priority.LOWEST);
    criticalityValue.put(Severity.NORMAL, Priority.LOWEST);
    criticalityValue.put(Severity.WARNING, Priority.LOW);
    criticalityValue.put(Severity.MINOR, Priority.LOW);
    criticalityValue.put(Severity.MAJOR, Priority.MEDIUM);
    criticalityValue.put(Severity.CRITICAL, Priority.MEDIUM);
    // The NoImpact and Low rows are identical, so these two impact values give the same priority
    // for every listed severity.
    m_criticalityMap.put(BusinessImpactValue.NoImpact, criticalityValue);

    // A fresh map per row is needed; refilling the previous map would make every impact value
    // share the last row.
    criticalityValue = new HashMap<Severity, Priority>();
    criticalityValue.put(Severity.UNKNOWN, Priority.LOWEST);
    criticalityValue.put(Severity.NORMAL, Priority.LOWEST);
    criticalityValue.put(Severity.WARNING, Priority.LOW);
    criticalityValue.put(Severity.MINOR, Priority.LOW);
    criticalityValue.put(Severity.MAJOR, Priority.MEDIUM);
    criticalityValue.put(Severity.CRITICAL, Priority.MEDIUM);
    m_criticalityMap.put(BusinessImpactValue.Low, criticalityValue);

    criticalityValue = new HashMap<Severity, Priority>();
    criticalityValue.put(Severity.UNKNOWN, Priority.LOW);
    criticalityValue.put(Severity.NORMAL, Priority.LOW);
    criticalityValue.put(Severity.WARNING, Priority.LOW);
    criticalityValue.put(Severity.MINOR, Priority.MEDIUM);
    criticalityValue.put(Severity.MAJOR, Priority.MEDIUM);
    criticalityValue.put(Severity.CRITICAL, Priority.HIGH);
    m_criticalityMap.put(BusinessImpactValue.MediumLow, criticalityValue);

    criticalityValue = new HashMap<Severity, Priority>();
    // From this row upward UNKNOWN ranks above NORMAL (here MEDIUM against LOW), while in the
    // lower rows the two are equal.
    criticalityValue.put(Severity.UNKNOWN, Priority.MEDIUM);
    criticalityValue.put(Severity.NORMAL, Priority.LOW);
    criticalityValue.put(Severity.WARNING, Priority.MEDIUM);
    criticalityValue.put(Severity.MINOR, Priority.MEDIUM);
    criticalityValue.put(Severity.MAJOR, Priority.HIGH);
    criticalityValue.put(Severity.CRITICAL, Priority.HIGH);
    m_criticalityMap.put(BusinessImpactValue.Medium, criticalityValue);

    criticalityValue = new HashMap<Severity, Priority>();
    criticalityValue.put(Severity.UNKNOWN, Priority.HIGH);
    criticalityValue.put(Severity.NORMAL, Priority.MEDIUM);
    criticalityValue.put(Severity.WARNING, Priority.MEDIUM);
    criticalityValue.put(Severity.MINOR, Priority.HIGH);
    criticalityValue.put(Severity.MAJOR, Priority.HIGH);
    criticalityValue.put(Severity.CRITICAL, Priority.HIGHEST);
    m_criticalityMap.put(BusinessImpactValue.MediumHigh, criticalityValue);

    criticalityValue = new HashMap<Severity, Priority>();
    criticalityValue.put(Severity.UNKNOWN, Priority.HIGHEST);
    criticalityValue.put(Severity.NORMAL, Priority.MEDIUM);
    criticalityValue.put(Severity.WARNING, Priority.HIGH);
    criticalityValue.put(Severity.MINOR, Priority.HIGH);
    criticalityValue.put(Severity.MAJOR, Priority.HIGHEST);
    criticalityValue.put(Severity.CRITICAL, Priority.HIGHEST);
    m_criticalityMap.put(BusinessImpactValue.High, criticalityValue);
  }

  /**
   * Returns NONE without translating when the severity, the CI or its id is null. Otherwise it
   * asks the API for that one CI's impact and translates it, falling back to NONE if the service
   * throws BusinessImpactException.
   */
  @Override
  public Priority calculatePriority(final int customerid, final Severity severity, final ReadOnlyCIReference relatedCi)
  {
    s_log.debug("Calculating Prio for sev=" + severity + ", relatedCi=" + relatedCi);
    Priority prio = Priority.NONE;

    if (severity == null || relatedCi == null)
    {
      // no severity or relatedCI null - return none
      return prio;
    }

    // The API is obtained before the id check, so a CI without an id still causes a factory call.
    final BusinessImpactServiceApi bisApi = m_bisApiFactory.create(customerid);

    // use cistore id
    final String ciId = relatedCi.getId();
    if (ciId == null)
    {
      // no ciId - return none
      return prio;
    }

    // The service takes a set, so the single id is wrapped in a one-element set and the result is
    // read back for that same id.
    final Set<String> ciIds = new HashSet<String>(1);
    ciIds.add(ciId);

    try
    {
      final BusinessImpactResult biResult = bisApi.getBusinessImpact(ciIds);
      final BusinessImpactValue biValue = biResult.getBusinessImpact(ciId);

      s_log.debug("translating businessImpactValue='" + biValue + "'...");
      prio = translateToPriority(severity, biValue);
      s_log.debug("... done");
    }
    catch (final BusinessImpactException e)
    {
      s_log.error(e, "Caught exception when getting BusinessImpact for CIs");
      prio = Priority.NONE;
    }

    return prio;
  }

  /**
   * Fills the impact map in place in one batched call: keys are CI ids, and each value is
   * overwritten with what the service reports for that id. On BusinessImpactException it only
   * logs, so values not yet written keep the caller's placeholder.
   */
  private void getBusinessImpact(final int customerId, final Map<String, BusinessImpactValue> impactMap)
  {
    final BusinessImpactServiceApi bisApi = m_bisApiFactory.create(customerId);
    try
    {
      // Passes the service a separate set of the ids rather than the map's live key view.
      final Set<String> cis = new HashSet<String>(impactMap.keySet());
      final BusinessImpactResult biResult = bisApi.getBusinessImpact(cis);
      for (final Map.Entry<String, BusinessImpactValue> entry : impactMap.entrySet())
      {
        // setValue on the entry changes only the value, so writing while iterating leaves the key
        // set intact.
        entry.setValue(biResult.getBusinessImpact(entry.getKey()));
      }
    }
    catch (final BusinessImpactException e)
    {
      s_log.error(e, "Caught exception when getting BusinessImpact for CIs");
    }

  }

  /**
   * Makes two passes over the events. The first records each distinct CI id with a NoImpact
   * placeholder. After one batched lookup, the second translates each event's severity against its
   * CI's impact and stores the result on the event. Events sharing a CI add one id, so 5 events
   * over 2 CIs query 2 ids; events lacking a CI or id get NONE.
   */
  @Override
  public void calculatePriority(final int customerId, final Collection<ModifiableEvent> events)
  {
    final Map<String, BusinessImpactValue> impactMap = new HashMap<String, BusinessImpactValue>();

    for (final ModifiableEvent event : events)
    {
      final ReadOnlyCIReference ciReference = event.getRelatedCi();
      if (ciReference != null && ciReference.getId() != null)
      {
        // Need to use a Map because BusinessImpactResult#getBusinessImpact(String) does not take a collection of ciIds
        impactMap.put(ciReference.getId(), BusinessImpactValue.NoImpact);
      }
    }

    // With no usable CI id, for example for an empty collection, the service is never called and
    // the second loop only sets NONE.
    if (!impactMap.isEmpty())
    {
      s_log.debug("Get Business Impact for " + impactMap.keySet().size() + " CIs in " + events.size() + " Events");
      getBusinessImpact(customerId, impactMap);
    }

    for (final ModifiableEvent event : events)
    {
      final ReadOnlyCIReference ciReference = event.getRelatedCi();
      if (ciReference != null && ciReference.getId() != null)
      {
        // The key is always present, since the first pass added every id passing the same check.
        // The value is whatever the service reported, or NoImpact if the lookup threw.
        final BusinessImpactValue businessImpactValue = impactMap.get(ciReference.getId());
        s_log.debug("translating businessImpactValue='" + businessImpactValue + "'...");
        final Priority priority = translateToPriority(event.getSeverity(), businessImpactValue);
        s_log.debug("... done");
        event.setPriority(priority);
      }
      else
      {
        event.setPriority(Priority.NONE);
      }
    }
  }

  /**
   * Delegates with the event's severity and CI. Unlike the other overloads, it returns null rather
   * than NONE for a null event.
   */
  @Override
  public Priority calculatePriority(final int customerId, final ReadOnlyEvent event)
  {
    if (event == null)
      return null;
    return calculatePriority(customerId, event.getSeverity(), event.getRelatedCi());
  }

  /**
   * Looks up the row for the impact value, then the severity within it, so Medium with MAJOR gives
   * HIGH. An impact value with no row, including null, yields NONE.
   */
  private Priority translateToPriority(final Severity severity, final BusinessImpactValue biValue)
  {
    s_log.debug("translateToPriority:" + severity + "," + biValue);
    Priority prio = Priority.NONE;

    Map<Severity, Priority> sevMap = m_criticalityMap.get(biValue);

    if (sevMap != null)
    {
      prio = sevMap.get(severity);
    }

    return prio;
  }
}
