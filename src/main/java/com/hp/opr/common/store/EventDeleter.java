/*
 * Runs a background thread that takes events from a bounded queue and deletes them in blocks of up
 * to 990. Each block is removed from ALL_EVENTS and from the tables that refer to it by native
 * SQL, split into seven task groups that run in parallel on a fixed pool. Groups that time out or
 * hit a HibernateException are run again one after another on a private connection. The caller
 * uses start, then addEvent, and ends with closeQueue or waitUntilShutdown; after either, the
 * thread deletes the partial block and whatever is still queued. The deleted-event total is shared
 * across blocks.
 */
package com.hp.opr.common.store;

import com.hp.opr.common.l10n.CommonBundle;
import com.hp.opr.common.model.Event;
import com.hp.opr.db.api.BSMConnectionProvider;
import com.hp.opr.util.api.concurrent.ClosableBlockingQueue;
import com.hp.opr.util.api.concurrent.QueueClosedException;
import com.hp.opr.util.api.logger.Logger;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;
import org.hibernate.HibernateException;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

public class EventDeleter implements Runnable {
	
	/**
	 * In seconds, passed to invokeAll; a group still running after 250 s is cancelled and then
	 * retried on a private connection.
	 */
	private static final int DELETION_TIMEOUT = 250;

	// number of events deleted together in one block
	private static int s_bLOCKSIZE = 990;
	
	private static final Logger s_log = Logger.get(EventDeleter.class);
	
	/**
	 * Each query opens its own session from this factory, so the parallel tasks never share a
	 * session.
	 */
	private final SessionFactory m_storeSessionBuilder;
	private final ClosableBlockingQueue<Event> m_queue;
	/**
	 * Runs run(); start launches it and waitUntilShutdown joins it, so start may be called only
	 * once per instance.
	 */
	private final Thread m_deleteThread = new Thread(this, "DeleteThread");
	/**
	 * Running total of rows removed from ALL_EVENTS, increased by reportResult after each block.
	 */
	private final AtomicInteger m_numberOfEventsDeleted = new AtomicInteger();
	/**
	 * Volatile because another thread sets it in waitUntilShutdown while the delete thread reads
	 * it, which it does only before filling each block.
	 */
	private volatile boolean m_stopRequested;
	/**
	 * Named parameter that every statement in queries() binds to the block's id list.
	 */
	private static final String QUERY_PARAM_NAME = "eventIds";

	/**
	 * Each array becomes one SqlDeletionTask; arrays run in parallel, but the statements inside
	 * one array run in order.
	 */
	private static final List<QueryMapper[]> s_deleteQueries = queries();
	private final BasicThreadFactory m_threadFactory = new BasicThreadFactory.Builder().
													   daemon(true).
													   namingPattern("DeletionTaskThread-%d").
													   priority(Thread.NORM_PRIORITY).
													   build();
	/**
	 * One thread per query group (seven), so all groups of a block can run at the same time.
	 */
	private final ExecutorService m_deletionExecutor = 
			Executors.newFixedThreadPool(s_deleteQueries.size(), m_threadFactory);
	
	/**
	 * Passing null makes the other constructor create its own queue.
	 */
	public EventDeleter(SessionFactory storeSession) {
		this(storeSession, null);
	}
	
	/**
	 * Property-change rows are deleted before history lines because their subquery finds them
	 * through HISTORY_LINE.EVENT_REF; run the other way round, it would match nothing. The
	 * CAUSE_ID update clears links from surviving events to deleted causes.
	 */
	private static List<QueryMapper[]> queries() {
		ArrayList<QueryMapper[]> queries = new ArrayList<QueryMapper[]>();
		
		QueryMapper eventDeletion = new QueryMapper(ResultType.EVENT_DELETION_RESULT,
				"delete from ALL_EVENTS where ALL_EVENTS.ID in (:eventIds)"); 
		QueryMapper eventUpdate = new QueryMapper(ResultType.RELATIONSHIP_CHANGE_RESULT,
				"update ALL_EVENTS set CAUSE_ID = null where ALL_EVENTS.CAUSE_ID in (:eventIds)"); 
		QueryMapper eventPropDeletion = new QueryMapper(ResultType.EVENT_PROP_DELETION_RESULT,
				"delete from EVENT_PROPERTY_CHANGE where EVENT_PROPERTY_CHANGE.HISTORY_LINE in (select ID "
				+ "from HISTORY_LINE h where h.EVENT_REF in (:eventIds))");
		QueryMapper historyLineDeletion = new QueryMapper(ResultType.HISTORY_LINE_DELETION_RESULT,
				"delete from HISTORY_LINE where HISTORY_LINE.EVENT_REF in (:eventIds)"); 
		QueryMapper annoDeletion = new QueryMapper(ResultType.ANNO_DELETION_RESULT,
				"delete from EVENT_ANNOTATIONS where EVENT_ANNOTATIONS.EVENT_ID in (:eventIds)"); 
		QueryMapper fwdInfoDeletion = new QueryMapper(ResultType.FWD_INFO_DELETION_RESULT,
				"delete from EVENT_FORWARDING_INFO where EVENT_FORWARDING_INFO.EVENT_ID in (:eventIds)"); 
		QueryMapper automationStateDeletion = new QueryMapper(ResultType.AUTOMATION_STATE_DELETION_RESULT,
				"DELETE FROM EVENT_AUTOMATION_STATES where EVENT_REF in (:eventIds)"); 
		QueryMapper cmaDeletion = new QueryMapper(ResultType.CMA_DELETION_RESULT,
				"delete from EVENT_CUSTOM_ATTRIBUTES where EVENT_CUSTOM_ATTRIBUTES.EVENT_ID in (:eventIds)"); 
		QueryMapper potCorrelationCauseDeletion = new QueryMapper(ResultType.POT_CORR_CAUSE_DELETION_RESULT,
				"delete from POTENTIAL_CORRELATIONS where POTENTIAL_CORRELATIONS.CAUSE_ID in (:eventIds)");
		QueryMapper potCorrelationSymptomDeletion = new QueryMapper(ResultType.POT_CORR_SYMPTOM_DELETION_RESULT,
				"delete from POTENTIAL_CORRELATIONS where POTENTIAL_CORRELATIONS.SYMPTOM_ID in (:eventIds)");

		queries.add(new QueryMapper[] {eventDeletion, eventUpdate});
		queries.add(new QueryMapper[] {eventPropDeletion, historyLineDeletion});
		queries.add(new QueryMapper[] {annoDeletion});
		queries.add(new QueryMapper[] {fwdInfoDeletion});
		queries.add(new QueryMapper[] {automationStateDeletion});
		queries.add(new QueryMapper[] {cmaDeletion});
		queries.add(new QueryMapper[] {potCorrelationCauseDeletion, potCorrelationSymptomDeletion});
		return queries;
	}

	/**
	 * Keys of the result maps; each statement has its own key, so merging the maps of different
	 * tasks with putAll never overwrites a count.
	 */
	private enum ResultType {
		EVENT_DELETION_RESULT,
		RELATIONSHIP_CHANGE_RESULT,
		EVENT_PROP_DELETION_RESULT,
		HISTORY_LINE_DELETION_RESULT,
		ANNO_DELETION_RESULT,
		FWD_INFO_DELETION_RESULT,
		AUTOMATION_STATE_DELETION_RESULT,
		CMA_DELETION_RESULT,
		POT_CORR_CAUSE_DELETION_RESULT,
		POT_CORR_SYMPTOM_DELETION_RESULT
	}

	/**
	 * Pairs one SQL statement with the key under which its affected-row count is reported.
	 */
	private final static class QueryMapper {
		private final ResultType m_resultType;
		private final String m_query;
		
		public QueryMapper(ResultType rType, String query) {
			m_resultType = rType;
			m_query = query;
		}
		
		public ResultType getResultType() {
			return m_resultType;
		}
		
		public String getQuery() {
			return m_query;
		}
	}
	
	/**
	 * Returns the number of all events which were deleted.
	 * 
	 * @return Number of deleted events
	 */
	public int getNumberOfDeletedEvents() {
		return m_numberOfEventsDeleted.get();
	}
	
	/**
	 * With a null queue, a new one holding up to 4000 events is created.
	 */
	public EventDeleter(SessionFactory storeSession, ClosableBlockingQueue<Event> rawEventQueue) {
		m_storeSessionBuilder = storeSession;
		if (rawEventQueue == null) {
			m_queue = new ClosableBlockingQueue<Event>(4 * 1000);
		} else {
			m_queue = rawEventQueue;
		}
	}
	
	public void start() {
		s_log.debug("Thread to delete events has been triggered");
		m_deleteThread.start();
	}
	
	/**
	 * Interruption during the join restores the interrupt flag and skips the executor shutdown;
	 * otherwise the shutdown waits up to 5 seconds for running tasks.
	 */
	public void waitUntilShutdown() {
		s_log.debug("Trigger stop deletion");
		m_stopRequested = true;
		s_log.debug("Done!");
		try {
			s_log.debug("Joining thread now");
			m_deleteThread.join();
			s_log.debug("Done!");
			s_log.debug("Stop deletion executor service");
			stopDeletionExecutor();
		} catch (InterruptedException e) {
			s_log.debug("Interrupted exception during shutdown received");
			Thread.currentThread().interrupt();
		}
	}

	private void stopDeletionExecutor() throws InterruptedException {
		m_deletionExecutor.shutdown();
		m_deletionExecutor.awaitTermination(5, TimeUnit.SECONDS);
	}
	
	/**
	 * May block while the queue is full.
	 */
	public void addEvent(Event event) throws InterruptedException, QueueClosedException{
		m_queue.put(event);
	}
	
	/**
	 * Only full blocks are deleted while running; a partial block is deleted only after
	 * interruption, a stop request or a closed queue, through processRest.
	 */
	@Override
	public void run() {
		
		List<Event> events = new ArrayList<>(s_bLOCKSIZE);
		
		try{
			while (!Thread.currentThread().isInterrupted() && !m_stopRequested){
				try{
					s_log.debug("Beginning to fill new block. ", "Block size is: ", s_bLOCKSIZE);
					// The stop flag is not checked here, so this loop keeps taking events until
					// the block is full or take throws.
					while (events.size() < s_bLOCKSIZE) {
							s_log.debug("Read next event from queue...");
							Event e = m_queue.take();
							s_log.debug("Done!. Received event with id: ", e.getId());
							events.add(e);
					}
					
					s_log.debug("Block contains ", events.size(), " events");
					deleteEvents(events);
					
					s_log.debug("Create new event block with block size " + s_bLOCKSIZE);
					events = new ArrayList<>(s_bLOCKSIZE);
								
				} catch (InterruptedException e){
					s_log.debug("Deletion has been interrupted. Process rest now...");
					events = processRest(events);
					s_log.debug("Done!");

					s_log.debug("Restore interrupted flag");
					Thread.currentThread().interrupt();
				}
			}
			s_log.debug("Process rest now");
			events = processRest(events); 
		} catch (QueueClosedException e){
			s_log.debug("Queue has been closed. Process rest now...");
			events = processRest(events);
			s_log.debug("Done!");
		}
	}

	/**
	 * Deletes the given partial block, then drains the queue in chunks of up to 990 until drainTo
	 * returns 0. For example, 1500 queued events are deleted as 990, then 510, and the loop ends
	 * on the next empty drain. The returned list is always empty.
	 */
	private List<Event> processRest(List<Event> events) {
		
		List<Event> newEventList = events;
		
		// delete all events which has been taken from the queue, but not reached the "s_bLOCKSIZE" yet
		
		s_log.debug("Process rest in list. List size is: ", events.size(), "...");
		deleteEvents(newEventList);
		s_log.debug("Done!");
		
		newEventList = new ArrayList<>();

		// delete all events on the queue - they are drained to the event list
		// in blocks of "s_bLOCKSIZE" and deleted
		s_log.debug("Begin to process rest in from queue now...");
		while (m_queue.drainTo(newEventList, s_bLOCKSIZE) != 0){
			s_log.debug("Read ", newEventList.size(), " from queue. Going to delete them now...");
			deleteEvents(newEventList);
			s_log.debug("Done!");
			newEventList = new ArrayList<>();
		}
		
		return newEventList;
	}
	
	/*
	 * Runs each group of delete queries in its own task on the deletion executor. Tasks which time out
	 * or fail with a HibernateException are retried afterwards one by one on a private connection.
	 */
	private void deleteEvents(List<Event> events) {
		
		// With an empty block, the statements would otherwise get an empty IN list.
		if (events.isEmpty()) {
			s_log.debug("Event list to delete is empty.");
			return;
		}
		
		List<String> eventsToDelete = new ArrayList<String>(events.size());
		
		//create list of uuids according to sql delete query syntax
		for (Event event : events) {
			eventsToDelete.add(event.getId().toString());
		}

		// Every task shares the same id list, which is not changed after this point.
		List<SqlDeletionTask> taskList = new ArrayList<>(s_deleteQueries.size());

		//prepare deletion tasks
		for (QueryMapper[] deleteQueryString : s_deleteQueries) {
			SqlDeletionTask sqlDeletionTask = new SqlDeletionTask(m_storeSessionBuilder, eventsToDelete,
					deleteQueryString);
			taskList.add(sqlDeletionTask);
		}

		Map<ResultType, Integer> results = new HashMap<>();
		List<SqlDeletionTask> failledTasks = new ArrayList<>();
		try {
			//run tasks
			List<Future<Map<ResultType,Integer>>> invokedTasks = m_deletionExecutor.invokeAll(taskList, DELETION_TIMEOUT, TimeUnit.SECONDS);
			for (Future<Map<ResultType,Integer>> future : invokedTasks) {
				try {
					//collect result
					Map<ResultType,Integer> r = future.get();
					results.putAll(r);
				} catch (CancellationException e) {
					// The futures are in the same order as taskList, so the index of the future
					// finds its task.
					SqlDeletionTask deletionTask = taskList.get(invokedTasks.indexOf(future));
					failledTasks.add(deletionTask);
				} catch (ExecutionException e) {
					//Hibernate failures are retried afterwards
					if (e.getCause() instanceof HibernateException) {
						SqlDeletionTask deletionTask = taskList.get(invokedTasks.indexOf(future));
						failledTasks.add(deletionTask);
					} else {
						// Any non-Hibernate failure leaves deleteEvents and run uncaught, which
						// ends the delete thread.
						throw new IllegalStateException("Unknown error", e);
					}
				}
			}
		} catch (InterruptedException e) {
			// Restoring the flag stops the run loop after this block; results of tasks not
			// collected are not counted.
			Thread.currentThread().interrupt();
		}

		//Retry with long running session
		for (SqlDeletionTask task : failledTasks) {
			Map<ResultType, Integer> r = null;
			try {
				r = task.delete(true);
				results.putAll(r);
			} catch (HibernateException e) {
				s_log.error(e,"Failed to delete events using long running session");
			}
		}
		reportResult(results);
	}

	private final static class SqlDeletionTask implements Callable<Map<ResultType,Integer>> {
		private final SessionFactory m_sf;
		private final List<String> m_events;
		private final QueryMapper[] m_queries;
		public SqlDeletionTask(SessionFactory sf, List<String> eventsToDelete, QueryMapper[] queries) {
			m_sf = sf;
			m_events = eventsToDelete;
			m_queries = queries;
		}
		
		@Override
		public Map<ResultType,Integer> call() throws Exception {
			return delete(false);
		}
		
		/**
		 * With true, the statements run on a private connection that is always released in
		 * finally. An SQLException from getting it is wrapped as a HibernateException so that both
		 * callers treat it like other Hibernate failures.
		 */
		public Map<ResultType,Integer> delete(boolean withLongRunningSession) {
			Connection conn = null;
			try {
				if (withLongRunningSession) {
					s_log.debug("Open private connection for query execution");
					conn = BSMConnectionProvider.getPrivateConnection();
				}
				Map<ResultType, Integer> results = new HashMap<>(m_queries.length);
				for (QueryMapper query : m_queries) {
					int resultCount = delete(query.getQuery(), conn);
					results.put(query.getResultType(), resultCount);
				}
				return results;
			} catch (SQLException e) {
				throw new HibernateException(e);
			} finally {
				if (conn != null) {
					BSMConnectionProvider.releaseConnection(conn);
				}
			}
		}

		/**
		 * Each statement gets its own session and transaction and is committed at once. If a later
		 * statement of the same group fails, the earlier ones stay committed, and a retry runs the
		 * whole group again.
		 */
		private int delete(String query, Connection conn) {
			Session session = null;
			try {
				if (conn != null) {
					session = m_sf.openSession(conn);
				} else {
					session = m_sf.openSession();
				}
				session.beginTransaction();
				SQLQuery q = session.createSQLQuery(query);
				q.setParameterList(QUERY_PARAM_NAME, m_events);
				s_log.debug("Executing query: " + q);
				int result = q.executeUpdate();
				session.getTransaction().commit();
				s_log.debug("TX committed");
				return result;
			} finally {
				if (session != null && session.isOpen()){
					session.close();
				}
			}
		}
	}
	
	/**
	 * Only the ALL_EVENTS count is added to the total, and a missing count counts as 0. For
	 * example, with 1980 deleted before and 990 now, 2970 is logged.
	 */
	private void reportResult(Map<ResultType,Integer> results) {
		Integer eventDeletions = results.get(ResultType.EVENT_DELETION_RESULT);
		if (eventDeletions == null) {
			eventDeletions = Integer.valueOf(0);
		}

		s_log.info(CommonBundle.EMS_NUM_OF_EVENTS_DELETED.getMessage(m_numberOfEventsDeleted.addAndGet(eventDeletions.intValue())));
	}
	
	/**
	 * After closing, run ends by deleting the partial block and draining what is left in the
	 * queue.
	 */
	public void closeQueue() {
		s_log.debug("Close queue!");
		m_queue.close();
		s_log.debug("Done!");
	}
}
