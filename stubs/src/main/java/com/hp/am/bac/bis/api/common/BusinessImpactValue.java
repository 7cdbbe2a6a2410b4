// Stand-in for the levels of business impact that the platform's business impact service reports
// for a CI, from none to high.
package com.hp.am.bac.bis.api.common;

public enum BusinessImpactValue {
    NoImpact, Low, MediumLow, Medium, MediumHigh, High
}
