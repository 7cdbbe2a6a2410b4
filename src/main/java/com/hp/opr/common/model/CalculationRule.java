package com.hp.opr.common.model;

import java.util.Locale;

/**
 * A rule for calculating a status for services.
 * 
 * 
 */
public enum CalculationRule {

    /**
     * Declaration order matters: s_calcIndex and the byte codes below assume MOSTCRITICAL comes
     * first.
     */
    MOSTCRITICAL, AVERAGE;

    // The enum values are persisted as strings; calculationRuleToByte gives the byte values,
    // and indexToCalculationRule maps a 0-based index to the enum value.


    /**
     * Translates a CalculationRule object into a string.
     * 
     * @param calcRule
     *            the CalculationRule object to be translated to byte value
     * @return the String value corresponding to the provided CalculationRule object;
     */
    public static String calculationRuleToString(CalculationRule calcRule) {
        return calcRule.toString();
    }

    /**
     * Translates a CalculationRule object into a byte value.
     * 
     * @param calcRule
     *            the CalculationRule object to be translated to byte value
     * @return the byte value corresponding to the provided CalculationRule object;
     * @throws IllegalArgumentException
     *             if object is not valid
     */
    public static byte calculationRuleToByte(CalculationRule calcRule) {
        byte calcRuleAsByte;

        switch (calcRule) {
            case MOSTCRITICAL:
                calcRuleAsByte = 1;
                break;
            case AVERAGE:
                calcRuleAsByte = 2;
                break;
            // Cannot be reached with the current two constants. It catches a constant added later
            // without a byte code.
            default:
                throw new IllegalArgumentException("unknown calculation rule:" + calcRule);
        }

        return calcRuleAsByte;
    }


    /**
     * Index to rule, e.g. 0 gives MOSTCRITICAL and 1 gives AVERAGE. Must list the constants in
     * declaration order.
     */
    private static CalculationRule s_calcIndex[] = { MOSTCRITICAL, AVERAGE };


    /**
     * 
     * Translates a calculation rule index (0-most critical or 1-average) in into a CalculationRule object.
     * 
     * @param index
     *            - the calculation rule index
     * @return the CalculationRule object corresponding to the provided index
     * @throws IllegalArgumentException
     *             if index out of bounds
     */
    public static CalculationRule indexToCalculationRule(int index) {
        if (index < 0 || index >= s_calcIndex.length) {
            throw new IllegalArgumentException("Index out of bounds" + index);
        }
        return s_calcIndex[index];
    }


    /**
     * @param s
     *            the string from which will be created the CalculationRule object
     * @return CalculationRule the new created CalculationRule object
     */
    public static CalculationRule stringToCalculationRule(String s) {
        return valueOf(s.toUpperCase(Locale.ROOT));
    }

}
