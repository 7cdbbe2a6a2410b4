package com.hp.opr.common.store.event;

import com.hp.opr.common.model.Event;
import com.hp.opr.common.store.hbn_impl.PostEventListener;
import com.hp.opr.common.sync.ForwardingInfoCollection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.hibernate.event.PostCollectionRecreateEvent;
import org.hibernate.event.PostCollectionRemoveEvent;
import org.hibernate.event.PostCollectionUpdateEvent;
import org.hibernate.event.PostDeleteEvent;
import org.hibernate.event.PostInsertEvent;
import org.hibernate.event.PostUpdateEvent;

/**
 * Rule - don't put objects of different classes to the flush queue, since they
 * might have different sequence path. maintaining different queues is so far
 * overkill.
 */
public class ResequencerImpl implements PostEventListener, Resequencer {

	private static final long serialVersionUID = -8774013474077543414L;
	private final Lock m_lock = new ReentrantLock();
	private final PostEventListener m_listener;
	private boolean m_reseqEnabled;
	private final Queue<Sequencable> m_dbChanges = new ConcurrentLinkedQueue<Sequencable>();

	public ResequencerImpl(PostEventListener listener) {
		m_listener = listener;
	}

	public void init() {
	}

	public void destroy() {
		stopResequenceAndFlush();
	}

	@Override
	public void beginResequencePeriod() {
		m_lock.lock();
		try {
			m_reseqEnabled = true;
		} finally {
			m_lock.unlock();
		}
	}

	@Override
	public void stopResequenceAndFlush() {
		m_lock.lock();
		try {
			m_reseqEnabled = false;
			flush();
		} finally {
			m_lock.unlock();
		}
	}

	private void flush() {
		List<Sequencable> seqs = new ArrayList<Sequencable>();
		for (Sequencable s : m_dbChanges) {
			seqs.add(s);
		}
		m_dbChanges.clear();
		Collections.sort(seqs);

		for (Sequencable s : seqs) {
			s.flush();
		}
	}

	// pass through methods
	@Override
	public void onPostUpdate(PostUpdateEvent event) {
		m_listener.onPostUpdate(event);
	}

	@Override
	public void onPostRemoveCollection(PostCollectionRemoveEvent event) {
		m_listener.onPostRemoveCollection(event);
	}

	@Override
	public void onPostUpdateCollection(PostCollectionUpdateEvent event) {
		m_listener.onPostUpdateCollection(event);
	}

	@Override
	public void onPostDelete(PostDeleteEvent event) {
		m_listener.onPostDelete(event);
	}

	/**
	 * only handle inserts - since they carry sequence numbers
	 */
	@Override
	public void onPostInsert(PostInsertEvent event) {
		m_lock.lock();
		try {
			if (!m_reseqEnabled) {
				// pass through mode
				m_listener.onPostInsert(event);
				return;
			}

			// send the event to the flush queue.
			long seqNumber = extractSeqNumber(event);

			// serverList thread local stores lists per entityId.
			// the 'flush' may run on another thread than 'onPostInsert',
			// so the serverList is captured here and restored on flush.
			final ForwardingInfoCollection forwardingInfoCollection = ServerListThreadLocal
					.get(event.getId());
			Sequencable sequencable = new Sequencable(seqNumber) {

				@Override
				void flush() {
					try {
						// restore serverList thread local
						ServerListThreadLocal.set(event.getId(),
								forwardingInfoCollection);
						m_listener.onPostInsert(event);
					} finally {
						// cleanup serverList thread local
						ServerListThreadLocal.remove(event.getId());
					}
				}

			};
			m_dbChanges.add(sequencable);
		} finally {
			m_lock.unlock();
		}
	}

	/**
	 * Returns the sequence number of the inserted entity, or -1 if it is not an event.
	 */
	private long extractSeqNumber(PostInsertEvent event) {
		long seq;
		if (event.getEntity() instanceof Event) {
			Event e = (Event) event.getEntity();
			seq = e.getSequenceNumber();
		} else {
			seq = -1;
		}
		return seq;
	}

	@Override
	public void onPostRecreateCollection(PostCollectionRecreateEvent event) {
		m_listener.onPostRecreateCollection(event);
	}

	private static abstract class Sequencable implements
			Comparable<Sequencable> {

		private final long m_seqNumber;

		public Sequencable(long seqNumber) {
			m_seqNumber = seqNumber;
		}

		@Override
		public int compareTo(Sequencable o) {
			return getSequence().compareTo(o.getSequence());
		}

		public Long getSequence() {
			return m_seqNumber;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + (int) (m_seqNumber ^ (m_seqNumber >>> 32));
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			Sequencable other = (Sequencable) obj;
			if (m_seqNumber != other.m_seqNumber) {
				return false;
			}
			return true;
		}

		abstract void flush();
	}
}
