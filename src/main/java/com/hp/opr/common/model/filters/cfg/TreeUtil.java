/*
 * Renders a filter expression tree as text through DescribeToWalker.
 */
package com.hp.opr.common.model.filters.cfg;

import com.hp.opr.common.model.filters.cfg.impl.DescribeToWalker;

public final class TreeUtil {

    private TreeUtil() {
    }

    public static void describeTo(FilterExpression f, StringBuffer sb) {
        DescribeToWalker w = new DescribeToWalker(sb);
        // A null expression appends nothing, so descriptionOf then returns an empty string.
        if (f != null) {
            w.visit(f);
        }
    }

    public static String descriptionOf(FilterExpression f) {
        StringBuffer sb = new StringBuffer();
        describeTo(f, sb);
        return sb.toString();
    }
}
