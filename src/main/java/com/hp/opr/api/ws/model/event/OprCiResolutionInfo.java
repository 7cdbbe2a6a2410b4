/*
 * Holds counts of hints and matched hints, a quality metric and a status string for resolving an
 * event's hints to a configuration item, as a serializable bean with no logic.
 */
package com.hp.opr.api.ws.model.event;

import java.io.Serializable;

/**
 * How well the hints of an event resolved to a configuration item.
 */
public class OprCiResolutionInfo implements Serializable {

    private static final long serialVersionUID = 1249171982736317778L;

    /**
     * The three counts are primitive ints, so an unset one reads 0 and cannot be told apart from a
     * real 0; no check ties the matched count to the hint count.
     */
    private int m_hintCount;
    private int m_matchedHintCount;
    private int m_qualityMetric;
    private String m_status;

    public OprCiResolutionInfo() {
    }

    public int getHintCount() {
        return m_hintCount;
    }

    public void setHintCount(final int hintCount) {
        m_hintCount = hintCount;
    }

    public int getMatchedHintCount() {
        return m_matchedHintCount;
    }

    public void setMatchedHintCount(final int matchedHintCount) {
        m_matchedHintCount = matchedHintCount;
    }

    public int getQualityMetric() {
        return m_qualityMetric;
    }

    public void setQualityMetric(final int qualityMetric) {
        m_qualityMetric = qualityMetric;
    }

    public String getStatus() {
        return m_status;
    }

    public void setStatus(final String status) {
        m_status = status;
    }
}
