/*
 * Builds a select of event IDs from ALL_EVENTS out of caller-added constraints, then on execute
 * deletes those events along with their dependent rows. The same select and the same bound
 * parameters are embedded as an IN subquery in each statement. The statements run in a fixed
 * order, so cause links and child rows are gone before the events themselves are deleted.
 */
package com.hp.opr.common.store.hbn_impl;

import java.util.Map;

import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.type.Type;

public class DeleteEventQueryBuilder extends AbstractEventQueryBuilder {

	private final Session m_session;
	
	@Override
	protected String queryStart() {
		// Selects only IDs, so the query can be embedded unchanged inside IN (...).
		return "select ID from ALL_EVENTS e ";
	}

	@Override
	protected String queryEnd() {
		return "";
	}


	public DeleteEventQueryBuilder(final Session session) {
		super(session);
		m_session=session;
	}
	
	@Override
	public EventQueryConstraint where() {
		// Appends the WHERE keyword and returns a constraint object that adds further conditions
		// and parameters to this builder.
		super.appendToQuery(" where ");
		return new EventSQLQueryConstraintImpl(this);
	}
	

	private int execUpdateQuery(final String queryString ){
        final SQLQuery q=m_session.createSQLQuery(queryString);
		
		// Each statement binds the full parameter set gathered by the constraints, using the
		// registered Hibernate Type when there is one and otherwise letting the type be inferred
		// from the value.
		for(final Map.Entry<String, Object>e:getParameter().entrySet()){
			final Type type=(Type)getParameterTypes().get(e.getKey());
			if(type!=null){
				q.setParameter(e.getKey(), e.getValue(), type);
			}
			else{
				q.setParameter(e.getKey(), e.getValue());
			}
		}
		
		return q.executeUpdate();
	}
	
	
	
	@Override
	public int execute(){
	    final String selectQuery=getQueryString()+queryEnd();
		// Cause links pointing at the selected events are cleared first, so no remaining event
		// references a row that is about to be deleted.
		execUpdateQuery("update ALL_EVENTS set CAUSE_ID = null where ALL_EVENTS.CAUSE_ID in ("+selectQuery+")");
		
		execUpdateQuery("delete from EVENT_CUSTOM_ATTRIBUTES where EVENT_CUSTOM_ATTRIBUTES.EVENT_ID in ("+selectQuery+")");
		execUpdateQuery("delete from EVENT_FORWARDING_INFO where EVENT_FORWARDING_INFO.EVENT_ID in ("+selectQuery+")");
		execUpdateQuery("delete from EVENT_ANNOTATIONS where EVENT_ANNOTATIONS.EVENT_ID in ("+selectQuery+")");
		
		// History lines go last among the child tables, just before the events.
		execUpdateQuery("delete from HISTORY_LINE where HISTORY_LINE.EVENT_REF in ("+selectQuery+")");
		// Only this final statement's count is returned, which is the number of ALL_EVENTS rows
		// deleted; the subquery is re-evaluated for each statement.
		return execUpdateQuery("delete from ALL_EVENTS where ALL_EVENTS.ID in ("+selectQuery+")");
		
		
	}
	
	
	
}
