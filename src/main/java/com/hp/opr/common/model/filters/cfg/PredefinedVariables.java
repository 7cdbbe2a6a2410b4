package com.hp.opr.common.model.filters.cfg;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

/**
 * The PredefinedVariables class provides a central place for the definition of
 * all filter variables of OMi. By this intention the class has a private constructor.
 * 
 */
public final class PredefinedVariables {

    private PredefinedVariables() {
        // private constructor to avoid any instantiation
    }

    /**
     * creates a variable using the given name. If the name is not legal a
     * IllegalArgumentException is thrown.
     * 
     * @param name
     *            the name of the variable (must start with '$')
     * @return a variable with the given name.
     */
    public static <T extends Serializable> Argument<T> variable(String name) {
        // The type parameter is not checked against anything. A Variable holds only its name, and
        // the value is bound when the expression is evaluated.
        return new Variable<T>(legalName(name));
    }

    /**
     * Null and "" are rejected, and the first character must be '$'. "$" alone is accepted, and
     * the name is returned unchanged.
     */
    public static String legalName(String name) {
        if (StringUtils.isEmpty(name)) {
            throw new IllegalArgumentException("name cannot be empty!");
        } else if (name.charAt(0) != '$') {
            throw new IllegalArgumentException(name + " needs to start with a '$'!");
        } else {
            return name;
        }
    }

    /**
     * A compile-time constant, so it is already available when the static variable below calls
     * legalName during class initialization.
     */
    public static final String CURRENT_USER_ID_NAME = "$current_user_id";

    /**
     * The variable that represents the currently logged in user.
     */
    public static final Argument<Integer> CURRENT_USER_ID = variable(CURRENT_USER_ID_NAME);
    
    public static final String CURRENT_GROUP_IDS_NAME = "$current_group_ids";
    
    /**
     * The variable that represents the currently logged in user's group ids.
     */
    public static final Argument<Long[]> CURRENT_GROUP_IDS = variable(CURRENT_GROUP_IDS_NAME);
}
