// Stand-in for the platform licence manager's plug-in that reports how much of a licensed feature
// a customer uses.
package com.hp.bsm.platform.license;

public interface FeatureCapacityStatus {

    LicensedItem getFeature();

    int getCurrentCapacity(int customerId);
}
