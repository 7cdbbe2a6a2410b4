package com.hp.opr.common.model;

import com.hp.opr.common.model.readonly.ReadOnlyCiResolutionInfo;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * Encapsulates information about the config item, that was used for resolving the impact path.
 * 
 * 
 */
public class CiResolutionInfo implements Serializable, ReadOnlyCiResolutionInfo {

    private static final long serialVersionUID = 4638297192343512862L;

    @XStreamAlias("hintCount")
    private int m_hintCount;

    @XStreamAlias("matchedHintCount")
    private int m_matchedHintCount;

    @XStreamAlias("qualityMetric")
    private int m_qualityMetric;

    @XStreamAlias("status")
    private String m_status;

    /**
     * Default constructor is needed for serialize/deserialize this type.
     */
    public CiResolutionInfo() {
        super();
    }

    /**
     * Constructs a CiResolutionInfo from another ReadOnlyCiResolutionInfo.
     * 
     * @param orig
     *            the source of data.
     */
    public CiResolutionInfo(ReadOnlyCiResolutionInfo orig) {
        m_hintCount = orig.getHintCount();
        m_matchedHintCount = orig.getMatchedHintCount();
        m_qualityMetric = orig.getQualityMetric();
        m_status = orig.getStatus();
    }

    /**
     * @return the number of reported ci hints
     */
    @Override
    public int getHintCount() {
        return m_hintCount;
    }

    /**
     * @param hintCount
     *            the number of reported ci hints
     */
    public void setHintCount(int hintCount) {
        m_hintCount = hintCount;
    }

    /**
     * @return the number of ci hints that were used.
     */
    @Override
    public int getMatchedHintCount() {
        return m_matchedHintCount;
    }

    /**
     * @param matchedHintCount
     *            the number of ci hints that were used.
     */
    public void setMatchedHintCount(int matchedHintCount) {
        m_matchedHintCount = matchedHintCount;
    }

    /**
     * @return a number between 0 and 100 representing the quality of the recognition procedure
     */
    @Override
    public int getQualityMetric() {
        return m_qualityMetric;
    }

    /**
     * @param qualityMetric
     *            a number between 0 and 100 representing the quality of the recognition procedure
     */
    public void setQualityMetric(int qualityMetric) {
        m_qualityMetric = qualityMetric;
    }

    /**
     * @return a string with the status of the cirecognition. For possible values see <code>STATUS_*</code>
     *         constants
     */
    @Override
    public String getStatus() {
        return m_status;
    }

    /**
     * @param status
     *            a string with the status of the ci recognition.
     */
    public void setStatus(String status) {
        m_status = status;
    }

    /**
     * @param orig
     *            a ReadOnlyCiResolutionInfo
     * @return a CiResolutionInfo if the reference is not null
     */
    public static CiResolutionInfo create(ReadOnlyCiResolutionInfo orig) {
        if (orig != null) {
            return new CiResolutionInfo(orig);
        } else {
            return null;
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + m_hintCount;
        result = prime * result + m_matchedHintCount;
        result = prime * result + m_qualityMetric;
        result = prime * result + ((m_status == null) ? 0 : m_status.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class match, so subclasses never compare equal to a plain CiResolutionInfo.
        if (getClass() != obj.getClass()) {
            return false;
        }
        CiResolutionInfo other = (CiResolutionInfo) obj;
        if (m_hintCount != other.m_hintCount) {
            return false;
        }
        if (m_matchedHintCount != other.m_matchedHintCount) {
            return false;
        }
        if (m_qualityMetric != other.m_qualityMetric) {
            return false;
        }
        // The status is compared case-sensitively; two null statuses are equal.
        if (m_status == null) {
            if (other.m_status != null) {
                return false;
            }
        } else if (!m_status.equals(other.m_status)) {
            return false;
        }
        return true;
    }

}
