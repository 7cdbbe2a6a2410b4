/*
 * Holds four assignment string constants, each equal to its own field name, in a class that cannot
 * be instantiated.
 */
package com.hp.opr.common.model.filters.blaze;

public final class Assignments {

    public static final String ME = "ME";
    public static final String MY_GROUP = "MY_GROUP";
    public static final String OTHERS = "OTHERS";
    public static final String UNASSIGNED = "UNASSIGNED";

    private Assignments() {
        //Constants holder
    }
}
