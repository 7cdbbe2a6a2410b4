/*
 * Result of one downtime lookup, filled by DowntimeProvider.getDowntimeConfig: a category ID set
 * created on the first addCategory, so getCategories returns null until then, and a flag that can
 * only be switched on.
 */
package com.hp.opr.common.downtime;

import java.util.Collection;
import java.util.HashSet;

public final class DowntimeConfig {

    private Collection<Integer> m_categories = null;
    private boolean m_receviedInDowntime = false;

    /**
     * 
     * @return list of downtime category IDs. Maybe null!
     */
    public Collection<Integer> getCategories() {
        return m_categories;
    }

    public void addCategory(Integer categoryId) {
        if (m_categories == null) {
            m_categories = new HashSet<Integer>();
        }

        m_categories.add(categoryId);
    }

    public void setIsReceivedInDowntime() {
        m_receviedInDowntime = true;
    }

    public boolean isReceviedInDowntime() {
        return m_receviedInDowntime;
    }

}
