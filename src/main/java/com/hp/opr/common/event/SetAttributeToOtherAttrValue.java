/*
 * Copies the value of one event attribute into another attribute of the event being modified. The
 * source value is read either from that same event or from a referenced event looked up by its set
 * id. The constructor stores the target through the superclass and then the source id and
 * attribute. setSrcAttr rejects a source whose type differs from the target's, so the copy in
 * apply can pass setValue's type check. apply logs a warning and writes nothing when no source
 * event can be found.
 */
package com.hp.opr.common.event;

import com.hp.opr.common.model.ModifiableEvent;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;
import com.hp.opr.util.api.logger.Logger;

import java.util.Map;
import java.util.UUID;

/**
 * Sets an event attribute to another attribute value.
 * 
 */

public final class SetAttributeToOtherAttrValue extends EventAttributeSetter 
{
    private static final Logger s_log = Logger.get(SetAttributeToOtherAttrValue.class);

    private UUID m_srcEventSetId;
    private GettableEventAttr<?> m_srcAttr;
    
    SetAttributeToOtherAttrValue(
            final SettableEventAttr<?> attr,
            final UUID src_event_set_id,
            final GettableEventAttr<?> src_attr) {
        super(attr);
        // super(attr) has to run before setSrcAttr, because setSrcAttr reads getAttr().getType()
        // to compare types.
        this.setSrcEventSetId(src_event_set_id);
        this.setSrcAttr(src_attr);
    }
    
    /**
     * Get the ID of the source event set.
     */
    public UUID getSrcEventSetId() {
        return m_srcEventSetId;
    }
    
    /**
     * Set the source event set id. The source event set or event must first by
     * added to the event set reference map.
     */
    public void setSrcEventSetId(final UUID src_event_set_id) {
        m_srcEventSetId = src_event_set_id;
    }

    public GettableEventAttr<?> getSrcAttr() {
        return m_srcAttr;
    }
    
    public void setSrcAttr(final GettableEventAttr<?> src_attr) {
        AttrType<?> tgt_type = this.getAttr().getType();
        AttrType<?> src_type = src_attr.getType();
        // Types are compared by reference, so two distinct AttrType instances are rejected even
        // when they share a name.
        if (tgt_type != src_type) {
            throw new IllegalArgumentException(
                    "source type " + src_type.getName() + 
                    " is different from target type " + tgt_type.getName());
        }
        m_srcAttr = src_attr;
    }
    
    @Override
    public void apply(
            final ModifiableEvent event, 
            final Map<UUID, ReadOnlyEvent> refEvents, 
            final UUID thisSetId) {

        ReadOnlyEvent refEvent = null;
        // A null source id, or one equal to thisSetId, reads from the event itself without
        // consulting refEvents. Any other id needs a non-null map that contains that key.
        if (m_srcEventSetId != null) {
            if (m_srcEventSetId.equals(thisSetId)) {
                refEvent = event;
            } else if (refEvents != null) {
                refEvent = refEvents.get(m_srcEventSetId);
            }
        } else {
            refEvent = event;
        }
        
        if (refEvent != null) {
            // setValue throws IllegalArgumentException if the source value is not valid for the
            // target type.
            this.getAttr().setValue(event, m_srcAttr.getValue(refEvent));
        } else {
            // The event is left unchanged in this case.
            s_log.warn("not reference event for id " + m_srcEventSetId); 
        }
    }
}
