/*
 * Consumes EventData from a closable blocking queue on a writer thread and marshals each item with
 * XStream as UTF-8 XML under an oprEvents root element. Each written event can then be passed on
 * to an optional EventDeleter. The XML declaration and root start tag are written lazily with the
 * first event, and endXml closes the root only if it was opened, so an empty run writes no
 * elements. startWriting starts the thread. waitUntilShutdown sets the shutdown flag, joins the
 * thread and then closes the root. The thread's finally block closes the input queue and the
 * deleter's queue and logs the total count.
 */
package com.hp.opr.common.store;

import com.hp.opr.common.l10n.CommonBundle;
import com.hp.opr.common.model.Annotation;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.historyline.AnnotationPropChange;
import com.hp.opr.common.model.historyline.CMAPropChange;
import com.hp.opr.common.model.historyline.CoRuleRefPropChange;
import com.hp.opr.common.model.historyline.ControlTransferredToPropChange;
import com.hp.opr.common.model.historyline.DatePropChange;
import com.hp.opr.common.model.historyline.EventRefPropChange;
import com.hp.opr.common.model.historyline.ForwardingInfoPropChange;
import com.hp.opr.common.model.historyline.HistoryLine;
import com.hp.opr.common.model.historyline.IntegerPropChange;
import com.hp.opr.common.model.historyline.LifecycleStatePropChange;
import com.hp.opr.common.model.historyline.LongPropChange;
import com.hp.opr.common.model.historyline.SeverityPropChange;
import com.hp.opr.common.model.historyline.StringPropChange;
import com.hp.opr.util.api.concurrent.ClosableBlockingQueue;
import com.hp.opr.util.api.concurrent.QueueClosedException;
import com.hp.opr.util.api.logger.Logger;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class EventWriter {

    private static final Logger s_log = Logger.get(EventWriter.class);

    private final ClosableBlockingQueue<EventData> m_linkedBlockingQueue;
    /**
     * Atomic because the writer thread increments it while other threads may read it through
     * getNumberOfExportedEvents.
     */
    private final AtomicInteger m_numberOfExportedEvents = new AtomicInteger();
    private final XStream m_xstream;
    private final PrettyPrintWriterExtension m_prettyPrinter;//NOPMD especially with a custom XStream writer we need to access this writer at the end of the extraction
    private final Thread m_writerThread = new Thread(new WriterTask(), "WriterThread");
    /**
     * Volatile so that the flag set by the thread calling waitUntilShutdown becomes visible to the
     * writer loop. Setting it does not wake a take that is already blocked.
     */
    private volatile boolean m_shutdownRequested = false;
    private final EventDeleter m_eventDeleter;
    /**
     * Touched only through writeEvent on the writer thread. It keeps every exported id for the
     * whole run.
     */
    private final Set<UUID> m_idWatch = new HashSet<UUID>(); // detects events that are exported twice
    private final Writer m_writer;
    /**
     * compareAndSet on this flag makes the header go out exactly once, with the first event.
     */
    private final AtomicBoolean m_headerIsWritten = new AtomicBoolean(false);

    public EventWriter(OutputStream bos,
            ClosableBlockingQueue<EventData> enrichedEventQueue,
            final EventDeleter eventDeleter)
                    throws UnsupportedEncodingException {
        m_linkedBlockingQueue = enrichedEventQueue;
        m_eventDeleter = eventDeleter;
        // Annotations are processed for the event, its annotations, history lines and each
        // property-change type, so that their XStream mappings apply when the object graph is
        // marshalled.
        m_xstream = new XStream(new DomDriver());
        m_xstream.processAnnotations(Event.class);
        m_xstream.processAnnotations(EventData.class);
        m_xstream.processAnnotations(Annotation.class);
        m_xstream.processAnnotations(HistoryLine.class);
        m_xstream.processAnnotations(AnnotationPropChange.class);
        m_xstream.processAnnotations(CMAPropChange.class);
        m_xstream.processAnnotations(ControlTransferredToPropChange.class);
        m_xstream.processAnnotations(CoRuleRefPropChange.class);
        m_xstream.processAnnotations(DatePropChange.class);
        m_xstream.processAnnotations(EventRefPropChange.class);
        m_xstream.processAnnotations(ForwardingInfoPropChange.class);
        m_xstream.processAnnotations(IntegerPropChange.class);
        m_xstream.processAnnotations(LifecycleStatePropChange.class);
        m_xstream.processAnnotations(LongPropChange.class);
        m_xstream.processAnnotations(SeverityPropChange.class);
        m_xstream.processAnnotations(StringPropChange.class);

        // The bytes are encoded as UTF-8, matching the encoding declared in beginXml.
        m_writer = new OutputStreamWriter(bos, "UTF-8");
        m_prettyPrinter = new PrettyPrintWriterExtension(m_writer);
        s_log.debug("Event writer initialized!");
    }

    /**
     * A failed declaration write is only logged; the root node is still started.
     */
    private void beginXml() {
        try {
            m_writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        } catch (IOException e) {
            s_log.error(e, "Cannot write to file");
        }
        m_prettyPrinter.startNode("oprEvents");
    }

    /**
     * Guarded so that a run with no events does not emit a closing tag without an opening one.
     */
    private void endXml() {
        if(m_headerIsWritten.get()) {
            m_prettyPrinter.endNode();
        }
    }

    public void startWriting() {
        s_log.debug("Start of event writer has been triggered");
        m_writerThread.start();
    }

    /**
     * endXml runs after join on the caller's thread, so the closing tag follows the last event the
     * writer thread marshalled.
     */
    public void waitUntilShutdown() throws InterruptedException {
        s_log.debug("Trigger shutdown");
        m_shutdownRequested = true;
        s_log.debug("going to join thread");
        m_writerThread.join();
        s_log.debug("join thread done");
        endXml();
    }

    public int getNumberOfExportedEvents() {
        return m_numberOfExportedEvents.get();
    }


    /**
     * The 1000th, 2000th and so on event logs a localized progress message; the 999th logs
     * nothing.
     */
    private void count() {
        int numOfExportedEvents = m_numberOfExportedEvents.incrementAndGet();
        if(numOfExportedEvents % 1000 == 0) {
            s_log.info(CommonBundle.EMS_NUM_OF_EVENTS_WRITTEN.getMessage(m_numberOfExportedEvents.get()));
        }
    }

    private void writeEvent(final EventData eventData) {
        // add returns false for an id already seen. The duplicate is logged but still marshalled.
        if (! m_idWatch.add(eventData.getEvent().getId())) {
            s_log.error("Event with ID: ", eventData.getEvent().getId(), " has been exported already");
        }

        if(m_headerIsWritten.compareAndSet(false, true)) {
            beginXml();
        }

        m_xstream.marshal(eventData, m_prettyPrinter);
    }

    private final class WriterTask implements Runnable {

        @Override
        public void run() {
            EventData event = null;
            try {
                s_log.debug("Event writer is running now");
                while (!m_shutdownRequested) {
                    // take next event from queue
                    s_log.debug("Read next event from queue");
                    // If take throws QueueClosedException, control jumps to that catch and the
                    // drain loop below is skipped.
                    event = (EventData) m_linkedBlockingQueue.take();
                    s_log.debug("Received event with id: ", event.getEvent().getId(), ". Going to transform event to xml and write it to the file");
                    writeEvent(event);
                    s_log.debug("done with exporting this event");
                    count();
                    if(m_eventDeleter != null) {
                        s_log.debug("Putting event to queue for further processing in event deleter");
                        m_eventDeleter.addEvent(event.getEvent());
                        s_log.debug("successfully added event to deletion queue");
                    }
                    // Cleared after the hand-off. An InterruptedException from addEvent therefore
                    // passes processRest the event that was written but not yet handed over, while
                    // one from take passes null.
                    event = null;
                }
                // process rest from queue
                s_log.debug("Interrupted flag seems to be set. Processing the rest in the queue");
                // After shutdown is requested, the rest is drained with non-blocking polls, so the
                // loop ends as soon as the queue is empty.
                while ((event = m_linkedBlockingQueue.poll()) != null) {
                    s_log.debug("Export event with id: ", event.getEvent().getId());
                    writeEvent(event);
                    s_log.debug("done with exporting this event");
                    count();
                    if(m_eventDeleter != null) {
                        m_eventDeleter.addEvent(event.getEvent());
                    }
                    event = null;
                }
            } catch (QueueClosedException e) {
                s_log.debug("Queue closed exception received");
            } catch (InterruptedException e) {
                // Raised so that the shutdown state matches the interrupt before the remaining
                // events are processed.
                m_shutdownRequested = true;
                s_log.error(e, "Interrupted exception received. Going to process rest");
                processRest(event);
                s_log.debug("Done with processing the rest of the events");
            } finally {
                s_log.info(CommonBundle.EMS_NUM_OF_EVENTS_WRITTEN.getMessage(m_numberOfExportedEvents.get()));
                // Closing both queues lets the neighbouring stages of the pipeline stop even when
                // this thread ended by an exception.
                m_linkedBlockingQueue.close();
                if(m_eventDeleter != null) {
                    m_eventDeleter.closeQueue();
                }
            }
        }

        /**
         * The event in hand when the interrupt arrived, if any, was already written and counted,
         * so it is only handed to the deleter. Then the queue is drained with non-blocking polls.
         * Deleter failures are caught per event so that the remaining events are still written.
         */
        private void processRest(EventData event) {
            s_log.debug("Start processing rest of events");

            EventData eventData = event;
            if(eventData != null) {
                try {
                    s_log.debug("Seems like there is one event left for processing. The event id is: " + event.getEvent().getId());
                    if(m_eventDeleter != null) {
                        m_eventDeleter.addEvent(eventData.getEvent());
                    }
                } catch (InterruptedException e1) {
                    s_log.debug("Interrupted exception received");
                } catch (QueueClosedException e1) {
                    s_log.debug("Queue closed exception received");
                }
            }

            s_log.debug("Poll events from queue...");
            while ((eventData = m_linkedBlockingQueue.poll()) != null) {
                s_log.debug("Export event now...");
                writeEvent(eventData);
                count();
                try {
                    if(m_eventDeleter != null) {
                        m_eventDeleter.addEvent(eventData.getEvent());
                    }
                } catch (InterruptedException e1) {
                    s_log.debug("Interrupted exception received");
                } catch (QueueClosedException e1) {
                    s_log.debug("Queue closed exception received");
                }
            }
            s_log.debug("Processing of all events done!");
        }

    }
}
