/*
 * Callback notified with the UUID of a script definition that changed.
 */
package com.hp.opr.common.epi;

import java.util.UUID;

public interface ConfigChange {
    void scriptDefinitionChanged(UUID scriptId);
}
