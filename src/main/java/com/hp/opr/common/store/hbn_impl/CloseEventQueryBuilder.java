/*
 * Closes every event matched by a SQL constraint built through the inherited query builder, then
 * spreads the effects of that close. execute runs in a fixed order: it sends optional
 * health-indicator resets for the selected events, then sets those events to CLOSED with one UTC
 * timestamp. Next it repeatedly closes symptoms whose cause is closed, deletes automation states
 * of closed events, and marks the matching CI event counters inconsistent. A ReInitHandler is told
 * before the work starts and after it ends. The return value counts rows changed by the close and
 * symptom updates only.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.config.DBConfiguration;
import com.hp.opr.common.health.HealthSubmittal;
import com.hp.opr.common.health.HealthSubmitter;
import com.hp.opr.common.hicalculator.HiCategoryProvider;
import com.hp.opr.common.model.LifecycleState;
import com.hp.opr.common.store.event.ReInitHandler;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.type.Type;

public class CloseEventQueryBuilder extends AbstractEventQueryBuilder {

  @Override
  public EventQueryConstraint where() {
    // Appends " where " after queryStart and returns a constraint bound to this builder, so the
    // conditions added through it become the filter of the ID subquery.
    super.appendToQuery(" where ");
    return new EventSQLQueryConstraintImpl(this);
  }

  private final Session m_session;
  private final DBConfiguration.DBType m_dbType;
  private final HiCategoryProvider m_categoryProvider;
  private final HealthSubmitter m_healthSubmitter;

  /**
   * Created lazily in execute if setReInitHandler has not been called first.
   */
  private ReInitHandler m_reInitHandler;

  public CloseEventQueryBuilder(Session session, DBConfiguration.DBType dbType, HiCategoryProvider categoryProvider, HealthSubmitter healthSubmitter) {
    super(session);
    m_session = session;
    m_dbType = dbType;
    m_categoryProvider = categoryProvider;
    m_healthSubmitter = healthSubmitter;
  }

  @Override
  protected String queryStart() {
    // The select yields only IDs, so the finished text can serve as the IN subquery of every
    // statement in execute.
    return "select ID from ALL_EVENTS e ";
  }

  @Override
  protected String queryEnd() {
    return "";
  }

  /**
   * Executes the close event query by
   *
   * <ol>
   * <li>Query and closing matching events</li>
   * <li>closing the events, maintaining time_statechanged</li>
   * <li>destroy Automation States relating to closed events
   * <li>apply to HealthInds if given</li>
   * </ol>
   *
   * @return number of closed event
   */
  @Override
  @SuppressWarnings("unchecked")
  public int execute() throws Exception {

    // One UTC timestamp is used for TIME_CHANGED and TIME_STATE_CHANGED of every row closed in
    // this call, symptoms included.
    Calendar lastUpdate = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    
    if (m_reInitHandler == null) {
  	  m_reInitHandler = new ReInitHandler();
    }

    m_reInitHandler.initNotify();

    String selectQuery = getQueryString() + queryEnd();

    // The health step runs before the update, so it reads the rows the selection matches before
    // their state changes. Only events with a CI, an indicator and a reset value all set take
    // part.
    if (m_healthSubmitter != null) {
      SQLQuery q = m_session
        .createSQLQuery("select RELATED_CI_ID, ETI_INDICATOR_ID, ETI_RESET_VALUE_ID, ETI_SUBCOMPONENT_ID from ALL_EVENTS e " + //
          "WHERE e.RELATED_CI_ID is not null and e.ETI_INDICATOR_ID is not null and e.ETI_RESET_VALUE_ID is not null and e.ID in ( " + selectQuery + ")");

      // set parameters
      for (Map.Entry<String, Object> entry : getParameter().entrySet()) {
        // Uses the Hibernate type recorded for the parameter when there is one; otherwise
        // Hibernate infers the type from the value.
        Type type = (Type) getParameterTypes().get(entry.getKey());
        if (type != null) {
          q.setParameter(entry.getKey(), entry.getValue(), type);
        } else {
          q.setParameter(entry.getKey(), entry.getValue());
        }
      }
      List<Object[]> result = q.list();

      Date now = new Date();

      HealthSubmittal submittal = m_healthSubmitter.newSubmittal();
      for (Object[] entry : result) {
		  String ciId = (String) entry[0];
		  String indicatorId = (String) entry[1];
		  String resetValueId = (String) entry[2];
		  String subComponentId = (String) entry[3];

		  // Each row adds one reset with the same time. The single submit below sends them all
		  // together, and an empty result still submits.
		  submittal.reset(1, ciId, subComponentId, indicatorId, resetValueId, now);
      }

      submittal.submit();
    }

    String queryString = "update ALL_EVENTS set STATE = :lState, TIME_CHANGED = :timeChanged, TIME_STATE_CHANGED = :timeStateChange where ALL_EVENTS.ID in ( " + selectQuery + ")";

    SQLQuery q = m_session.createSQLQuery(queryString);

    q.setParameter("lState", LifecycleState.CLOSED.toString());
    q.setCalendar("timeChanged", lastUpdate);
    q.setCalendar("timeStateChange", lastUpdate);

    for (Map.Entry<String, Object> entry : getParameter().entrySet()) {
      Type type = (Type) getParameterTypes().get(entry.getKey());
      if (type != null) {
        q.setParameter(entry.getKey(), entry.getValue(), type);
      } else {
        q.setParameter(entry.getKey(), entry.getValue());
      }
    }

    int result = q.executeUpdate();
    // The follow-up steps run only when at least one event was closed.
    if (result > 0) {
      // Update symptoms of causes that are closed
      selectQuery =
        "select symptoms.ID from ALL_EVENTS symptoms join ALL_EVENTS causes on symptoms.cause_id = causes.id where causes.state = 'CLOSED' and not symptoms.state = 'CLOSED'";
      queryString = "update ALL_EVENTS set STATE = :lState, TIME_CHANGED = :timeChanged, TIME_STATE_CHANGED = :timeStateChange where ALL_EVENTS.ID in ( " + selectQuery + ")";
      q = m_session.createSQLQuery(queryString);
      q.setParameter("lState", LifecycleState.CLOSED.toString());
      q.setCalendar("timeChanged", lastUpdate);
      q.setCalendar("timeStateChange", lastUpdate);
      int numOfAffectedRos = q.executeUpdate();
      result += numOfAffectedRos;
      // Closes chains of symptoms level by level. With cause A closed, B a symptom of A and C a
      // symptom of B, the first run closes B, the next closes C, and a third returns 0, so result
      // grows by 2.
      while ((numOfAffectedRos = q.executeUpdate()) > 0) {
        result += numOfAffectedRos;
      }

      // DELETE AUTOMATION STATES FOR CLOSED EVENTS FROM DB
      q = m_session.createSQLQuery("DELETE FROM EVENT_AUTOMATION_STATES where EVENT_REF in (select ID FROM ALL_EVENTS WHERE STATE = '" + LifecycleState.CLOSED + "')");
      q.executeUpdate();

      // UPDATE ci event counter (inconsistent)
      q = m_session.createSQLQuery("UPDATE CI_EVENT_COUNTERS set IS_INCONSISTENT = 1 where CI_ID in" +
        (m_dbType == DBConfiguration.DBType.SQLSERVER ? " (select RELATED_CI_ID + ':' from ALL_EVENTS" : " (select concat(RELATED_CI_ID,':') from ALL_EVENTS") +
        "  where TIME_CHANGED >= :timeChanged and STATE = :lState" + "  and RELATED_CI_ID is not null" + " )");

      Calendar lastUpdateMinusOneSec = Calendar.getInstance(lastUpdate.getTimeZone());
      // The window starts 10 milliseconds before lastUpdate, so the rows just stamped with
      // lastUpdate satisfy TIME_CHANGED >= :timeChanged.
      lastUpdateMinusOneSec.setTimeInMillis(lastUpdate.getTimeInMillis() - 10);
      q.setCalendar("timeChanged", lastUpdateMinusOneSec);
      q.setParameter("lState", LifecycleState.CLOSED.toString());
      q.executeUpdate();

      Collection<String> categories = m_categoryProvider.getCategories();
      // Per-category counters are marked only when the provider returns categories. Their keys add
      // the subcategory, as in "c1:Net", and concat is nested because each call joins two values.
      if (!categories.isEmpty()) {
        q = m_session.createSQLQuery("UPDATE CI_EVENT_COUNTERS set IS_INCONSISTENT = 1 where CI_ID in" +
          (m_dbType == DBConfiguration.DBType.SQLSERVER ? " (select RELATED_CI_ID + ':' + SUBCATEGORY from ALL_EVENTS" : " (select concat(concat(RELATED_CI_ID,':'),SUBCATEGORY) from ALL_EVENTS") +
          "  where TIME_CHANGED >= :timeChanged and STATE = :lState" + "  and RELATED_CI_ID is not null and SUBCATEGORY in (:categories)" + " )");
        q.setCalendar("timeChanged", lastUpdateMinusOneSec);
        q.setParameter("lState", LifecycleState.CLOSED.toString());
        q.setParameterList("categories", categories);
        q.executeUpdate();
      }
    }

    // Reached only after every update has run.
    m_reInitHandler.notifyReinited();

    return result;
  }
  
  public void setReInitHandler(ReInitHandler reInitHandler) {
    m_reInitHandler = reInitHandler;
  }

}
