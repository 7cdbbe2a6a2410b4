package com.hp.opr.common.epi;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * interface for an EPI plugin to request script execution.
 */
public interface EpiScriptProvider {

    /**
     * returns a map of events and script ids related to those event
     *
     * @return map
     */
    Map<String, List<UUID>> getEpiScriptDefinitions();
}
