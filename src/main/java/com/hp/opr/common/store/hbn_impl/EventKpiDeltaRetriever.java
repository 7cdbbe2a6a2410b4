/*
 * Lets the KPI calculator reach a CI's overall delta and its per-category delta.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.hicalc.EventKPIDelta;

public interface EventKpiDeltaRetriever {
    EventKPIDelta get();

    EventKPIDelta getDeltaForCategory();
}
