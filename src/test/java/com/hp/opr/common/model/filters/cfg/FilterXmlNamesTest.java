/*
 * Serializes a nested And/Or filter expression to XML and checks three things: the custom
 * attribute name is written without its "customAttributes." prefix, no raw field tags appear, and
 * reading the XML back gives an equal expression.
 */
package com.hp.opr.common.model.filters.cfg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.opr.common.model.filters.cfg.ca.CaEquals;
import com.hp.opr.common.model.filters.cfg.longint.LongIsOneIn;
import com.hp.opr.common.model.filters.cfg.number.NumberIsOneIn;

import org.junit.jupiter.api.Test;

class FilterXmlNamesTest {

    @Test
    void listsAndCustomAttributeNamesAreStoredUnderTheirShortNames() {
        FilterExpression expression = new And(new CaEquals("customAttributes.team", "db"),
                new Or(new NumberIsOneIn("duplicateCount", 1, 2), new LongIsOneIn("assignedGroupId", 5L)));

        String xml = FilterExpressionSerializer.toXml(expression);

        assertTrue(xml.contains("<targetProperty>team</targetProperty>"), xml);
        // Fails if either tag appears; the XML itself is the failure message, so a mismatch prints
        // the whole document.
        assertFalse(xml.contains("<m_caName>") || xml.contains("<m_arguments"), xml);
        assertEquals(expression, FilterExpressionSerializer.fromXml(xml));
    }
}
