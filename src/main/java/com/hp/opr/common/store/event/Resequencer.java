/*
 * Starts a resequencing period, then ends it and flushes buffered changes.
 */
package com.hp.opr.common.store.event;

public interface Resequencer {

	void beginResequencePeriod();

	void stopResequenceAndFlush();

}
