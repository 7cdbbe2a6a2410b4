package com.hp.opr.common.flex.vo;

import java.io.Serializable;
import java.text.Collator;
import java.util.Comparator;

/**
 *
 * This class implements {@link Comparator} and compares the labels of {@link CiTypeTO}.
 * The comparison uses the default {@link Collator} for the default {@link java.util.Locale}.
 *
 */
public class CiTypeTOComparator implements Comparator< CiTypeTO >, Serializable
{
    private static final long serialVersionUID = 6730527944239348502L;

    /**
     * Compares the labels of the given CiTypeTOs.
     *
     * @param ct1,ct2 the two CiTypeTOs to compare
     * @return {@inheritDoc}
     */
    @Override
    public int compare( CiTypeTO ct1, CiTypeTO ct2 )
    {
        // A Collator is fetched on each comparison, so the default locale at call time decides the
        // order. Labels are ordered by locale rules, not by raw character code.
        Collator collator = Collator.getInstance();
        int rc = collator.compare( ct1.getLabel(), ct2.getLabel() );
        return rc;
    }

}
