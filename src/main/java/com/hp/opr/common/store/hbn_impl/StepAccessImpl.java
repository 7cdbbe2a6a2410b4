package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.scriptingserver.Step;
import com.hp.opr.common.store.StepAccess;

/**
 * Writes the processing steps that scripts of the event pipeline hang on.
 */
class StepAccessImpl implements StepAccess {

	private final StoreSessionImpl m_storeSession;

	public StepAccessImpl(StoreSessionImpl storeSession) {
		m_storeSession = storeSession;
	}

	/**
	 * Adds each of the four pipeline steps, in their order, unless a step with its fixed id is
	 * stored already; calling it again adds nothing.
	 */
	@Override
	@Deprecated
	public void addDefaultSteps() {
		addStepIfAbsent(Step.PIPELINE_ENTRY, "PIPELINE_ENTRY", 0);
		addStepIfAbsent(Step.RESOLUTION_COMPLETED, "RESOLUTION_COMPLETED", 1);
		addStepIfAbsent(Step.PIPELINE_EXIT, "PIPELINE_EXIT", 2);
		addStepIfAbsent(Step.EPI_POST_STORE, "EPI_POST_STORE", 3);
	}

	private void addStepIfAbsent(java.util.UUID id, String stepName, int orderNumber) {
		if (m_storeSession.get(Step.class, id) == null) {
			m_storeSession.save(new Step(id, stepName, orderNumber));
		}
	}
}
