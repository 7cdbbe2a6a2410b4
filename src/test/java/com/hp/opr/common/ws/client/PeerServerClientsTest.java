/*
 * Starts a loopback HTTP server for each test that records every request in m_requests and replies
 * with fixed SOAP or XML. It then drives the peer-server clients against that server: the action,
 * tool execution and instruction-text providers, the incident string client and the WS-Management
 * client. Assertions read the recorded requests by index, so the order of calls inside a test
 * decides where each request lands. Each test stops its endpoint in finally; the first test also
 * stops the store and the tool provider and clears the system property it set.
 */
package com.hp.opr.common.ws.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.opr.common.model.ConnectedServer;
import com.hp.opr.common.model.MatchInfo;
import com.hp.opr.common.model.NodeInfo;
import com.hp.opr.common.model.PolicyType;
import com.hp.opr.common.model.tools.ToolCommand;
import com.hp.opr.common.model.tools.ToolType;
import com.hp.opr.common.store.StoreSession;
import com.hp.opr.common.store.TestStore;
import com.hp.opr.common.util.ConnectedServerPasswordHelper;
import com.hp.opr.common.ws.client.wsman.WsmanClientImpl;
import com.hp.opr.common.ws.util.CbRegister;
import com.hp.schemas.opr.ws.serviceoperation.toolmanagement._1.toolexecution.ToolExecution;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPOutputStream;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.xml.datatype.DatatypeFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xmlsoap.schemas.ws._2004._08.addressing.AttributedURI;
import org.xmlsoap.schemas.ws._2004._08.addressing.EndpointReferenceType;

/**
 * The clients of a peer server, each against a small HTTP endpoint on this machine that
 * answers as the peer's services do.
 */
class PeerServerClientsTest {

    /**
     * Every answer body is wrapped in this SOAP 1.2 envelope; TOOL_NS is both the resource URI in
     * replies and the namespace of the tool execution fields.
     */
    private static final String SOAP_START = "<env:Envelope xmlns:env=\"http://www.w3.org/2003/05/soap-envelope\"><env:Body>";
    private static final String SOAP_END = "</env:Body></env:Envelope>";
    private static final String TOOL_NS = "http://schemas.hp.com/opr/ws/ServiceOperation/ToolManagement/1/ToolExecution";

    /** What the endpoint received: path, HTTP headers (names as sent) and body. */
    private record Request(String path, Map<String, List<String>> headers, String body) {
        /**
         * Matches the header name without regard to case and returns only its first value, or null
         * when the header was not sent.
         */
        String header(String name) {
            return headers.entrySet().stream().filter(e -> e.getKey().equalsIgnoreCase(name)).map(e -> e.getValue().get(0))
                    .findFirst().orElse(null);
        }
    }

    /**
     * Copy-on-write because the server's handler adds requests on its own thread while the test
     * thread reads them.
     */
    private final List<Request> m_requests = new CopyOnWriteArrayList<>();

    /**
     * Picks the reply by path first and then by the action named in the body. The instruction-text
     * path gets plain XML. A transfer/Create gets a ResourceCreated whose address points back at
     * this endpoint with selector ID te-1. A transfer/Get gets a ToolExecution with ID te-1.
     * Anything else gets an empty envelope.
     */
    private void answer(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestURI().getPath(), exchange.getRequestHeaders(),
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        m_requests.add(request);
        String type = "application/soap+xml;charset=utf-8";
        String body;
        if (request.path().startsWith("/opr-config-server/rest/instructionText/")) {
            type = "application/xml";
            body = "<InstructionText>Restart the service</InstructionText>";
        } else if (request.body().contains("transfer/Create")) {
            // The address is built from the local address and request path, so the follow-up Get
            // for te-1 goes to the same endpoint.
            body = SOAP_START + "<wxf:ResourceCreated xmlns:wxf=\"http://schemas.xmlsoap.org/ws/2004/09/transfer\""
                    + " xmlns:wsa=\"http://schemas.xmlsoap.org/ws/2004/08/addressing\""
                    + " xmlns:wsman=\"http://schemas.dmtf.org/wbem/wsman/1/wsman.xsd\"><wsa:Address>http://" + exchange.getLocalAddress()
                    .getHostString() + ":" + exchange.getLocalAddress().getPort() + request.path() + "</wsa:Address><wsa:ReferenceParameters>"
                    + "<wsman:ResourceURI>" + TOOL_NS + "</wsman:ResourceURI><wsman:SelectorSet><wsman:Selector Name=\"ID\">te-1"
                    + "</wsman:Selector></wsman:SelectorSet></wsa:ReferenceParameters></wxf:ResourceCreated>" + SOAP_END;
        } else if (request.body().contains("transfer/Get")) {
            body = SOAP_START + "<t:ToolExecution xmlns:t=\"" + TOOL_NS + "\"><t:ID>te-1</t:ID><t:Command>uptime</t:Command></t:ToolExecution>"
                    + SOAP_END;
        } else {
            body = SOAP_START + SOAP_END;
        }
        // The body is encoded first so that sendResponseHeaders gets its exact byte length; close
        // ends the exchange.
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @Test
    void actionsToolsAndInstructionsReachThePeer(@TempDir Path dir) throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress for the
        // peer and the clients.
        HttpServer endpoint = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        endpoint.createContext("/", this::answer);
        endpoint.start();
        // Set before the password is encrypted below and cleared in finally.
        System.setProperty("crypt.secret", "peer-test");
        TestStore store = new TestStore(dir, "peers");
        // Created before the try so that finally can always destroy it.
        ToolExecutionProviderImpl tools = new ToolExecutionProviderImpl();
        try {
            ConnectedServer peer = new ConnectedServer(UUID.randomUUID());
            peer.setName("peer");
            // Points the peer at the loopback endpoint over plain HTTP with an empty root path.
            peer.setDnsName(InetAddress.getLoopbackAddress().getHostAddress());
            peer.setConnectionPort(endpoint.getAddress().getPort());
            peer.setUseSecureHTTP(false);
            peer.setUsername("opr");
            peer.setPassword(ConnectedServerPasswordHelper.encrypt("s3cret"));
            peer.setRootUrlPath("");
            // Committed so that the providers, which read connected servers through the store,
            // find the peer.
            StoreSession session = store.m_builder.createSession();
            session.getConnectedServerAccess().saveServer(peer);
            session.commit();
            session.close();
            // Built from the plain password, so the assertions show that the client decrypts the
            // stored one before sending it.
            String basic = "Basic " + Base64.getEncoder().encodeToString("opr:s3cret".getBytes(StandardCharsets.UTF_8));

            // an operator action started on the event's origin server
            IncidentWsClientProvider clients = new IncidentWsClientProvider();
            // The builder and change listener are set before init.
            clients.setStoreSessionBuilder(store.m_builder);
            clients.setHibernateChangeListener(store.m_changes);
            clients.init();
            ActionProviderImpl actions = new ActionProviderImpl();
            actions.setWsClientProvider(clients);
            actions.init();
            NodeInfo origin = new NodeInfo();
            origin.setDnsName(peer.getDnsName());
            UUID eventId = UUID.randomUUID();
            // The origin is matched to the peer by DNS name; this is the first recorded request,
            // index 0.
            actions.startOperatorAction(eventId, origin);
            Request action = m_requests.get(0);
            assertEquals("/opr-webservice/Incident.svc", action.path());
            assertEquals(basic, action.header("Authorization"));
            assertTrue(action.header("SOAPAction").endsWith("/Incident/StartAction"));
            assertTrue(action.body().contains("<wsman:Selector Name=\"IncidentID\">" + eventId + "</wsman:Selector>"));
            assertTrue(action.body().contains("<inc:ActionType>OperatorAction</inc:ActionType>"));
            NodeInfo unknown = new NodeInfo();
            unknown.setDnsName("unknown.invalid");
            // No saved server has this DNS name, so the call fails, and the later indexes show
            // that it sent no request.
            assertThrows(ActionProviderException.class, () -> actions.stopOperatorAction(eventId, unknown));
            clients.destroy();

            // a tool run created over WS-Management and its result read back
            tools.setStoreSessionBuilder(store.m_builder);
            tools.init();
            ToolCommand command = new ToolCommand();
            command.setType(ToolType.OM_AGENT_COMMAND);
            command.setCommand("uptime");
            command.setTarget("node1.example.com");
            command.setUsername("root");
            // Sends a Create and then a Get, recorded at indexes 1 and 2.
            ToolExecution run = tools.executeTool(command, peer);
            assertEquals("te-1", run.getID());
            Request create = m_requests.get(1);
            Request get = m_requests.get(2);
            assertEquals("/opr-toolwebservice/ToolWebService.svc", create.path());
            assertEquals(basic, create.header("Authorization"));
            // The Create body is expected to carry the command, the text "executable" and the
            // target node.
            assertTrue(create.body().contains(">uptime</") && create.body().contains(">executable</")
                    && create.body().contains(">node1.example.com</"));
            assertTrue(get.body().contains("transfer/Get") && get.body().contains("Name=\"ID\">te-1</"));
            // Reading the run by id makes a fourth request, hence the size of 4.
            assertEquals("te-1", tools.getToolExecution("te-1").getID());
            assertEquals(4, m_requests.size());

            // an instruction text read from the peer, with the caller's cookies passed on
            MatchInfo match = new MatchInfo();
            match.setPolicyType(PolicyType.LOGFILE);
            match.setPolicyName("syslog");
            // The expected path ends in instr-7, so only the part after the bar is used as the
            // instruction id.
            match.setConditionId("cond-1|instr-7");
            // A dynamic proxy answering only getHeader, getCookies and getLocale; every other
            // method returns null.
            HttpServletRequest caller = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {HttpServletRequest.class}, (proxy, method, args) -> switch (method.getName()) {
                        case "getHeader" -> "cookie".equalsIgnoreCase((String) args[0]) ? "secureModifyToken=t-1" : null;
                        case "getCookies" -> new Cookie[] {new Cookie("secureModifyToken", "t-1")};
                        case "getLocale" -> Locale.ENGLISH;
                        default -> null;
                    });
            assertEquals("Restart the service", new OmiInstructionWsClientProvider().getInstructionText(match, caller, peer));
            Request instruction = m_requests.get(4);
            // The path is built from the policy type, the policy name and the instruction id.
            assertEquals("/opr-config-server/rest/instructionText/LOGFILE/syslog/instr-7", instruction.path());
            // The token from the caller's cookie is expected both as its own header and inside the
            // forwarded Cookie header.
            assertEquals("t-1", instruction.header("X-Secure-Modify-Token"));
            assertTrue(instruction.header("Cookie").contains("secureModifyToken=t-1"));

            // the REST server registered with the communication broker
            assertTrue(CbRegister.register("/opr-gateway", "https", "localhost", 383, "NONE"));
            assertFalse(CbRegister.register("/opr-gateway", "https", "localhost", 0, "NONE"));
        } finally {
            // Runs even when an assertion fails, so the tool provider, store, property and
            // endpoint never outlive the test.
            tools.destroy();
            store.stop();
            System.clearProperty("crypt.secret");
            endpoint.stop(0);
        }
    }

    /**
     * An answer is read in the charset its Content-Type names (a gzip Content-Encoding names none); a subscription carries its
     * filter, a renewal reports success and a fragment filter travels in the request header.
     */
    @Test
    void answersAreReadInTheirCharsetAndSubscriptionsRenew() throws Exception {
        HttpServer endpoint = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Handler: a Subscribe gets a SubscribeResponse with a manager address. GetInstructionText
        // gets a text with a non-ASCII letter encoded as ISO-8859-1. A StartAction reply is
        // gzip-compressed. The Content-Type always names the charset used.
        endpoint.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            m_requests.add(new Request(exchange.getRequestURI().getPath(), exchange.getRequestHeaders(), body));
            String answer = body.contains("eventing/Subscribe") ? "<wse:SubscribeResponse xmlns:wse=\"http://schemas.xmlsoap.org/ws/2004/08/"
                    + "eventing\"><wse:SubscriptionManager><wsa:Address xmlns:wsa=\"http://schemas.xmlsoap.org/ws/2004/08/addressing\">"
                    + "http://localhost/</wsa:Address></wse:SubscriptionManager></wse:SubscribeResponse>"
                    : body.contains("GetInstructionText") ? "<inc:InstructionText xmlns:inc=\"urn:i\">Redémarrer</inc:InstructionText>" : "";
            boolean gzip = body.contains("StartAction");
            Charset charset = body.contains("GetInstructionText") ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8;
            exchange.getResponseHeaders().add("Content-Type", "application/soap+xml; charset=" + charset.name());
            if (gzip) {
                exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            }
            // A length of 0 makes the response chunked, because the compressed size is not known
            // beforehand.
            exchange.sendResponseHeaders(200, 0);
            // Closing the stream writes the gzip trailer and ends the response body.
            try (OutputStream out = gzip ? new GZIPOutputStream(exchange.getResponseBody()) : exchange.getResponseBody()) {
                out.write((SOAP_START + answer + SOAP_END).getBytes(charset));
            }
        });
        endpoint.start();
        try {
            String host = InetAddress.getLoopbackAddress().getHostAddress();
            String port = Integer.toString(endpoint.getAddress().getPort());
            OmIncidentWsStringClient incidents = new OmIncidentWsStringClient(host, port, "opr", "s3cret", false);
            // Passes only if the compressed reply is inflated before it is read.
            incidents.startOperatorAction(UUID.randomUUID());
            // "Redémarrer" comes back intact only if the reply is decoded with the ISO-8859-1
            // named in Content-Type rather than with UTF-8.
            assertEquals("Redémarrer", incidents.readInstructionText(UUID.randomUUID()));

            EndpointReferenceType epr = new EndpointReferenceType();
            epr.setAddress(new AttributedURI());
            epr.getAddress().setValue("http://" + host + ":" + port + "/wsman");
            WsmanClientImpl wsman = new WsmanClientImpl(null, "opr", "s3cret", null, null);
            // Sends a Subscribe and then a Renew; renew is expected to report success even though
            // the renewal reply is an empty envelope.
            assertTrue(wsman.newSubscriptionIterator(epr, "//Event/Severity", null, DatatypeFactory.newInstance().newDuration("PT10M"), 1)
                    .renew());
            // The second-to-last request is the Subscribe, whose filter must carry the XPath
            // dialect and the expression.
            assertTrue(m_requests.get(m_requests.size() - 2).body()
                    .contains("Dialect=\"http://www.w3.org/TR/1999/REC-xpath-19991116\">//Event/Severity</wse:Filter>"));
            assertTrue(m_requests.get(m_requests.size() - 1).body().contains("eventing/Renew"));

            // Deletes a fragment of the te-1 resource, with the fragment expression bound to the
            // prefix t.
            wsman.delete(WsmanClientImpl.createEndpointReference("http://" + host + ":" + port + "/wsman", TOOL_NS, Map.of("ID", "te-1")),
                    "t:Command", Map.of("t", TOOL_NS), null, 30000, null);
            // (?s) lets the dot cross line breaks, and the pattern requires the fragment inside a
            // FragmentTransfer header element.
            assertTrue(m_requests.get(m_requests.size() - 1).body().matches("(?s).*>t:Command</\\w+:FragmentTransfer></env:Header>.*"));
        } finally {
            endpoint.stop(0);
        }
    }

    /** A peer that fails a call with an empty answer gives the caller a WsClientException carrying the HTTP status. */
    @Test
    void failedCallWithAnEmptyAnswerIsReportedAsAClientError() throws Exception {
        HttpServer endpoint = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        endpoint.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            // A length of -1 sends status 500 with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        endpoint.start();
        try {
            OmIncidentWsStringClient incidents = new OmIncidentWsStringClient(InetAddress.getLoopbackAddress().getHostAddress(),
                    Integer.toString(endpoint.getAddress().getPort()), "opr", "s3cret", false);
            // The exception must keep the HTTP status of the failed call.
            WsClientException failure = assertThrows(WsClientException.class, () -> incidents.startOperatorAction(UUID.randomUUID()));
            assertEquals(500, failure.getStatusCode());
        } finally {
            endpoint.stop(0);
        }
    }
}
