/*
 * Turns an event attribute identifier into that attribute's value on a ReadOnlyEvent, mostly as a
 * display string. Identifiers with the custom-attribute prefix are read straight from the event;
 * all other identifiers are resolved to an EventAttribute and dispatched through a large switch.
 * Most cases read event fields directly, but some look data up in injected collaborators: the
 * UCMDB accessor, a store session, the indicator cache, the operator/workgroup cache and the
 * per-customer connected-server cache. Private helpers resolve the action server and the
 * sourced-from ports and protocols. A second public method returns typed objects for times, counts
 * and flags and defers every other attribute to the string method.
 */
package com.hp.opr.common.event.properties;

import com.hp.opr.common.indicator.EventIndicator;
import com.hp.opr.common.indicator.EventIndicatorValue;
import com.hp.opr.common.indicator.IndicatorCache;
import com.hp.opr.common.indicator.IndicatorCacheFactory;
import com.hp.opr.common.model.readonly.ReadOnlyCIReference;
import com.hp.opr.common.model.readonly.ReadOnlyConnectedServer;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;
import com.hp.opr.common.model.readonly.ReadOnlyNodeInfo;
import com.hp.opr.common.security.OperatorsWorkgroupsCache;
import com.hp.opr.common.store.EventAccess;
import com.hp.opr.common.store.StoreSession;
import com.hp.opr.common.store.StoreSessionBuilder;
import com.hp.opr.common.sync.ConnectedServerCache;
import com.hp.opr.common.sync.ConnectedServerCacheManager;
import com.hp.opr.common.ucmdb.UcmdbConnectionAccessor;
import com.hp.opr.common.util.CaseInsensitiveString;
import com.hp.ucmdb.api.types.Property;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collection;
import java.util.UUID;

import org.apache.commons.lang3.time.FastDateFormat;

/**
 * Provides a utility API for extracting data from a ReadOnlyEvent
 * using the strongly-typed EventAttribute enum.
 */
public class EventAttributeService
{
  /**
   * Shared by every date case, so all formatted times use month/day/year with a 24-hour clock and
   * whole seconds; FastDateFormat instances are thread-safe, so one instance serves concurrent
   * calls.
   */
  private final FastDateFormat m_dateFormat = FastDateFormat.getInstance("MM/dd/yyyy HH:mm:ss");
  /**
   * Gives the per-customer indicator caches used to turn the event's ETI indicator and value ids
   * into names.
   */
  private final IndicatorCacheFactory m_indicatorCacheFactory;
  /**
   * Maps assigned user and group ids to user names, login names and workgroup names.
   */
  private final OperatorsWorkgroupsCache m_operatorWorkgroupsCache;
  /**
   * Only the ANNOTATION_COUNT case uses this, to open a short-lived store session.
   */
  private final StoreSessionBuilder m_storeSessionBuilder;
  /**
   * Only the NODE_DNSNAME case uses this, to fetch properties of the node CI.
   */
  private final UcmdbConnectionAccessor m_ucmdbConnectionAccessor;
  /**
   * Supplies the connected-server cache for the event's customer, which the action-server,
   * control-transfer and sourced-from cases use.
   */
  private final ConnectedServerCacheManager m_connectedServerCacheMgr;

  /**
   * Names of the CI properties requested for the node DNS lookup; the loop in NODE_DNSNAME matches
   * this same name.
   */
  private static final String[] s_nodeDnsAttributes =
          {"primary_dns_name"};

  /**
   * Holds the collaborators only; no lookups happen until an attribute is requested.
   */
  public EventAttributeService(StoreSessionBuilder storeSessionBuilder,
                               IndicatorCacheFactory indicatorCacheFactory,
                               OperatorsWorkgroupsCache operatorWorkgroupsCache,
                               UcmdbConnectionAccessor ucmdbConnectionAccessor,
                               ConnectedServerCacheManager connectedServerCacheMgr)
  {
    m_storeSessionBuilder = storeSessionBuilder;
    m_indicatorCacheFactory = indicatorCacheFactory;
    m_operatorWorkgroupsCache = operatorWorkgroupsCache;
    m_ucmdbConnectionAccessor = ucmdbConnectionAccessor;
    m_connectedServerCacheMgr = connectedServerCacheMgr;
  }

  /**
   * Returns the string form of one attribute. An unknown identifier gives null, and a known
   * attribute whose source object is missing gives "". Cases that copy a getter directly can also
   * return null, so callers must handle both null and "".
   */
  public String getEventAttributeValue(ReadOnlyEvent event, String attributeId)
  {
    // The cache is fetched on every call, including custom-attribute and unknown-identifier calls
    // that never use it.
    ConnectedServerCache connectedServerCache = m_connectedServerCacheMgr.getCache(event.getCustomerId());
    // Resolved before the prefix test; a custom-attribute identifier is expected to resolve to
    // null here and returns before the null check is reached.
    EventAttribute attribute = EventAttribute.fromString(attributeId);
    StoreSession session = null;
    // Default result for cases whose source object is null, for example TIME_CREATED with no
    // creation time.
    String value = "";
    // Custom attributes are keyed by the name after the prefix and matched case-insensitively, so
    // "event.custom.Foo" and "event.custom.foo" read the same attribute.
    if (attributeId.startsWith(EventCustomAttributes.CA_PREFIX))
    {
      String key = attributeId.substring(EventCustomAttributes.CA_PREFIX.length());
      return event.getCustomAttribute(new CaseInsensitiveString(key));
    }

    if (null == attribute)
    {
      return null;
    }

    // Each case fills value and falls through to the single return; only the default case throws,
    // for an enum constant with no branch here.
    switch (attribute)
    {
      case TITLE:
      {
        value = event.getTitle();
        break;
      }
      case DESCRIPTION:
      {
        value = event.getDescription();
        break;
      }
      case STATE:
      {
        if (event.getState() != null)
        {
          value = event.getState().toString();
        }
        break;
      }
      case SEVERITY:
      {
        if (event.getSeverity() != null)
        {
          value = event.getSeverity().toString();
        }
        break;
      }
      case PRIORITY:
      {
        if (event.getPriority() != null)
        {
          value = event.getPriority().toString();
        }
        break;
      }
      case CATEGORY:
      {
        value = event.getCategory();
        break;
      }
      case SUB_CATEGORY:
      {
        value = event.getSubCategory();
        break;
      }
      case TYPE:
      {
        value = event.getType();
        break;
      }
      case OM_SERVICE_ID:
      {
        value = event.getOmServiceId();
        break;
      }
      case RELATED_CI_ID:
      {
        if (event.getRelatedCi() != null)
        {
          value = event.getRelatedCi().getId();
        }
        break;
      }
      case NODE_ID:
      {
        if (event.getNode() != null)
        {
          value = event.getNode().getId();
        }
        break;
      }
      case NODE_DNSNAME:
      {
        // Needs a node with an id; otherwise the result stays "" and no UCMDB call is made.
        ReadOnlyCIReference nodeRef = event.getNode();
        if (nodeRef != null && nodeRef.getId() != null)
        {
          // Asks UCMDB for just the primary_dns_name property of the node CI, identified by its id
          // and type.
          Collection<Property> props =
                  m_ucmdbConnectionAccessor.getCIProperties(nodeRef.getId(), nodeRef.getType(), Arrays.asList(s_nodeDnsAttributes));
          // If several returned properties match the name, the last non-null one wins; if none
          // match, the result stays "".
          for (Property property : props)
          {
            if (property.getName().equals("primary_dns_name"))
            {
              String dnsName = (String) property.getValue();
              if( null != dnsName)
              {
                value = dnsName;
              }
            }
          }
        }
        break;
      }
      case ORIGINATING_SERVER:
      {
        if (event.getOriginatingServer() != null)
        {
          value = event.getOriginatingServer().getDnsName();
          if (value == null || value.isEmpty())
          {
            value = event.getOriginatingServer().getIpAddress();
          }
        }
        break;
      }
      case ACTION_SERVER_DNSNAME:
      {
        // Follows the action-execution redirection chain from the originating server; a null
        // result leaves value as "".
        ReadOnlyConnectedServer connectedServer = getActionServer(event, connectedServerCache);
        if(null != connectedServer)
        {
          value = connectedServer.getDnsName();
          // Converts a missing DNS name to "" so a resolved server never yields null; the user and
          // password cases below do the same.
          if(null == value)
          {
            value = "";
          }
        }
        break;
      }
      case ACTION_SERVER_USER:
      {
        ReadOnlyConnectedServer connectedServer = getActionServer(event, connectedServerCache);
        if(null != connectedServer)
        {
          value = connectedServer.getUsername();
          if(null == value)
          {
            value = "";
          }
        }
        break;
      }
      case ACTION_SERVER_PASSWORD:
      {
        ReadOnlyConnectedServer connectedServer = getActionServer(event, connectedServerCache);
        if(null != connectedServer)
        {
          value = connectedServer.getPassword();
          if(null == value)
          {
            value = "";
          }
        }
        break;
      }
      case SENDING_SERVER:
      {
        if (event.getSendingServer() != null)
        {
          value = event.getSendingServer().getDnsName();
          if (value == null || value.isEmpty())
          {
            value = event.getSendingServer().getIpAddress();
          }
        }
        break;
      }
      case OM_USER:
      {
        value = event.getOmUser();
        break;
      }
      case ASSIGNED_USER_ID:
      {
        // Primitive ids are always converted, so these cases never return "" or null.
        value = Integer.toString(event.getAssignedUserId());
        break;
      }
      case ASSIGNED_GROUP_ID:
      {
        value = Long.toString(event.getAssignedGroupId());
        break;
      }
      case TIME_CREATED:
      {
        if (event.getTimeCreated() != null)
        {
          // A null time gives "" instead of a formatted string.
          value = m_dateFormat.format(event.getTimeCreated());
        }
        break;
      }
      case TIME_STATE_CHANGED:
      {
        if (event.getTimeStateChanged() != null)
        {
          value = m_dateFormat.format(event.getTimeStateChanged());
        }
        break;
      }
      case TIME_RECEIVED:
      {
        if (event.getTimeReceived() != null)
        {
          value = m_dateFormat.format(event.getTimeReceived());
        }
        break;
      }
      case DUPLICATE_COUNT:
      {
        value = Integer.toString(event.getDuplicateCount());
        break;
      }
      case ETI_HINT:
      {
        value = event.getEtiHint();
        break;
      }
      case USER_ACTION_CALL:
      {
        if (event.getUserAction() != null)
        {
          value = event.getUserAction().getCall();
        }
        break;
      }
      case AUTO_ACTION_CALL:
      {
        if (event.getAutoAction() != null)
        {
          value = event.getAutoAction().getCall();
        }
        break;
      }
      case APPLICATION:
      {
        value = event.getApplication();
        break;
      }
      case OBJECT:
      {
        value = event.getObject();
        break;
      }
      case KEY:
      {
        value = event.getKey();
        break;
      }
      case CLOSE_KEY_PATTERN:
      {
        value = event.getCloseKeyPattern();
        break;
      }
      case ORIGINAL_DATA:
      {
        value = event.getOriginalData();
        break;
      }
      case LOG_ONLY:
      {
        value = Boolean.toString(event.isLogOnly());
        break;
      }
      case MATCHINFO_POLICY_NAME:
      {
        if (event.getMatchInfo() != null)
        {
          value = event.getMatchInfo().getPolicyName();
        }
        break;
      }
      case ORIGINAL_ID:
      {
        value = event.getOriginalId();
        break;
      }
      case SOURCE_CI_ID:
      {
        if (event.getSourceCi() != null)
        {
          value = event.getSourceCi().getId();
        }
        break;
      }
      case TIME_CHANGED:
      {
        if (event.getTimeChanged() != null)
        {
          value = m_dateFormat.format(event.getTimeChanged());
        }
        break;
      }
      case NO_DEDUP:
      {
        value = Boolean.toString(event.getNoDedup());
        break;
      }
      case ETI_INDICATOR_ID:
      {
        if (event.getEti() != null)
        {
          value = event.getEti().getIndicatorId();
        }
        break;
      }
      case AUTO_ACTION_NODE:
      {
        if (event.getAutoAction() != null)
        {
          ReadOnlyNodeInfo node = event.getAutoAction().getNode();
          if (node != null)
          {
            value = node.getDnsName();
            if (value == null || value.isEmpty())
            {
              value = node.getIpAddress();
            }
          }

        }
        break;
      }
      case AUTO_ACTION_STATUS:
      {
        if (event.getAutoAction() != null && event.getAutoAction().getStatus() != null)
        {
          value = event.getAutoAction().getStatus().toString();
        }
        break;
      }
      case USER_ACTION_NODE:
      {
        if (event.getUserAction() != null)
        {
          ReadOnlyNodeInfo node = event.getUserAction().getNode();
          if (node != null)
          {
            value = node.getDnsName();
            if (value == null || value.isEmpty())
            {
              value = node.getIpAddress();
            }
          }
        }
        break;
      }
      case USER_ACTION_STATUS:
      {
        if (event.getUserAction() != null && event.getUserAction().getStatus() != null)
        {
          value = event.getUserAction().getStatus().toString();
        }
        break;
      }
      case TIME_CREATED_SECONDS:
      {
        if (event.getTimeCreated() != null)
        {
          // Converts epoch milliseconds to whole seconds by integer division, e.g. 1700000000999
          // ms gives "1700000000"; the fraction is dropped.
          value = Long.toString(event.getTimeCreated().getTime() / 1000);
        }
        break;
      }
      case TIME_STATE_CHANGED_SECONDS:
      {
        if (event.getTimeStateChanged() != null)
        {
          value = Long.toString(event.getTimeStateChanged().getTime() / 1000);
        }
        break;
      }
      case TIME_RECEIVED_SECONDS:
      {
        if (event.getTimeReceived() != null)
        {
          value = Long.toString(event.getTimeReceived().getTime() / 1000);
        }
        break;
      }
      case TIME_CHANGED_SECONDS:
      {
        if (event.getTimeChanged() != null)
        {
          value = Long.toString(event.getTimeChanged().getTime() / 1000);
        }
        break;
      }
      case ANNOTATION_COUNT:
      {
        try
        {
          // A new session is opened for each call and closed in the finally block, even when the
          // count query throws.
          session = m_storeSessionBuilder.createSession();
          EventAccess access = session.getEventAccess();
          value = Integer.toString(access.getNumberOfAnnotations(event.getId()));
        }
        finally
        {
          if (session != null)
          {
            session.close();
          }
        }
        break;
      }
      case ETI_INDICATOR_NAME:
      {
        if (event.getEti() != null)
        {
          // The indicator name comes from the customer's indicator cache; an id not found there
          // leaves the result as "".
          IndicatorCache indicatorCache = m_indicatorCacheFactory.getIndicatorCache(event.getCustomerId());
          EventIndicator indicator = indicatorCache.getIndicator(event.getEti().getIndicatorId());
          if (indicator != null)
          {
            value = indicator.getName();
          }
        }
        break;
      }
      case ETI_VALUE_ID:
      {
        if (event.getEti() != null)
        {
          value = event.getEti().getValueId();
        }
        break;
      }
      case ETI_VALUE_NAME:
      {
        if (event.getEti() != null)
        {
          IndicatorCache indicatorCache = m_indicatorCacheFactory.getIndicatorCache(event.getCustomerId());
          // Looks up the value using the whole ETI reference, not just its value id.
          EventIndicatorValue indicatorValue = indicatorCache.getIndicatorValue(event.getEti());
          if (indicatorValue != null)
          {
            value = indicatorValue.getName();
          }
        }
        break;
      }
      case ID:
      {
        value = event.getId().toString();
        break;
      }
      case NODEHINTS_DNSNAME:
      {
        if (event.getNodeHints() != null)
        {
          value = event.getNodeHints().getDnsName();
        }
        break;
      }
      case NODEHINTS_HINT:
      {
        if (event.getNodeHints() != null)
        {
          value = event.getNodeHints().getHint();
        }
        break;
      }
      case RELATED_CI_HINT:
      {
        value = event.getRelatedCiHint();
        break;
      }
      case SUB_COMPONENT_ID:
      {
        value = event.getSubComponentId();
        break;
      }
      case OWNED_IN_OM:
      {
        value = Boolean.toString(event.isOwnedInOm());
        break;
      }
      case MATCHINFO_POLICY_TYPE:
      {
        if (event.getMatchInfo() != null && event.getMatchInfo().getPolicyType() != null)
        {
          value = event.getMatchInfo().getPolicyType().toString();
        }
        break;
      }
      case SOURCE_CI_HINTS_DNSNAME:
      {
        if (event.getSourceCiHints() != null)
        {
          value = event.getSourceCiHints().getDnsName();
        }
        break;
      }
      case SOURCE_CI_HINTS_HINT:
      {
        if (event.getSourceCiHints() != null)
        {
          value = event.getSourceCiHints().getHint();
        }
        break;
      }
      case ASSIGNED_USER_NAME:
      {
        // Passes the assigned id straight to the cache whatever its value, and returns whatever
        // the cache gives back.
        value = m_operatorWorkgroupsCache.getOperatorUserName(event.getAssignedUserId());
        break;
      }
      case ASSIGNED_USER_LOGIN_NAME:
      {
        value = m_operatorWorkgroupsCache.getOperatorLoginName(event.getAssignedUserId());
        break;
      }
      case ASSIGNED_GROUP_NAME:
      {
        value = m_operatorWorkgroupsCache.getWorkgroupName(event.getAssignedGroupId());
        break;
      }
      case SOLUTION:
      {
        value = event.getSolution();
        break;
      }
      case CTRL_TRANS_EXTERNAL_ID:
      {
        if (event.getControlTransferredTo() != null)
        {
          value = event.getControlTransferredTo().getExternalId();
        }
        break;
      }
      case CTRL_TRANS_DNSNAME:
      {
        if (event.getControlTransferredTo() != null)
        {
          value = event.getControlTransferredTo().getDnsName();
        }
        break;
      }
      case CTRL_TRANS_PORT:
      {
        if (event.getControlTransferredTo() != null && event.getControlTransferredTo().getConnectionPort() != null)
        {
          value = event.getControlTransferredTo().getConnectionPort().toString();
        }
        break;
      }
      case CTRL_TRANS_PROTOCOL:
      {
        if (event.getControlTransferredTo() != null && event.getControlTransferredTo().getConnectedServerId() != null)
        {
          // Needs both a control-transfer target and its connected-server id; the protocol comes
          // from the server's secure-HTTP flag, not from the drilldown flag used further below.
          ReadOnlyConnectedServer server = connectedServerCache.getServerById(
                  event.getControlTransferredTo().getConnectedServerId());
          if (server != null)
          {
            value = server.isUseSecureHTTP() ? "https" : "http";
          }
        }
        break;
      }
      case CTRL_TRANS_DRILLDOWN_DNSNAME:
      {
        if (event.getControlTransferredTo() != null && event.getControlTransferredTo().getConnectedServerId() != null)
        {
          ReadOnlyConnectedServer server = connectedServerCache.getServerById(
                  event.getControlTransferredTo().getConnectedServerId());
          if (server != null)
          {
            // A null drilldown node leaves the result as "".
            if (server.getDrilldownNode() != null)
              value = server.getDrilldownNode();
          }
        }
        break;
      }
      case CTRL_TRANS_DRILLDOWN_PORT:
      {
        if (event.getControlTransferredTo() != null && event.getControlTransferredTo().getConnectedServerId() != null)
        {
          ReadOnlyConnectedServer server = connectedServerCache.getServerById(
                  event.getControlTransferredTo().getConnectedServerId());
          if (server != null)
          {
            if (server.getDrilldownPort() != null)
              value = server.getDrilldownPort().toString();
          }
        }
        break;
      }
      case CTRL_TRANS_DRILLDOWN_PROTOCOL:
      {
        if (event.getControlTransferredTo() != null && event.getControlTransferredTo().getConnectedServerId() != null)
        {
          ReadOnlyConnectedServer server = connectedServerCache.getServerById(
                  event.getControlTransferredTo().getConnectedServerId());
          if (server != null)
          {
            value = server.isUseDrilldownSecureHTTP() ? "https" : "http";
          }
        }
        break;
      }
      case SOURCED_FROM_EXTERNAL_ID:
      {
        if (event.getSourcedFrom() != null)
        {
          value = event.getSourcedFrom().getExternalId();
        }
        break;
      }
      case SOURCED_FROM_DNSNAME:
      {
        if (event.getSourcedFrom() != null)
        {
          value = event.getSourcedFrom().getDnsName();
        }
        break;
      }
      case SOURCED_FROM_DRILLDOWN_PORT:
      {
        // The four sourced-from port and protocol cases are handled by the helpers below, each
        // returning "" when nothing can be resolved.
        value = getSourcedFromPort(event, connectedServerCache);
        break;
      }
      case SOURCED_FROM_DRILLDOWN_PROTOCOL:
      {
        value = getSourcedFromProtocol(event, connectedServerCache);
        break;
      }
      case SOURCED_FROM_IA_MGMT_PORT:
      {
        value = getIaManagementPort(event, connectedServerCache);
        break;
      }
      case SOURCED_FROM_IA_MGMT_PROTOCOL:
      {
        value = getIaManagementProtocol(event, connectedServerCache);
        break;
      }
      // Reached only for an enum constant with no case above; it throws instead of returning a
      // value.
      default:
      {
        throw new UnsupportedOperationException(
                "Unknown attribute " + attribute.toString());
      }
    }

    return value;
  }

  /**
   * Returns typed values (Date, boxed Integer or Boolean) for the time, duplicate-count and flag
   * attributes, so callers can compare or sort them; every other attribute goes through the string
   * method.
   */
  public Object getEventAttributeValueAsObject(ReadOnlyEvent event, String attributeId)
  {
    EventAttribute attribute = EventAttribute.fromString(attributeId);
    Object value = "";
    // The prefix and null checks repeat the string method's, so a custom or unknown identifier
    // gives the same result from both methods.
    if (attributeId.startsWith(EventCustomAttributes.CA_PREFIX))
    {
      String key = attributeId.substring(EventCustomAttributes.CA_PREFIX.length());
      return event.getCustomAttribute(new CaseInsensitiveString(key));
    }

    if (null == attribute)
    {
      return null;
    }

    // Unlike the string method, the time cases here return null rather than "" when the event has
    // no such time.
    switch (attribute)
    {
      case TIME_CREATED:
      {
        value = event.getTimeCreated();
        break;
      }
      case TIME_STATE_CHANGED:
      {
        value = event.getTimeStateChanged();
        break;
      }
      case TIME_RECEIVED:
      {
        value = event.getTimeReceived();
        break;
      }
      case DUPLICATE_COUNT:
      {
        value = event.getDuplicateCount();
        break;
      }
      case LOG_ONLY:
      {
        value = event.isLogOnly();
        break;
      }
      case TIME_CHANGED:
      {
        value = event.getTimeChanged();
        break;
      }
      case NO_DEDUP:
      {
        value = event.getNoDedup();
        break;
      }
      default:
      {
        // Delegation resolves the attribute from the identifier again and fetches the
        // connected-server cache.
        value = getEventAttributeValue(event, attributeId);
        break;
      }
    }

    return value;
  }

  /**
   * Resolves the server that runs actions for the event. It starts from the connected server whose
   * DNS name matches the originating server's, then follows each action-execution-server redirect.
   * It returns null when there is no originating DNS name, when any lookup misses, or when the
   * chain is too long.
   */
  private ReadOnlyConnectedServer getActionServer(ReadOnlyEvent event, ConnectedServerCache connectedServerCache)
 {
   ReadOnlyConnectedServer connectedServer = null;
   if (null != event.getOriginatingServer())
   {
     String dnsName = event.getOriginatingServer().getDnsName();
     if (null != dnsName && !dnsName.isEmpty())
     {
       // Look up the connected server by the originating server's DNS name
       connectedServer = connectedServerCache.getServerByDnsName(dnsName);
       // Counts redirects so that a cycle of servers pointing at each other cannot loop forever.
       int i = 0;
       while (null != connectedServer && connectedServer.isUseActionExecutionServer())
       {
         UUID actionExecutionServerId = connectedServer.getActionExecutionServerId();
         connectedServer = connectedServerCache.getServerById(actionExecutionServerId);
         // After the sixth lookup the counter reaches 6 and the result is discarded, so a chain
         // that is still redirecting at that point gives null.
         if (++i > 5)
         {
           // To avoid loop redirection.
           connectedServer = null;
         }
       }
     }
   }
   return connectedServer;
 }

  /**
   * The protocol recorded on the sourced-from reference wins; otherwise it is derived from the
   * connected server's secure-HTTP flag. With neither, the result is "".
   */
  private String getIaManagementProtocol(ReadOnlyEvent event,
                                         ConnectedServerCache connectedServerCache)
  {
    String value = "";
    if (event.getSourcedFrom() != null)
    {
      // A non-null but empty stored protocol is still returned as-is and blocks the server
      // fallback.
      if (event.getSourcedFrom().getIaManagementProtocol() != null)
      {
        value = event.getSourcedFrom().getIaManagementProtocol();
      }
      else if (event.getSourcedFrom().getConnectedServerId() != null)
      {
        // A server id that is missing from the cache leaves the result as "".
        ReadOnlyConnectedServer server = connectedServerCache.getServerById(
                event.getSourcedFrom().getConnectedServerId());
        if (server != null)
        {
          value = server.isUseSecureHTTP() ? "https" : "http";
        }
      }
    }
    return value;
  }

  /**
   * Uses the same precedence as the protocol helper: the sourced-from port first, then the
   * connected server.
   */
  private String getIaManagementPort(ReadOnlyEvent event,
                                     ConnectedServerCache connectedServerCache)
  {
    String value = "";
    if (event.getSourcedFrom() != null)
    {
      // The stored port is converted with toString, so any stored number is used unchanged.
      if (event.getSourcedFrom().getIaManagementPort() != null)
      {
        value = event.getSourcedFrom().getIaManagementPort().toString();
      }
      else if (event.getSourcedFrom().getConnectedServerId() != null)
      {
        ReadOnlyConnectedServer server = connectedServerCache.getServerById(
                event.getSourcedFrom().getConnectedServerId());
        if (server != null)
        {
          // Prefers the server's configured connection port; only when that is null does it choose
          // between two fixed defaults based on the secure-HTTP flag.
          value = server.getConnectionPort() != null ?
                  server.getConnectionPort().toString() :
                  server.isUseSecureHTTP() ? "8444" : "8081";
        }
      }
    }
    return value;
  }

  /**
   * Takes the protocol from the scheme of the sourced-from external URL, lowercased; when that
   * gives nothing, it uses the connected server's drilldown secure flag.
   */
  private String getSourcedFromProtocol(ReadOnlyEvent event,
                                        ConnectedServerCache connectedServerCache)
  {
    String value = "";

    String externalUrl = null;
    if (event != null && event.getSourcedFrom() != null)
    {
      externalUrl = event.getSourcedFrom().getExternalUrl();
    }
    // A null or empty URL skips parsing, and a malformed URL is ignored, so both cases fall
    // through to the server lookup.
    if (externalUrl != null && !externalUrl.isEmpty())
    {
      try
      {
        URL url = new URL(externalUrl);
        value = url.getProtocol().toLowerCase();
      }
      catch (MalformedURLException e)
      {
        // Do nothing
      }
    }
    // Runs only when URL parsing produced nothing, so a valid external URL always takes precedence
    // over the server setting.
    if (value.isEmpty() && event.getSourcedFrom() != null && event.getSourcedFrom().getConnectedServerId() != null)
    {
      ReadOnlyConnectedServer server = connectedServerCache.getServerById(
              event.getSourcedFrom().getConnectedServerId());
      if (server != null)
      {
        value = server.isUseDrilldownSecureHTTP() ? "https" : "http";
      }
    }

    return value;
  }

  /**
   * Takes the drilldown port from the sourced-from external URL; when the URL is absent or
   * malformed, it uses the connected server's drilldown port.
   */
  private String getSourcedFromPort(ReadOnlyEvent event,
                                    ConnectedServerCache connectedServerCache)
  {
    String value = "";

    if (event.getSourcedFrom() != null)
    {
      String externalUrl = event.getSourcedFrom().getExternalUrl();
      if (externalUrl != null && !externalUrl.isEmpty())
      {
        try
        {
          URL url = new URL(externalUrl);
          if (url.getPort() == -1)
          {
            if (url.getProtocol().equalsIgnoreCase("https"))
            {
              value = "443";
            }
            else
            {
              value = "80";
            }
          }
          else
          {
            value = String.valueOf(url.getPort());
          }
        }
        catch (MalformedURLException e)
        {
          // Do nothing
        }
      }

      // The server fallback applies only when the URL gave no port; a server with no drilldown
      // port leaves "".
      if (value.isEmpty() && event.getSourcedFrom().getConnectedServerId() != null)
      {
        ReadOnlyConnectedServer server = connectedServerCache.getServerById(
                event.getSourcedFrom().getConnectedServerId());
        if (server != null)
        {
          if (server.getDrilldownPort() != null)
            value = server.getDrilldownPort().toString();
        }
      }
    }
    // A missing sourced-from reference returns "" without touching the cache.
    return value;
  }
}
