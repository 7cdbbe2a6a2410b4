/*
 * Checks how a graph family builds an identifier: each ${ci.x} marker takes the CI's attribute, a
 * missing attribute becoming empty, and the pattern and replacement then rewrite the result.
 */
package com.hp.opr.common.model.graphs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.hp.ucmdb.api.types.TopologyCI;
import com.hp.ucmdb.api.types.UcmdbId;

import java.util.Map;

import org.junit.jupiter.api.Test;

class CiType2GraphFamiliesTest {

    @Test
    void identifierFillsCiMarkersThenAppliesThePattern() {
        CiType2GraphFamilies families = new CiType2GraphFamilies();
        families.setAttribute("${ci.name}:${ci.port}/${ci.name}");
        TopologyCI ci = new TopologyCI(new UcmdbId("1"), "node", Map.of("name", "web01.example.com"));
        assertEquals("web01.example.com:/web01.example.com", families.getIdentifier(ci));

        families.setPattern("\\.example\\.com");
        families.setReplacement("");
        assertEquals("web01:/web01", families.getIdentifier(ci));
    }
}
