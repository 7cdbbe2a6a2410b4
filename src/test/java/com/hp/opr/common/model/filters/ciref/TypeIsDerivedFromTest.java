/*
 * Builds a small class model in a UCMDB service and checks the derived-from filter, made either
 * directly or through the fluent builder. The filter must match events whose related CI has the
 * given type or a subtype of it. eventOn wraps each type in an event, and matching keeps, in input
 * order, the types whose event passes the filter.
 */
package com.hp.opr.common.model.filters.ciref;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.hp.opr.cmdb.api.ClassModelTypeManager;
import com.hp.opr.cmdb.api.TypeManager;
import com.hp.opr.common.model.ConfigurationItemReference;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.filters.Filter;
import com.hp.opr.common.model.filters.FilterBy;
import com.hp.ucmdb.api.UcmdbService;
import com.hp.ucmdb.api.classmodel.ClassModelService;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class TypeIsDerivedFromTest {

    private static Event eventOn(String ciType) {
        Event event = new Event();
        // A null type leaves the event with no related CI, so the filter is also tried on an event
        // without one.
        if (ciType != null) {
            event.setRelatedCi(new ConfigurationItemReference("1", ciType));
        }
        return event;
    }

    private static List<String> matching(Filter filter, String... ciTypes) {
        return Stream.of(ciTypes).filter(t -> filter.matches(eventOn(t))).collect(Collectors.toList());
    }

    @Test
    void matchesTheTypeAndTypesDerivedFromItOnly() {
        UcmdbService service = new UcmdbService();
        ClassModelService model = service.getClassModelService();
        model.defineClass("configuration_item", null, "Configuration Item", null);
        model.defineClass("node", "configuration_item", "Node", null);
        model.defineClass("unix", "node", "Unix", null);
        model.defineClass("ip_address", "configuration_item", "IP Address", null);
        TypeManager typeManager = new ClassModelTypeManager(service);
        // With "node" as the base, only unix (its child) and node itself may pass. ip_address is a
        // sibling, configuration_item is the parent, unknown is not in the model, and null has no
        // CI.
        String[] types = {"unix", "node", "ip_address", "configuration_item", "unknown", null};

        assertEquals(List.of("unix", "node"), matching(FilterBy.relatedCi().isDerivedFrom("node", typeManager), types));
        assertEquals(List.of("unix", "node"),
                matching(FilterBy.where().relatedCi().type().isDerivedFrom("node").using(typeManager), types));
    }
}
