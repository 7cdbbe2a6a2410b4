/*
 * Builds the per-session InterceptorChain from a history-line interceptor, an event KPI counter
 * interceptor and, for customers other than id 1, a customer-aware interceptor.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.hicalculator.HiCategoryProvider;
import com.hp.opr.common.model.historyline.ComponentDetails;
import com.hp.opr.common.store.hbn_impl.historyline.HistoryLineInterceptor;
import com.hp.opr.common.store.hbn_impl.historyline.HistoryLineInterceptorFactory;

import org.hibernate.SessionFactory;

public final class InterceptorChainFactory {

    /**
     * The class cannot be instantiated; it offers only the static factory method.
     */
    private InterceptorChainFactory() {
		super();
	}


    /**
     * Create interceptor chain for given user and component. Include additional interceptors if necessary.
     */
    public static InterceptorChain createInterceptorChain (final SessionFactory sf, final int userId,
        final ComponentDetails compDetails, final int customerId, HiCategoryProvider hiCategoryProvider) {
        //
        // Interceptor initialization
        //
        InterceptorChain chain = null;

        final HistoryLineInterceptor hiInterceptor;
		hiInterceptor = HistoryLineInterceptorFactory.createHistoryLineInterceptor(sf, userId, compDetails);

		EventKpiCounterInterceptor eventKpiCounterInterceptor = new EventKpiCounterInterceptor(sf, hiCategoryProvider);

		// add customer aware interceptor unless customerId is 1
		CustomerAwareInterceptor customerAwareInterceptor = null;
		// For customerId 1 this stays null and InterceptorChain's constructor drops it, giving a
		// two-member chain; any other id, including 0 or negatives, adds the third member.
		if (customerId != 1) {
			customerAwareInterceptor = new CustomerAwareInterceptor(customerId, sf);
		}
		// The argument order fixes the order in which every callback reaches the members: history
		// line, KPI counter, then customer-aware.
		chain = new InterceptorChain(hiInterceptor, eventKpiCounterInterceptor, customerAwareInterceptor);


        return chain;
    }
}
