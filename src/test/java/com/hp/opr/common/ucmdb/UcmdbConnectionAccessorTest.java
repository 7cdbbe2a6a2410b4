/*
 * Fills the class model and topology of a UcmdbConnection before each test, then queries them
 * through UcmdbConnectionAccessor and UcmdbHostQueries. The queries find CIs by type, attributes
 * and ids, resolve host names, and follow impact links up to business services. Under a common
 * root the class tree has node, with unix below it, next to IP address, running software and
 * business service. Composition and impact link sit under a relationship root. JUnit creates a
 * fresh instance per test, so each test gets its own connection and topology, and CIs added inside
 * one test do not reach another.
 */
package com.hp.opr.common.ucmdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.opr.cmdb.api.ClassModelTypeManager;
import com.hp.opr.cmdb.api.UcmdbConnection;
import com.hp.ucmdb.api.classmodel.ClassModelService;
import com.hp.ucmdb.api.topology.TopologyQueryService;
import com.hp.ucmdb.api.types.CI;
import com.hp.ucmdb.api.types.TopologyCI;
import com.hp.ucmdb.api.types.TopologyRelation;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class UcmdbConnectionAccessorTest {

    private final UcmdbConnection m_connection = new UcmdbConnection();
    /**
     * The accessor wraps the same connection whose services fillStore writes into.
     */
    private final UcmdbConnectionAccessor m_accessor = new UcmdbConnectionAccessor(m_connection);

    @BeforeEach
    void fillStore() {
        ClassModelService model = m_connection.getService().getClassModelService();
        model.defineClass("configuration_item", null, "Configuration Item", null);
        model.defineClass("node", "configuration_item", "Node", null);
        model.defineClass("unix", "node", "Unix", null);
        model.defineClass("ip_address", "configuration_item", "IP Address", null);
        model.defineClass("running_software", "configuration_item", "Running Software", null);
        model.defineClass("business_service", "configuration_item", "Business Service", null);
        model.defineClass("managed_relationship", null, "Relationship", null);
        model.defineClass("composition", "managed_relationship", "Composition", null);
        model.defineClass("impact_link", "managed_relationship", "Impact", null);
        TopologyQueryService store = m_connection.getService().getTopologyQueryService();
        // h1 carries its own primary DNS name, h2 gets one only through its composed IP address,
        // and h3 has neither. db runs on h1, and the impact chain runs from portal to shop to db.
        store.addCI("unix", "h1", Map.of("name", "h1", "primary_dns_name", "h1.example.com"));
        store.addCI("node", "h2", Map.of("name", "h2"));
        store.addCI("ip_address", "ip2", Map.of("ip_address", "10.0.0.2", "authoritative_dns_name", "h2.example.com"));
        store.addCI("node", "h3", Map.of("name", "h3"));
        store.addCI("running_software", "db", Map.of("name", "db", "global_id", "g-db"));
        store.addCI("business_service", "shop", Map.of("name", "shop"));
        store.addCI("business_service", "portal", Map.of("name", "portal"));
        store.addRelation("composition", "h2", "ip2");
        store.addRelation("composition", "h1", "db");
        store.addRelation("impact_link", "shop", "db");
        store.addRelation("impact_link", "portal", "shop");
    }

    /**
     * Compares by string id as a set, so order and CI class do not matter.
     */
    private static Set<String> ids(Collection<? extends CI> cis) {
        return cis.stream().map(ci -> ci.getId().getAsString()).collect(Collectors.toSet());
    }

    /**
     * Asserts that the CI has exactly one incoming relation and returns the CI at its first end.
     */
    private static TopologyCI end1OfOnlyIncoming(TopologyCI ci) {
        List<TopologyRelation> relations = List.copyOf(ci.getIncomingRelations());
        assertEquals(1, relations.size());
        return relations.get(0).getEnd1CI();
    }

    @Test
    void findsCisByTypeAttributesAndIds() {
        assertEquals(Set.of("h2"), ids(m_accessor.getCIs("node", Map.of("name", "h2"))));
        // With no attribute condition every node is found, including h1, whose class unix is a
        // subclass of node.
        assertEquals(Set.of("h1", "h2", "h3"), ids(m_accessor.getCIs("node", Map.of())));
        assertEquals("running_software", m_accessor.getCI("db").getType());
        assertEquals("db", m_accessor.getCiFromGlobalId("g-db").getId().getAsString());
        // db's host is h1, through the composition from h1 to db.
        assertEquals("h1", m_accessor.findHost("running_software", "db").getId().getAsString());
        assertEquals(Set.of("h1"), ids(m_accessor.findHostsFromAgentPrimaryDnsName("h1.example.com")));
        assertEquals("h1.example.com", m_accessor.getCIProperties("h1", "node", List.of("primary_dns_name"))
                .iterator().next().getValue());
    }

    @Test
    void resolvesHostNamesFromDnsNameIpAddressOrName() {
        TopologyQueryService store = m_connection.getService().getTopologyQueryService();
        // h4 gets two composed addresses, each with its own DNS name.
        store.addCI("node", "h4", Map.of("name", "h4"));
        store.addCI("ip_address", "ip9", Map.of("ip_address", "10.0.0.9", "authoritative_dns_name", "low.example.com"));
        store.addCI("ip_address", "ip10", Map.of("ip_address", "10.0.0.10", "authoritative_dns_name", "high.example.com"));
        store.addRelation("composition", "h4", "ip9");
        store.addRelation("composition", "h4", "ip10");
        // Each host yields one name. h1 gives its primary DNS name, h2 the name of its address, h3
        // its plain name for lack of either, and h4 only the name of ip9 of its two addresses.
        assertEquals(Set.of("h1.example.com", "h2.example.com", "h3", "low.example.com"),
                m_accessor.getHostnamesWithStringId(List.of("h1", "h2", "h3", "h4")));
        UcmdbHostQueries queries = new UcmdbHostQueries(m_connection,
                new ClassModelTypeManager(m_connection.getService()), m_accessor);
        // For db the neighbourhood host is h1, the node composed with it; for h2 it is h2 itself.
        assertEquals(Map.of("h1", Set.of("h1.example.com")), queries.getNeighborhoodHosts("db"));
        assertEquals(Map.of("h2", Set.of("h2.example.com")), queries.getNeighborhoodHosts("h2"));
    }

    @Test
    void findsTheBusinessServicesACiImpactsWithTheirChain() {
        // The result is keyed by the requested CI. db's single incoming impact comes from shop,
        // and shop's comes from portal.
        Map<String, TopologyCI> cis = m_accessor.getBusinessServiceCIs(List.of("db"), false, 5);
        TopologyCI shop = end1OfOnlyIncoming(cis.get("db"));
        assertEquals("shop", shop.getId().getAsString());
        assertEquals("portal", end1OfOnlyIncoming(shop).getId().getAsString());
        // h1 is linked to db only by composition and has no incoming impact link, so no business
        // service is found.
        assertTrue(m_accessor.getBusinessServiceCIs(List.of("h1"), false, 5).isEmpty());
    }
}
