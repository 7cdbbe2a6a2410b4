// Stand-in for a licensed feature as the platform's licence manager names it: a numeric id and a
// name.
package com.hp.bsm.platform.license;

public class LicensedItem {

    private final int m_featureId;
    private final String m_featureName;

    public LicensedItem(int featureId, String featureName) {
        m_featureId = featureId;
        m_featureName = featureName;
    }

    public int getFeatureId() {
        return m_featureId;
    }

    public String getFeatureName() {
        return m_featureName;
    }
}
