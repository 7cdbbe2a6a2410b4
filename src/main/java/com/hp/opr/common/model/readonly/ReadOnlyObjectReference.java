/*
 * Reference to another object by UUID alone, as used for an event's cause and symptoms.
 */
package com.hp.opr.common.model.readonly;

import java.util.UUID;

public interface ReadOnlyObjectReference {

    UUID getId();

}
