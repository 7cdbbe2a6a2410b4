/*
 * Base read-only contract giving each object a UUID id and an Integer version.
 */
package com.hp.opr.common.model.readonly;

import java.util.UUID;

public interface ReadOnlyObject {

    UUID getId();

    Integer getVersion();
}
