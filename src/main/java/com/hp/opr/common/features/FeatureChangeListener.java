/*
 * Callback interface with one no-argument notice that feature status has changed.
 */
package com.hp.opr.common.features;

public interface FeatureChangeListener {

    void featuresChanged ();

}
