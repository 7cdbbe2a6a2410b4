package com.hp.opr.common.model.readonly;

/**
 * Read-only properties a Configuration Item reference used by an Event.
 */
public interface ReadOnlyCIReference {

    /**
     * Return the id of the configuration item referenced by this Event.
     * 
     * @return the id of the configuration item
     */
    String getId();

    /**
     * Return the type of the configuration item referenced by this Event.
     * 
     * @return the type of the configuration item
     */
    String getType();

}
