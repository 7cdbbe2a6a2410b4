// Stand-in for the hosting platform's audit log: entries are kept in memory, in the order
// written, and can be read back.
package com.mercury.topaz.tmc.bizprocess.audit;

import com.mercury.topaz.tmc.bizobjects.audit.OperationsManagerAuditItem;

import java.util.ArrayList;
import java.util.List;

public final class Audit {

    private static final List<OperationsManagerAuditItem> s_items = new ArrayList<OperationsManagerAuditItem>();

    private Audit() {
    }

    public static void write(OperationsManagerAuditItem item) {
        synchronized (s_items) {
            s_items.add(item);
        }
    }

    /** A copy of the entries written so far. */
    public static List<OperationsManagerAuditItem> read() {
        synchronized (s_items) {
            return new ArrayList<OperationsManagerAuditItem>(s_items);
        }
    }
}
