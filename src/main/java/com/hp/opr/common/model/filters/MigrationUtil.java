package com.hp.opr.common.model.filters;

import com.hp.opr.cmdb.api.TypeManager;
import com.hp.opr.common.model.filters.cfg.FilterConfiguration;
import com.hp.opr.common.model.filters.cfg.FilterExpression;
import com.hp.opr.common.model.filters.cfg.Purpose;
import com.hp.opr.common.model.filters.logic.CompositeFilter;

/**
 * Utility methods for migration tasks.
 */
public final class MigrationUtil {

    private MigrationUtil() {}

    /**
     * Passes a null type manager, which the two-argument overload accepts.
     */
    public static FilterConfiguration migrate(NamedFilterConfiguration oldFc) {
        return migrate(oldFc, null);
    }

    /**
     * Converts a deprecated FilterConfiguration to a
     * {@link com.hp.opr.common.model.filters.cfg.FilterConfiguration},
     * as much as possible.
     * @param oldFc The old filter config
     * @param typeManagermanager the type manager used to build the filter, may be null
     * @return The new filter config
     */
    public static FilterConfiguration migrate(NamedFilterConfiguration oldFc, TypeManager typeManagermanager) {

        Purpose purpose;
        long id = oldFc.getOwnersUserId();
        // The owner ids -2, -3 and -4 select a fixed purpose. They are checked before the history
        // flag, so such a filter keeps that purpose even when the flag is set.
        if (id == -2) {
            purpose = Purpose.HI_MAPPING;
        } else if (id == -3) {
            purpose = Purpose.AUTO_ASSIGNMENT;
        } else if (id == -4) {
            purpose = Purpose.EPI;
        } else if (oldFc.isHistoryEventsFilter()) {
            purpose = Purpose.HISTORY_BROWSER;
        } else {
            purpose = Purpose.ACTIVE_BROWSER;
        }

        CompositeFilter filter = oldFc.buildFilter(typeManagermanager);

        FilterExpression expression = FilterUtil.asExpression(filter);
        // The description is empty, and the old owner id is passed on unchanged, including those
        // negative values.
        return new FilterConfiguration(oldFc.getName(),
                "",
                id,
                purpose,
                expression);
    }

}
