/*
 * Runs a dispatcher thread that takes raw events from one queue, enriches each with history lines,
 * annotations, custom attributes and potential correlations read from the store, and puts the
 * result on a second queue. For each event, submit stores the event and a new EventData through
 * synchronized setters, then hands four Callable sub-enrichers to a one-thread pool; each reads
 * the current pair back through the getters and opens its own store session. startEnrichingEvents
 * must be called before waitUntilShutdown has anything to join. On stop, interruption or a closed
 * queue, the thread submits what is left, closes both queues and shuts the pool down.
 */
package com.hp.opr.common.store;

import com.hp.opr.common.model.Annotation;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.PotentialCorrelation;
import com.hp.opr.common.model.historyline.HistoryLine;
import com.hp.opr.common.util.CaseInsensitiveString;
import com.hp.opr.util.api.concurrent.ClosableBlockingQueue;
import com.hp.opr.util.api.concurrent.QueueClosedException;
import com.hp.opr.util.api.logger.Logger;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class EventEnricher implements Runnable {	
	private final ClosableBlockingQueue<Event> m_rawEventQueue;
	private final ClosableBlockingQueue<EventData> m_enrichedEventQueue;
	private final StoreSessionBuilder m_storeSessionBuilder;
	
	/**
	 * Runs this object's run method; there is only one Thread, and Thread.start throws on a second
	 * call, so startEnrichingEvents works once per instance.
	 */
	private final Thread m_dispatcherThread = new Thread(this, "EnricherThread");
	
	private final ExecutorService m_pool;
	/**
	 * Per-event state shared between the dispatcher and the pool thread; it is only read and
	 * written through the synchronized accessors, so the pool thread sees what the dispatcher set.
	 */
	private Event m_currentEvent;
	private EventData m_currentEventData;
	/**
	 * Volatile so the dispatcher thread sees a stop set by the thread calling waitUntilShutdown.
	 */
	private volatile boolean m_stopRequested;

	private static final Logger s_log = Logger.get(EventEnricher.class);
	
	public EventEnricher(final ClosableBlockingQueue<Event> rawEventQueue,
                         final ClosableBlockingQueue<EventData> enrichedEventQueue,
                         final StoreSessionBuilder storeSessionBuilder)
	{
		m_rawEventQueue = rawEventQueue;
		m_enrichedEventQueue = enrichedEventQueue;
		// Every sub-enricher gets this wrapped builder, not the one passed in.
		m_storeSessionBuilder = new SynchronizedStoreSessionBuilder(storeSessionBuilder);
		
		// A single worker means the four sub-tasks of an event run one after another, and only one
		// event is enriched at a time.
		m_pool = Executors.newFixedThreadPool(1);
	}
		
	public void startEnrichingEvents() {
		s_log.debug("Thread to enrich events has been triggered");
		m_dispatcherThread.start();
	}
	
	public void waitUntilShutdown() throws InterruptedException {
		s_log.debug("Shutdown has been triggered");
		
		// The dispatcher checks this flag only between takes, so a thread blocked in take keeps
		// waiting until an event arrives or the queue is closed; join returns only after that and
		// the drain below.
		m_stopRequested = true;
		
		s_log.debug("Joining thread now");
		m_dispatcherThread.join();
		s_log.debug("Joined!");
	}
	
    /**
     * Method implementing Runnable.run()
     */
    public void run()
    {
    	Event event = null;
    	
    	try {
			while (!Thread.currentThread().isInterrupted() && !m_stopRequested) {
				event = m_rawEventQueue.take();
				
				s_log.debug("Raw event with id ", event.getId(), " read from queue");

				submit(event);
				// Cleared after each completed submit so the InterruptedException handler can tell
				// whether an event was taken but not fully handled.
				event = null;
			}
			
			s_log.debug("Thread has been interrupted. Processing rest now");
			// Non-blocking drain: poll returns null once the queue is empty, which ends shutdown
			// processing.
			while ((event = m_rawEventQueue.poll()) != null) {
	    		s_log.debug("Raw event with id ", event.getId(), " read from queue");
	    		submit(event);
	    		event = null;
			}
		} catch (InterruptedException e) {
    		s_log.debug("Thread has been interrupted. Processing rest now");

    		if (event != null) {
    			s_log.debug("Thread has been interrutped during processing of event with id: ", event.getId());
    			s_log.debug("Going to try it again!");
    		}
    		
    		// Submits the in-flight event again, if there is one, then drains the queue.
    		processRest(event);
    		
    		s_log.debug("Done!");
    		// Restores the interrupt status, which catching InterruptedException cleared.
    		Thread.currentThread().interrupt();
		} catch (QueueClosedException e) {
			s_log.debug("Queue has been closed. Processing rest now");
			processRest(event);
		} finally {
			s_log.debug("Close queues!");

			// Done in finally so both queues are closed on every exit path, including after the
			// handlers above.
			m_rawEventQueue.close();
			m_enrichedEventQueue.close();

			s_log.debug("Done!");
		}

		s_log.debug("Shutdown thread pool now!");
		// Runs after the queues are closed; shutdownNow interrupts a sub-task that is still
		// running.
		m_pool.shutdownNow();
		s_log.debug("Done!");
    }
    
    /**
     * Any interruption or closed queue while submitting ends this drain after logging, and events
     * still queued at that point are not enriched.
     */
    private void processRest(Event event) {
    	Event e = event; 
		try {
    		if (e != null) {
    			s_log.debug("One event left. Will process it now ", e.getId(), "...");
    			submit(e);
    			s_log.debug("Done!");
    		}
        		    		    		
    		while ((e = m_rawEventQueue.poll()) != null) {
    			s_log.debug("There are still events left in the queue. Process event with id ", e.getId(), " now....");
    			submit(e);
    			s_log.debug("Done!");
    		}
    		
		} catch (InterruptedException exp) {
			s_log.debug(exp, "Interrupted exception received");
		} catch (QueueClosedException exp) {
			s_log.debug(exp, "QueueClosedException received");
		}
    }
    
    private void submit(final Event event) throws InterruptedException, QueueClosedException {
		// The current event and data must be set before the tasks run, because each task reads
		// them in call rather than getting them through its constructor.
		EventData eventData = new EventData(event);
		setCurrentEvent(event);
		setCurrentEventData(eventData);
		HistoryLineEnricher hLineEnricher = new HistoryLineEnricher(this, m_storeSessionBuilder);
		AnnotationEnricher annoEnricher = new AnnotationEnricher(this, m_storeSessionBuilder);
		CustomAttributeEnricher caEnricher = new CustomAttributeEnricher(this, m_storeSessionBuilder);
		PotentialCorrelationEnricher potentialCauseEnricher = new PotentialCorrelationEnricher(this, m_storeSessionBuilder);

		List<Callable<Object>> tasks = new LinkedList<Callable<Object>>();
		tasks.add(hLineEnricher);
		tasks.add(annoEnricher);
		tasks.add(caEnricher);
		tasks.add(potentialCauseEnricher);

		try {
			s_log.debug("Invoking all sub tasks for event with id ", event.getId());
			// invokeAll blocks until every task has finished or failed; the get calls then rethrow
			// the first failure in list order as an ExecutionException.
			List<Future<Object>> invokeAll = m_pool.invokeAll(tasks);
			s_log.debug("Wait for all sub tasks (", event.getId(), ")...");
			for (Future<Object> f : invokeAll) {
				f.get();
			}
			s_log.debug("All sub-tasks have been finished (", event.getId(), ")");
		} catch (ExecutionException e) {
			// A failed sub-task is only logged and both queues are closed; the put below still
			// receives the EventData as far as it was filled.
			s_log.debug(e, "Problem occured while enriching event with id: ", event.getId());

			m_rawEventQueue.close();
			m_enrichedEventQueue.close();
		}
		
		s_log.debug("Put enriched event with id ", event.getId(), " on the queue");
		// Reads back through the getter; only the dispatcher thread calls the setters, so this is
		// the EventData created at the start of this call.
		m_enrichedEventQueue.put(getCurrentEventData());
		s_log.debug("Done! (", event.getId(), ")");
    }
    
    public synchronized Event getCurrentEvent() {
    	return m_currentEvent;
    }
    
    public synchronized void setCurrentEvent(Event e) {
    	m_currentEvent = e;
    }
    
    public synchronized EventData getCurrentEventData() {
    	return m_currentEventData;
    }
    
    public synchronized void setCurrentEventData(EventData eventData) {
    	m_currentEventData = eventData;
    }
    
	/**
	 * Loads the current event's annotations in its own store session and stores them on the
	 * current EventData; the session is closed in finally only if it was created and is still
	 * open.
	 */
	public static final class AnnotationEnricher implements Callable<Object> {
		private final EventEnricher m_enricher;
		private final StoreSessionBuilder m_builder;
		
		public AnnotationEnricher(EventEnricher enricher, StoreSessionBuilder builder) {
			m_enricher = enricher;
			m_builder = builder;
		}

		public Object call() throws Exception {
			Event currentEvent = m_enricher.getCurrentEvent();
			EventData currentEventData = m_enricher.getCurrentEventData();
			
			StoreSession session = null;
			try {
				session = m_builder.createSession();
				
				s_log.debug("Retrieving annotations for event with id ", currentEvent.getId(), "...");
				List<Annotation> annotations = session.getEventAccess().getAnnotations(currentEvent.getId());
				currentEventData.setAnnotations(annotations);
				s_log.debug("Done!");
			} finally {
				if (session != null && session.isOpen()) {
					session.close();
				}
			}
			return null;
		}
	}
	
	/**
	 * Unlike the other sub-enrichers, writes the loaded custom attributes onto the Event itself
	 * rather than onto the EventData.
	 */
	public static final class CustomAttributeEnricher implements Callable<Object> {
		private final EventEnricher m_enricher;
		private final StoreSessionBuilder m_builder;
		
		public CustomAttributeEnricher(EventEnricher enricher, StoreSessionBuilder builder) {
			m_enricher = enricher;
			m_builder = builder;
		}

		public Object call() throws Exception {
			Event currentEvent = m_enricher.getCurrentEvent();
			
			StoreSession session = null;
			try {
				session = m_builder.createSession();
				
				s_log.debug("Retrieving custom attributes for event with id ", currentEvent.getId(), "...");
				Map<CaseInsensitiveString, String> cas = session.getEventAccess().getCustomAttributes(currentEvent.getId());
				currentEvent.setCustomAttributes(cas);
				s_log.debug("Done!");
			} finally {
				if (session != null && session.isOpen()) {
					session.close();
				}
			}
			return null;
		}    	
    }

	/**
	 * Fetches the current event's history lines through the event access of a new session and sets
	 * them on the current EventData.
	 */
	public static final class HistoryLineEnricher implements Callable<Object> {
		private final EventEnricher m_enricher;
		private final StoreSessionBuilder m_builder;
		
		public HistoryLineEnricher(EventEnricher enricher, StoreSessionBuilder builder) {
			m_enricher = enricher;
			m_builder = builder;
		}

		public Object call() throws Exception {
			Event currentEvent = m_enricher.getCurrentEvent();
			EventData currentEventData = m_enricher.getCurrentEventData();
			
			StoreSession session = null;
			try {
				session = m_builder.createSession();
				
				s_log.debug("Retrieving history lines for event with id ", currentEvent.getId(), "...");
				List<HistoryLine> historyLines = session.getEventAccess().getHistoryLines(currentEvent.getId());
				currentEventData.setHistoryLines(historyLines);
				s_log.debug("Done!");
			} finally {
				if (session != null && session.isOpen()) {
					session.close();
				}
			}
			return null;
		}    	
    }

	/**
	 * Reads potential causes through the potential-correlation access instead of the event access
	 * and stores them as the current EventData's potential correlations.
	 */
	public static final class PotentialCorrelationEnricher implements Callable<Object> {
		private final EventEnricher m_enricher;
		private final StoreSessionBuilder m_builder;
		
		public PotentialCorrelationEnricher(EventEnricher enricher, StoreSessionBuilder builder) {
			m_enricher = enricher;
			m_builder = builder;
		}

		public Object call() throws Exception {
			Event currentEvent = m_enricher.getCurrentEvent();
			EventData currentEventData = m_enricher.getCurrentEventData();
			
			StoreSession session = null;
			try {
				session = m_builder.createSession();
				
				s_log.debug("Retrieving potential correlations for event with id ", currentEvent.getId(), "...");
				List<PotentialCorrelation> potentialCauses = session.getPotentialCorrelationAccess().getPotentialCauses(currentEvent.getId());
				currentEventData.setPotentialCorrelations(potentialCauses);
				s_log.debug("Done!");
			} finally {
				if (session != null && session.isOpen()) {
					session.close();
				}
			}
			return null;
		}    	
    }

}
