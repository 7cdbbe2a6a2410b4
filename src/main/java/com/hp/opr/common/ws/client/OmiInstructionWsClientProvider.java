/*
 * Fetches the instruction text for a matched event from a connected server's REST service.
 * getInstructionText builds the URL from the server's scheme, host, port and root path, then adds
 * the policy type, the encoded policy name and the instruction id. It copies the caller's cookie
 * header, secure-modify token and locale onto the request, then sends a GET. A 200 reply is parsed
 * as XML with external entities and DTD loading turned off, and the root element's text is
 * returned. A parse failure or any other status is logged and raised as WsClientException. One
 * RestClient per provider instance serves all requests.
 */
package com.hp.opr.common.ws.client;

import com.hp.opr.common.l10n.CommonBundle;
import com.hp.opr.common.l10n.L10NUtils;
import com.hp.opr.common.model.MatchInfo;
import com.hp.opr.common.model.MatchInfoUtil;
import com.hp.opr.common.model.readonly.ReadOnlyConnectedServer;
import com.hp.opr.util.api.logger.Logger;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.MediaType;

import org.apache.commons.lang.StringUtils;
import org.apache.wink.client.ClientResponse;
import org.apache.wink.client.Resource;
import org.apache.wink.client.RestClient;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class OmiInstructionWsClientProvider
{
   /**
    * Both lifecycle hooks do nothing; the RestClient is created along with the instance, so no
    * setup is needed before getInstructionText.
    */
   @SuppressWarnings("unused")
   public void init()
   {
   }

   @SuppressWarnings("unused")
   public void destroy()
   {
   }

   public String getInstructionText(MatchInfo matchInfo, HttpServletRequest request, ReadOnlyConnectedServer server) throws WsClientException
   {
      String resultText = null;

      final Resource instructionRequest = createInstructionRequest(matchInfo, request, server);
      // The GET is sent here; each branch below then reads the status and the body from this one
      // response.
      final ClientResponse response = instructionRequest.get();
      if (response.getStatusCode() == HttpServletResponse.SC_OK)
      {
         try
         {
            DOMParser parser = new DOMParser();
            // no external entities or DTDs
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // The whole body is read into a String and parsed in memory.
            parser.parse(new InputSource(new StringReader(response.getEntity(String.class))));
            Document doc = parser.getDocument();

            Element element = doc.getDocumentElement();
            // A document without a root element is treated like a missing instruction and reported
            // as 404, together with the server's DNS name.
            if (element == null)
            {
               throw new WsClientException(CommonBundle.ERROR_INSTRUCTIONS_UNAVAILABLE, HttpServletResponse.SC_NOT_FOUND, server.getDnsName());
            }
            // getTextContent joins the text of all descendant nodes, so nested markup is
            // flattened: <i>Check <b>disk</b></i> gives "Check disk".
            resultText = element.getTextContent();
         }
         catch (SAXException e)
         {
            s_log.error("SAXException while parsing response: " + e.getMessage());
            // Although the HTTP status was 200, a body that cannot be parsed is reported as 404,
            // the same as an unavailable instruction.
            throw new WsClientException(CommonBundle.ERROR_INSTRUCTIONS_UNAVAILABLE, HttpServletResponse.SC_NOT_FOUND, server.getDnsName());
         }
         catch (IOException e)
         {
            s_log.error("IOException while parsing response: " + e.getMessage());
            throw new WsClientException(CommonBundle.ERROR_INSTRUCTIONS_UNAVAILABLE, HttpServletResponse.SC_NOT_FOUND, server.getDnsName());
         }
      }
      else if (response.getStatusCode() == HttpServletResponse.SC_NOT_FOUND)
      {
         // A 404 body is read as an XML fault whose first Message element gives the reason.
         s_log.error("Retrieving of Instruction caused an 404 error: " + readErrorResponse(response.getEntity(String.class)));
         throw new WsClientException(CommonBundle.ERROR_INSTRUCTIONS_UNAVAILABLE, HttpServletResponse.SC_NOT_FOUND, server.getDnsName());
      }
      else
      {
         s_log.error("Retrieving of Instruction caused an error: " + response.getMessage());
         s_log.error("The following error occurred while retrieving the instruction: " + readErrorResponse(response.getEntity(String.class)));
         // Other statuses keep their real code, so a 500 reply reaches the caller as 500.
         throw new WsClientException(CommonBundle.ERROR_INSTRUCTIONS_UNAVAILABLE, response.getStatusCode(), server.getDnsName());
      }
      return resultText;
   }

   private Resource createInstructionRequest(MatchInfo mInfo, HttpServletRequest request, ReadOnlyConnectedServer server)
   {
      // policy type/policy name/instruction id
      final String instructionUrlSelection = mInfo.getPolicyType().getValue() + "/" + encodePathSegment(mInfo.getPolicyName()) + "/" + MatchInfoUtil.getInstructionId(mInfo);
      final String serverConnectionUrl;
      if(server.getUseSecureHTTP())
      {
         serverConnectionUrl = "https://" + server.getDnsName() + ":" + server.getConnectionPort() + server.getRootUrlPath();
      }
      else
      {
         serverConnectionUrl = "http://" + server.getDnsName() + ":" + server.getConnectionPort() + server.getRootUrlPath();
      }

      final String address = serverConnectionUrl + INSTRUCTION_WS_BASE_PATH + instructionUrlSelection;

      if (s_log.isDebugEnabled())
         s_log.debug("Creating request for: " + address);

      Resource resource = m_restClient.resource(address);
      // XML is declared here for both Accept and Content-Type; setRequestHeaders then calls accept
      // again with text/xml.
      resource.accept(MediaType.APPLICATION_XML_TYPE).contentType(MediaType.APPLICATION_XML_TYPE);

      return setRequestHeaders(resource, request);
   }

   private Resource setRequestHeaders(Resource resource, HttpServletRequest request)
   {
      if (request != null)
      {
         // The caller's raw Cookie header is forwarded whole, so the remote server receives the
         // same cookies as this request.
         String cookieValue = request.getHeader("cookie");
         if (cookieValue != null)
            resource.cookie(cookieValue);

         // The header is sent only when the token cookie has a non-empty value; the second lookup
         // on the next line repeats the same cookie search.
         String secureModify = getSecureModifyTokenValue(request);
         if(StringUtils.isNotEmpty(secureModify))
            resource.header(SECURE_MODIFY_TOKEN_HEADER, getSecureModifyTokenValue(request));
      }

      // This runs even when request is null, in which case null is passed to L10NUtils.getLocale.
      resource.acceptLanguage(L10NUtils.getLocale(request));
      resource.accept("text/xml");

      return resource;
   }

   private static String encodePathSegment(String value)
   {
      try
      {
         // URLEncoder uses form encoding, which turns spaces into '+'. Swapping '+' for %20 makes
         // the result a valid path segment: "a b/c" becomes "a%20b%2Fc". A literal '+' is already
         // encoded as %2B before this step, so it is unaffected.
         return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
      }
      catch (UnsupportedEncodingException e)
      {
         // The JVM is required to support UTF-8, so this branch is not expected to run.
         throw new IllegalStateException(e);
      }
   }

   private String getSecureModifyTokenValue(HttpServletRequest request)
   {
      s_log.debug("Creating new cookie store based on HttpServletRequest object");

      if (request != null && request.getCookies() != null)
      {
         for (Cookie requestCookie : request.getCookies())
         {
            // The cookie name is matched without regard to case, and the first match wins.
            if (SECURE_MODIFY_TOKEN.equalsIgnoreCase(requestCookie.getName()))
            {
               s_log.debug("SecureModifyToken found");
               return requestCookie.getValue();
            }
         }
      }

      s_log.debug("SecureModifyToken not found");
      return null;
   }

   private String readErrorResponse(String response)
   {
      // An empty string is returned when the body is not XML or has no Message element, so the
      // calling log lines still print.
      String errorMessage = "";
      try
      {
         DOMParser parser = new DOMParser();
         // no external entities or DTDs
         parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
         parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
         parser.parse(new InputSource(new StringReader(response)));
         Document doc = parser.getDocument();
         // getElementsByTagName searches the whole document in document order and matches on the
         // tag name as written.
         NodeList nodes = doc.getElementsByTagName("Message");
         if (nodes != null && nodes.getLength() > 0)
         {
            errorMessage = nodes.item(0).getTextContent();
         }
      }
      catch (Exception e)
      {
         s_log.error("Exception while parsing fault response: " + e.getMessage());
      }
      return errorMessage;
   }

   // ===========================================================================

   private static final Logger s_log = Logger.get(OmiInstructionWsClientProvider.class);

   /**
    * Created with the default Wink configuration, one per provider, and reused for every request.
    */
   private final RestClient m_restClient = new RestClient();

   private static final String INSTRUCTION_WS_BASE_PATH = "/opr-config-server/rest/instructionText/";
   /**
    * The value of the cookie with this name is sent on again under the header name below.
    */
   private static final String SECURE_MODIFY_TOKEN = "secureModifyToken";
   private static final String SECURE_MODIFY_TOKEN_HEADER = "X-Secure-Modify-Token";

   // ===========================================================================
}
