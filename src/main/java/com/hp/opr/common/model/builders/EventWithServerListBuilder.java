/*
 * Wraps a given Event in an EventWithServerList and lets callers attach its forwarding-info
 * collection before build hands the object back. The wrapped object is created once in the
 * constructor, and every with* method changes that same instance and returns the builder for
 * chaining. Each with* call replaces the whole collection rather than adding to it, so only the
 * last one in a chain decides which entries the event carries.
 */
package com.hp.opr.common.model.builders;

import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.EventWithServerList;
import com.hp.opr.common.model.ForwardingInfo;
import com.hp.opr.common.model.ForwardingState;
import com.hp.opr.common.model.ForwardingType;
import com.hp.opr.common.sync.ForwardingInfoCollection;
import com.hp.opr.common.sync.ForwardingInfoHashSet;

import java.util.UUID;

public class EventWithServerListBuilder implements Builder<EventWithServerList> {

	private final EventWithServerList m_eventWithSL;

    /**
     * Starts with null passed as the collection; call one of the with* methods to supply a real
     * one.
     */
    public EventWithServerListBuilder(Event event) {
        m_eventWithSL = new EventWithServerList(event,null);
    }

    @Override
    public EventWithServerList build() {
        // Returns the same instance on every call, so with* calls made after build still change
        // objects already handed out.
        return m_eventWithSL;
    }

    public static EventWithServerListBuilder eventWithServerList(Event event) {
        return new EventWithServerListBuilder(event);
    }
    
    /**
     * Gives a fresh, empty collection, which also discards any entries set by an earlier with*
     * call.
     */
    public EventWithServerListBuilder withEmptyServerList() {
    	m_eventWithSL.setFwInfos(new ForwardingInfoHashSet());
    	return this;
    }

    public EventWithServerListBuilder withForwardingInfo(ForwardingInfo fwdInfo) {
    	ForwardingInfoCollection infoList =new ForwardingInfoHashSet();
    	infoList.add(fwdInfo);
    	m_eventWithSL.setFwInfos(infoList);
    	return this;
    }
    
    public EventWithServerListBuilder withForwardingInfoList(ForwardingInfoCollection fwdInfoList) {
    	m_eventWithSL.setFwInfos(fwdInfoList);
    	return this;
    }
    
    /**
     * Builds two entries that share one IP address but differ in DNS name, forwarding type, core
     * id and rule name. Both get random event ids and random connected-server ids, so each call
     * yields different ids.
     */
    public EventWithServerListBuilder withDummyList() {
    	ForwardingInfo info1 =
    			BuilderUtil.create(ForwardingInfoBuilder
            		.forwardingInfo()
            		.withDnsName("server1.example")
            		.withForwardingType(ForwardingType.SYNCHRONIZE)
            		.withConnectedServerId(UUID.randomUUID())
            		.withIpAddress("127.0.0.1")
            		.withCoreId("coreId1")
            		.withState(ForwardingState.QUEUED)
            		.withRuleName("rule1"));
    	
    	ForwardingInfo info2 =
    			BuilderUtil.create(ForwardingInfoBuilder
    					.forwardingInfo()
    					.withDnsName("server2.example")
    					.withForwardingType(ForwardingType.NOTIFY_AND_UPDATE)
    					.withConnectedServerId(UUID.randomUUID())
    					.withIpAddress("127.0.0.1")
    					.withCoreId("coreId2")
    					.withState(ForwardingState.QUEUED)
    					.withRuleName("rule2"));
    	
    	ForwardingInfoCollection infoList = new ForwardingInfoHashSet();
    	infoList.add(info1);
    	infoList.add(info2);
    	m_eventWithSL.setFwInfos(infoList);
    	return this;
    }
}
