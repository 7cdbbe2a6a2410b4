package com.hp.opr.common.store.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation used to configure the behavior for the {@link HibernateChangeListener}.
 */
@Target(value = { ElementType.TYPE })
@Retention(value = RetentionPolicy.RUNTIME)
public @interface HibernateChangeConfig {

    // There is no default, so every use of the annotation must name a policy. Without the
    // annotation a class behaves as DEFAULT.
    public Policy policy();

    /**
     * Configuration which registers different policies per class.
     */
    public static enum Policy {
        /**
         * Changed properties of the class are not recorded.
         */
        DEFAULT,
        /**
         * The names and the old and new values of changed properties are recorded in the {@link EntityDelta}.
         */
        INCLUDE_PROPERTIES
    }
}
