package com.hp.opr.common.model.readonly;

/**
 * Read-only outcome of CI resolution for an event, reached through
 * ReadOnlyEvent.getCiResolutionInfo.
 */
public interface ReadOnlyCiResolutionInfo {

    /**
     * Gets the CI resolution status
     *
     * @return CI resolution status
     */
    String getStatus();

    /**
     * Gets the total number of CI hints
     *
     * @return the total number
     */
    int getHintCount();

    /**
     * Gets the number of matched CI hints
     *
     * @return the number of matched CI hints
     */
    int getMatchedHintCount();

    /**
     * Gets the quality of CI resolution
     *
     * @return the quality of CI resolution
     */
    int getQualityMetric();

}
