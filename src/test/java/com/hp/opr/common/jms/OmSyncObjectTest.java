/*
 * Checks that serialized annotation-added and annotation-deleted objects come back from
 * OmSyncObject.deserialize with their matching update type. It also checks that the Event copy
 * constructor keeps the annotation count.
 */
package com.hp.opr.common.jms;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.hp.opr.common.jms.OmSyncObject.UpdateType;
import com.hp.opr.common.model.Event;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class OmSyncObjectTest {

    /** Annotation payloads read back from their stored blob as annotation changes; a copied event keeps its count. */
    @Test
    void annotationChangesKeepTheirKindAndCopiesOfAnEventTheirAnnotationCount() {
        // The objects are built with null fields except the deleted annotation's id, and the
        // update type still comes back.
        assertEquals(UpdateType.ANNOTATIONADDED,
                OmSyncObject.deserialize(new OmNewAnnotationObject(null, null, null, null).serialize()).getType());
        assertEquals(UpdateType.ANNOTATIONDELETED,
                OmSyncObject.deserialize(new OmDelAnnotationObject(UUID.randomUUID(), null, null, null).serialize()).getType());

        Event event = new Event(UUID.randomUUID());
        event.setNumOfAnnotations(3);
        assertEquals(3, new Event(event).getNumOfAnnotations());
    }
}
