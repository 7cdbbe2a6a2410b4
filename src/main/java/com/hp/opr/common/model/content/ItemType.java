package com.hp.opr.common.model.content;

import java.util.Locale;

/**
 * Each item kind appears twice, once plain and once with an _OBJ suffix. SelectedItem stores a
 * type as the constant's name, so renaming a constant stops stored type strings from mapping back
 * to it.
 */
public enum ItemType {
    CONTENT_PACK_DEFN,      // the content pack definition
    CONTENT_PACK_DEFN_OBJ,  // the content pack definition
    CI_TYPE,                // the CI type item
    CI_TYPE_OBJ,            // the CI type item
    KPI_RULE,               // a KPI rule
    KPI_RULE_OBJ,           // a KPI rule
    HID,                    // a health indicator definition
    HID_OBJ,                // a health indicator definition
    NAMED_FILTER_CONFIG,    // a named filter item
    NAMED_FILTER_CONFIG_OBJ,// a named filter item
    TOOL_DEFINITION,        // a tool definition
    TOOL_DEFINITION_OBJ,    // a tool definition
    CORRELATION_RULE,       // a correlation rule
    CORRELATION_RULE_OBJ,   // a correlation rule
    CI_TQL_VIEW_MAPPING,    // a CI to TQL view mapping
    CI_TQL_VIEW_MAPPING_OBJ,// a CI to TQL view mapping
    CI_TYPE_2_GRAPH_MAPPING,// a CI type to graph mapping
    CI_TYPE_2_GRAPH_MAPPING_OBJ,  // a CI type to graph mapping
    CI_TYPE_2_GRAPH_FAMILY,       // the type 2 graph family item
    CI_TYPE_2_GRAPH_FAMILY_OBJ,   // the type 2 graph family item
    HID_TO_KPI_ASSIGNMENT,  // a HID to KPI assignment
    HID_TO_KPI_ASSIGNMENT_OBJ,  // a HID to KPI assignment
    HI_VALUE,               // a Health Indicator Value item
    HI_VALUE_OBJ,           // a Health Indicator Value item
    MAPPING_RULE,           // a Rule Mapping definition item
    MAPPING_RULE_OBJ,       // a Rule Mapping definition item
    TOOL_CATEGORY,          // a Tool Category that groups tools
    TOOL_CATEGORY_OBJ,      // a Tool Category that groups tools
    GROUP_2_FILTER,         // a group to filter item
    GROUP_2_FILTER_OBJ,     // a group to filter item
    RUNBOOK,                // runbook definitions
    RUNBOOK_OBJ;            // runbook definitions

  public static ItemType stringToItemType(String s)
  {
    // The input is upper-cased first, so "hid_obj" gives HID_OBJ. A name that matches no constant
    // throws IllegalArgumentException, and null throws NullPointerException.
    return valueOf(s.toUpperCase(Locale.ROOT));
  }
}
