/*
 * Turns stored events, together with their forwarding records, into the web-service OprEvent
 * model, filling in names and labels from several lookups: store sessions for annotations, cause
 * and symptom titles, correlation rules and connected servers; topology CI maps fetched through a
 * per-customer connection accessor; the operator and workgroup cache; and the indicator cache.
 * Public entry points gather the CI references of one or many events, fetch their topology and
 * business-service maps in batch, and then hand each event to the five-argument toOprEvent, which
 * copies plain fields and delegates nested parts to static helpers. The collaborators are injected
 * through setters before init or initForwardingConfig, which read the server URL and the service
 * step limit and register the converter as a configuration listener until destroy removes it. The
 * static helpers that build drilldown URLs, control-transfer info and CI models are public and
 * usable without an instance.
 */
package com.hp.opr.common.ws.util;

import com.hp.opr.api.ws.model.event.OprAction;
import com.hp.opr.api.ws.model.event.OprAnnotation;
import com.hp.opr.api.ws.model.event.OprAnnotationList;
import com.hp.opr.api.ws.model.event.OprCiResolutionInfo;
import com.hp.opr.api.ws.model.event.OprControlTransferInfo;
import com.hp.opr.api.ws.model.event.OprCustomAttribute;
import com.hp.opr.api.ws.model.event.OprCustomAttributeList;
import com.hp.opr.api.ws.model.event.OprEvent;
import com.hp.opr.api.ws.model.event.OprEventList;
import com.hp.opr.api.ws.model.event.OprEventReference;
import com.hp.opr.api.ws.model.event.OprGroup;
import com.hp.opr.api.ws.model.event.OprHistoryLine;
import com.hp.opr.api.ws.model.event.OprHistoryLineList;
import com.hp.opr.api.ws.model.event.OprHistoryLineListReference;
import com.hp.opr.api.ws.model.event.OprMatchInfo;
import com.hp.opr.api.ws.model.event.OprSourceInfo;
import com.hp.opr.api.ws.model.event.OprSymptomList;
import com.hp.opr.api.ws.model.event.OprSymptomReference;
import com.hp.opr.api.ws.model.event.OprUser;
import com.hp.opr.api.ws.model.event.ci.OprAffectsBusinessService;
import com.hp.opr.api.ws.model.event.ci.OprConfigurationItem;
import com.hp.opr.api.ws.model.event.ci.OprForwardingInfo;
import com.hp.opr.api.ws.model.event.ci.OprForwardingInfoList;
import com.hp.opr.api.ws.model.event.ci.OprNode;
import com.hp.opr.api.ws.model.event.ci.OprNodeHints;
import com.hp.opr.api.ws.model.event.ci.OprNodeInfo;
import com.hp.opr.api.ws.model.event.ci.OprNodeReference;
import com.hp.opr.api.ws.model.event.ci.OprRelatedCi;
import com.hp.opr.api.ws.model.event.ci.OprRelatedCiHints;
import com.hp.opr.api.ws.model.event.ci.OprSourceCiHints;
import com.hp.opr.api.ws.model.event.correlation.OprCorrelationRuleReference;
import com.hp.opr.api.ws.model.event.indicator.OprETIReference;
import com.hp.opr.api.ws.model.event.indicator.OprETIValueReference;
import com.hp.opr.cmdb.api.TypeManager;
import com.hp.opr.cmdb.api.UcmdbConnection;
import com.hp.opr.cmdb.api.UcmdbType;
import com.hp.opr.common.indicator.EventIndicator;
import com.hp.opr.common.indicator.EventIndicatorValue;
import com.hp.opr.common.indicator.IndicatorCache;
import com.hp.opr.common.indicator.IndicatorCacheFactory;
import com.hp.opr.common.model.Action;
import com.hp.opr.common.model.Annotation;
import com.hp.opr.common.model.CiResolutionInfo;
import com.hp.opr.common.model.ConfigurationItemReference;
import com.hp.opr.common.model.ConnectedServer;
import com.hp.opr.common.model.CorrelationType;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.EventReference;
import com.hp.opr.common.model.EventWithServerList;
import com.hp.opr.common.model.ForwardingInfo;
import com.hp.opr.common.model.MatchInfo;
import com.hp.opr.common.model.NodeInfo;
import com.hp.opr.common.model.Priority;
import com.hp.opr.common.model.ResolutionHints;
import com.hp.opr.common.model.SourceInfo;
import com.hp.opr.common.model.correlation.CorrelationRule;
import com.hp.opr.common.model.historyline.HistoryLine;
import com.hp.opr.common.model.readonly.ReadOnlyConnectedServer;
import com.hp.opr.common.model.readonly.ReadOnlyControlTransferInfo;
import com.hp.opr.common.model.readonly.ReadOnlyIndicatorValueRef;
import com.hp.opr.common.security.OperatorsWorkgroupsCache;
import com.hp.opr.common.store.StoreAccessException;
import com.hp.opr.common.store.StoreSession;
import com.hp.opr.common.store.StoreSessionBuilder;
import com.hp.opr.common.sync.ConnectedServerCache;
import com.hp.opr.common.sync.ConnectedServerCacheManager;
import com.hp.opr.common.sync.ForwardingInfoCollection;
import com.hp.opr.common.sync.ForwardingInfoHashSet;
import com.hp.opr.common.ucmdb.UcmdbConnectionAccessor;
import com.hp.opr.common.util.CaseInsensitiveString;
import com.hp.opr.common.util.DateFormatUtil;
import com.hp.opr.common.web.UserInfoProvider;
import com.hp.opr.platform.api.PlatformConstants;
import com.hp.opr.platform.api.config.Configuration;
import com.hp.opr.platform.api.config.ConfigurationListener;
import com.hp.opr.util.api.logger.Logger;
import com.hp.ucmdb.api.topology.TopologyUpdateFactory;
import com.hp.ucmdb.api.types.Property;
import com.hp.ucmdb.api.types.TopologyCI;
import com.hp.ucmdb.api.types.TopologyRelation;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Listens to both configuration objects so that the server URL and the step limit follow later
 * changes; the mode chosen at init decides which step-limit key it watches.
 */
public class OprEventConverter implements ConfigurationListener {

    /**
     * Orders custom attributes by name so that createCustomAttributeList returns them in a stable
     * order regardless of the map's iteration order.
     */
    public static final class CustomAttributeComparator implements Comparator<OprCustomAttribute>, Serializable {
        private static final long serialVersionUID = -385481067987782281L;
 
        /**
         * A null attribute and an attribute with a null name both compare as the empty string, so
         * they sort ahead of any named attribute; for names "b", null and "a" the order becomes
         * null, "a", "b". String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
         */
        @Override
        public int compare(OprCustomAttribute o1, OprCustomAttribute o2) {
            String name1 = (o1 != null && o1.getName() != null) ? o1.getName() : "";
            String name2 = (o2 != null && o2.getName() != null) ? o2.getName() : "";

             return name1.compareTo(name2);
        }
     }

    /**
     * Immutable pair of indicator id and value id, handed to IndicatorCache.getIndicatorValue in
     * setEtiInfo as the lookup key; it carries the two ids and nothing else.
     */
    static class OprReadOnlyIndicatorValueRef implements ReadOnlyIndicatorValueRef {

        private final String m_indicatorId;
        private final String m_valueId;

        OprReadOnlyIndicatorValueRef(String indicatorId, String valueId) {
            m_indicatorId = indicatorId;
            m_valueId = valueId;
        }

        public String getIndicatorId() {
            return m_indicatorId;
        }

        public String getValueId() {
            return m_valueId;
        }

    }

    private static final Logger s_log = Logger.get(OprEventConverter.class);

    /**
     * Platform configuration key whose value is the base URL placed in front of the event details
     * path; read in init and re-read in configurationUpdated.
     */
    private static final String BSM_URL_SETTING_KEY = "default.core.server.url";
    /**
     * Path appended to a server base URL and followed by an event id to form an event details
     * link; used for this server's own events and for connected servers of the OMI type.
     */
    private static final String OMI_ROOT_DRILLDOWN_PATH = "/opr-web/opr-evt-details.jsp?eventId=";
    /**
     * Namespace of every QName that addProperty builds for extra CI properties.
     */
    private static final String OPR_XML_NS = "http://opr.example/2009/software/opr/data_model";

    /**
     * Fallback step limit used when no converter configuration is set or the configured value is
     * null or negative; a configured 0 is kept and switches the business-service lookup off.
     */
    private static final int DEFAULT_MAX_STEPS_TO_SERVICE = 10;
    /**
     * Passed to the accessor's business-service queries; getBusinessServiceCIMap returns an empty
     * map when it is 0 or less.
     */
    private int m_maxStepsToService = DEFAULT_MAX_STEPS_TO_SERVICE;
    private ConnectedServerCacheManager m_connectedServerCacheMgr;
    private TypeManager m_typeManager;

    private StoreSessionBuilder m_storeSessionBuilder;
    private OperatorsWorkgroupsCache m_operatorsWorkgroupsCache;
    private IndicatorCacheFactory m_indicatorCacheFactory;
    private UcmdbConnection m_ucmdbConnection;
    private Configuration m_platformConfig;
    private Configuration m_oprConfig;
    /**
     * Optional; when set, setTimes adds formatted time labels in the user's date format and time
     * zone.
     */
    private UserInfoProvider m_userInfoBean = null;
    /**
     * Base URL for this server's own drilldown links; while it is null, toOprEvent sets no
     * drilldown URL.
     */
    private String m_serverUrl = null;
    /**
     * Set by whichever init variant ran; selects the step-limit key that init reads and
     * configurationUpdated watches.
     */
    private boolean m_isForwardingConfig = false;

    public void setStoreSessionBuilder(StoreSessionBuilder storeSessionBuilder) {
        m_storeSessionBuilder = storeSessionBuilder;
    }

    public void setOperatorsWorkgroupsCache(OperatorsWorkgroupsCache operatorsWorkgroupsCache) {
        m_operatorsWorkgroupsCache = operatorsWorkgroupsCache;
    }
    public void setUserInfoBean(UserInfoProvider userInfoBean) {
    	m_userInfoBean = userInfoBean;
    }
    public void setConnectedServerCacheManager(ConnectedServerCacheManager connectedServerCacheManager) {
    	m_connectedServerCacheMgr = connectedServerCacheManager;
    }
    public void setUcmdbConnection(UcmdbConnection ucmdbConnection) {
    	m_ucmdbConnection = ucmdbConnection;
    }

    public void setIndicatorCacheFactory(IndicatorCacheFactory indicatorCacheFactory) {
        m_indicatorCacheFactory = indicatorCacheFactory;
    }

    public void setPlatformConfig(Configuration platformConfig) {
        m_platformConfig = platformConfig;
    }

    public void setOprConfig(Configuration oprConfig) {
        m_oprConfig = oprConfig;
    }

    public void setTypeManager(TypeManager typeManager) {
        m_typeManager = typeManager;
    }

    /**
     * Initializes in web-service mode, so the step limit comes from the web-service key.
     */
    public void init() {
    	init(false);
    }

    /**
     * Initializes in forwarding mode, so the step limit comes from the event-forwarding key
     * instead.
     */
    public void initForwardingConfig() {
    	init(true);
    }

    /**
     * Must run after the setters, since it reads the configuration objects they inject; a
     * configuration object that was not set is skipped and nothing is registered on it.
     */
    private void init(boolean isForwardingConfig) {
    	m_isForwardingConfig = isForwardingConfig;

        // Reading the URL here overwrites any value given earlier through setServerUrl.
        if (m_platformConfig != null) {
            m_serverUrl = m_platformConfig.getConfigValue(BSM_URL_SETTING_KEY);
        	m_platformConfig.addConfigurationListener(this);
        }
        if (m_oprConfig != null) {
        	String stepsKey = isForwardingConfig ? "opr.mom.event.forward.max.steps.to.service" : "opr.ws.max.steps.to.service";
            Integer steps = m_oprConfig.getIntConfigValue(stepsKey);
            // Null or negative values fall back to the default: -1 gives 10, 0 stays 0 and 25
            // stays 25.
            m_maxStepsToService = steps != null && steps >= 0 ? steps : DEFAULT_MAX_STEPS_TO_SERVICE;
            m_oprConfig.addConfigurationListener(this);
        } else {
            m_maxStepsToService = DEFAULT_MAX_STEPS_TO_SERVICE;
        }
    }

    /**
     * Unregisters from both configuration objects; afterwards setting changes no longer reach the
     * converter, while the last URL and step limit read stay in effect.
     */
    public void destroy() {
       if (m_platformConfig != null) {
            m_platformConfig.removeConfigurationListener(this);
        }
        if (m_oprConfig != null) {
            m_oprConfig.removeConfigurationListener(this);
        }
    }

    /**
     * Sets the drilldown base URL directly; a later update of the URL configuration key replaces
     * it.
     */
    public void setServerUrl(String serverUrl) {
        m_serverUrl = serverUrl;
    }

    // implementation of ConfigurationListener
    @Override
    public void configurationUpdated(String key) {
        // A URL change is re-read from the platform configuration and returns early; a key
        // matching neither the URL key nor the current mode's step key is ignored.
        if (key.equals(BSM_URL_SETTING_KEY)) {
            s_log.debug("Configuration changed for key: ", key);
            m_serverUrl = m_platformConfig.getConfigValue(BSM_URL_SETTING_KEY);
            return;
        }
    	// Same key choice and same null-or-negative fallback as init, so a runtime change is
    	// treated exactly like a startup value.
    	String stepsKey = m_isForwardingConfig ? "opr.mom.event.forward.max.steps.to.service" : "opr.ws.max.steps.to.service";
        if (key.equals(stepsKey)) {
            Integer steps = m_oprConfig.getIntConfigValue(stepsKey);
            m_maxStepsToService = steps != null && steps >= 0 ? steps : DEFAULT_MAX_STEPS_TO_SERVICE;
            return;
        }
    }

    /***************************************************************************
     *
     * ucmdb
     *
     ***************************************************************************/

    protected UcmdbConnectionAccessor getUcmdbConnectionAccessor(int customerId) {
        // Returns null when no connection was injected, and the CI lookups in this class then
        // yield empty maps, so CIs are built only from the event's own ids and types; otherwise a
        // new accessor is created for the customer on each call.
        return m_ucmdbConnection == null ? null : new UcmdbConnectionAccessor(customerId, m_ucmdbConnection);
    }

    /***************************************************************************
     *
     * retrieve by ID
     *
     ***************************************************************************/

    public OprEvent getOprEvent(UUID id,  boolean includeRefs) {
        // Loads one event and its forwarding infos through a session it owns and converts it with
        // that same session, so annotations and reference titles are read through it too; returns
        // null when no event has the id. The session is closed in finally, also on the early null
        // return or when conversion throws.
        StoreSession session = null;
        try {
            session = this.m_storeSessionBuilder.createSession();
            Event event = session.getEventAccess().getEvent(id);
            if (event == null) {
                return null;
            }

            ForwardingInfoCollection forwardingInfos = session.getEventAccess().getForwardingInfos(id);     
            EventWithServerList eventWithServerList = new EventWithServerList(event, forwardingInfos);
            OprEvent oprEvent = toOprEvent(eventWithServerList, session, includeRefs);

            // retrieve and assign history line list
            if (includeRefs) {
                // With includeRefs the history reference is attached even when the event has no
                // history lines, giving an empty list rather than none; the list is filled in
                // place after being attached.
                OprHistoryLineListReference historyListRef = new OprHistoryLineListReference(oprEvent.getId());
                OprHistoryLineList historyLineList = new OprHistoryLineList();
                historyListRef.setHistoryLineList(historyLineList);
                oprEvent.setHistoryListRef(historyListRef);

                // History lines are read for the event's own id and converted one by one in the
                // order the store returns them.
                List<HistoryLine> list = session.getEventAccess().getHistoryLines(event.getId());
                if (list != null && !list.isEmpty()) {
                	// The connected-server cache is fetched once per call and shared by every
                	// history line conversion; it stays null when no cache manager was set.
                	ConnectedServerCache connectedServerCache = m_connectedServerCacheMgr == null ? null : m_connectedServerCacheMgr.getCache(event.getCustomerId());
                    java.util.List<OprHistoryLine> oprList = historyLineList.getHistoryLines();
                    for (HistoryLine historyLine : list) {
                        oprList.add(OprEventChangeConverter.toOprHistoryLine(historyLine, m_operatorsWorkgroupsCache, connectedServerCache));
                    }
                }
            }
            return oprEvent;
        } finally {
            if (session != null && session.isOpen()) {
                session.close();
            }
        }
    }

    /***************************************************************************
     *
     * create list
     *
     ***************************************************************************/

    public OprEventList toOprEventList(List<EventWithServerList> eventList, boolean includeRefs) {
        // Returns an empty list without opening a session when there is nothing to convert. The
        // session is opened for the first event's customer and serves the whole list.
        if (eventList == null || eventList.isEmpty()) {
            return new OprEventList();
        } 

        StoreSession session = null;
        try {
            session = this.m_storeSessionBuilder.createCustomerSession(eventList.get(0).getCustomerId());
            return toOprEventList(eventList, session, includeRefs);
        } finally {
            if (session != null && session.isOpen()) {
                session.close();
            }
        }
    }

    /**
     * Collects the related CI and node references of all events first, so topology is fetched in
     * batched accessor calls instead of per event; the references go into sets, so events sharing
     * a CI ask for it once. Every lookup uses the first event's customer id.
     */
    public OprEventList toOprEventList(List<EventWithServerList> eventList, StoreSession storeSession, boolean includeRefs) {
        OprEventList result = new OprEventList();
        if (eventList == null || eventList.isEmpty()) {
            return result;
        }

        Set<ConfigurationItemReference> relatedCiIdList = new HashSet<ConfigurationItemReference>();
        Set<ConfigurationItemReference> nodeCiIdList = new HashSet<ConfigurationItemReference>();
        for (EventWithServerList event : eventList) {
            // A null entry aborts the whole call with IllegalArgumentException before any topology
            // lookup or conversion starts.
            if (event == null) {
                String trc = "Internal error. Ignoring send. No event was added."
                        + " Add one or more event to the list before sending it.";
                s_log.debug(trc);
                throw new IllegalArgumentException(trc);
            }
            if (event.getRelatedCi() != null && event.getRelatedCi().getId() != null) {
                relatedCiIdList.add(event.getRelatedCi());
            }
            if (event.getNode() != null && event.getNode().getId() != null) {
                nodeCiIdList.add(event.getNode());
            }
        }
        int customerId = eventList.get(0).getCustomerId();
        // Business services are searched only from related CIs, never from nodes, and always with
        // all properties; the general CI map below covers both related CIs and nodes, with
        // containers only when includeRefs is set.
        Map<String, TopologyCI> affectsBusinessServiceCIs = getBusinessServiceCIMap(relatedCiIdList, customerId, true);
        Set<ConfigurationItemReference> ciIdList = new HashSet<ConfigurationItemReference>();
        ciIdList.addAll(relatedCiIdList);
        ciIdList.addAll(nodeCiIdList);
        Map<String, TopologyCI> ciMap = getCIMap(ciIdList, customerId, true, includeRefs);

        // Events are converted in list order with the same session and the same shared maps.
        List<OprEvent> oprEventList = result.getEventList();
        for (EventWithServerList event : eventList) {
            oprEventList.add(toOprEvent(event, storeSession, ciMap, affectsBusinessServiceCIs, includeRefs));
        }
        return result;
    }

    /***************************************************************************
     *
     * create
     *
     ***************************************************************************/


    public OprEvent toOprEvent(EventWithServerList event) {
        // Passes no session, so with includeRefs true setSessionParts opens and closes a session
        // of its own from the builder for this event.
        return toOprEvent(event, null, true);
    }

    /**
     * Needs a non-null session: forwarding infos are read through it before conversion, and it is
     * then reused for annotations and references.
     */
    public OprEvent toOprEvent(Event event, StoreSession storeSession) {
        if (event == null) {
            return null;
        }
        
        ForwardingInfoCollection forwardingInfos = storeSession.getEventAccess().getForwardingInfos(event.getId());     
        EventWithServerList eventWithServerList = new EventWithServerList(event, forwardingInfos);
        return toOprEvent(eventWithServerList, storeSession, true);
    }

    public OprEvent toOprEvent(EventWithServerList eventWithServerList, StoreSession storeSession, boolean includeRefs) {
        if (eventWithServerList == null || eventWithServerList.getEvent() == null) {
            return null;
        }

        // The business-service map is requested while the set still holds only the related CI, so
        // the node is never a starting point there; the node is added afterwards for the general
        // CI map. Unlike the list variant, the business-service properties follow includeRefs.
        Set<ConfigurationItemReference> ciIdList = new HashSet<ConfigurationItemReference>();
        if (eventWithServerList.getRelatedCi() != null && eventWithServerList.getRelatedCi().getId() != null) {
            ciIdList.add(eventWithServerList.getRelatedCi());
        }
        Map<String, TopologyCI> affectsBusinessServiceCIs = getBusinessServiceCIMap(ciIdList, eventWithServerList.getCustomerId(), includeRefs);
        if (eventWithServerList.getNode() != null && eventWithServerList.getNode().getId() != null) {
            ciIdList.add(eventWithServerList.getNode());
        }
        Map<String, TopologyCI> ciMap = getCIMap(ciIdList, eventWithServerList.getCustomerId(), true, includeRefs);
        return toOprEvent(eventWithServerList, storeSession, ciMap, affectsBusinessServiceCIs, includeRefs);
    }

    /**
     * Core conversion: copies scalar fields, resolves assigned user and group names, builds CI
     * models from the supplied maps and attaches session-backed parts near the end. A missing map
     * entry is not an error; the CI is then built from the event's own id and type.
     */
    public OprEvent toOprEvent(EventWithServerList eventWithServerList, StoreSession storeSession, 
            Map<String, TopologyCI> ciMap, Map<String, TopologyCI> affectsBusinessServiceCIs, boolean includeRefs) {
        if (eventWithServerList == null) {
        	return null;
        }
        Event event = eventWithServerList.getEvent();
        if (event == null) {
            return null;
        }
        OperatorsWorkgroupsCache operatorsWorkgroupsCache = m_operatorsWorkgroupsCache;
        // With includeRefs false the builder and indicator factory are withheld, so no session is
        // opened here and indicator names are not looked up; only a session passed in by the
        // caller is used.
        StoreSessionBuilder storeSessionBuilder = includeRefs ? m_storeSessionBuilder : null;
        // One accessor per event, used here only for its update factory, which turns byte-array
        // global ids into strings.
        UcmdbConnectionAccessor ucmdbConnectionAccessor = getUcmdbConnectionAccessor(eventWithServerList.getCustomerId());
        TopologyUpdateFactory topologyUpdateFactory = ucmdbConnectionAccessor == null ? null : ucmdbConnectionAccessor.getUpdateFactory();
        IndicatorCacheFactory indicatorCacheFactory = includeRefs ? m_indicatorCacheFactory : null;
        TypeManager typeManager = m_typeManager;

        OprEvent oprEvent = new OprEvent();

        oprEvent.setRelationshipsIncluded(includeRefs);

        oprEvent.setId(event.getId().toString());
        oprEvent.setSequenceNumber(event.getSequenceNumber());
        oprEvent.setInstanceVersion(event.getVersion());
        // A drilldown URL is built only for events of the default customer and only when a base
        // URL is known; base, details path and event id are simply concatenated, and a malformed
        // result is logged at debug level and leaves the URL unset.
        if (m_serverUrl != null && event.getCustomerId().equals(PlatformConstants.DEFAULT_CUSTOMER_ID)) {
            try {
                oprEvent.setDrilldownUrl(new URL(m_serverUrl + OMI_ROOT_DRILLDOWN_PATH + oprEvent.getId()));
            } catch (MalformedURLException e) {
                s_log.debug(e, "Could not construct cross launch URL for event: ", oprEvent.getId());
            }
        }

        // prepare group/user
        OprGroup assignedGroup = new OprGroup();
        // Group and user carry the raw ids even without the cache; their names are filled in only
        // when the operators cache is present.
        assignedGroup.setId(event.getAssignedGroupId());
        oprEvent.setAssignedGroup(assignedGroup);
        OprUser assignedUser = new OprUser();
        assignedUser.setId(event.getAssignedUserId());

        if (operatorsWorkgroupsCache != null) {
            assignedGroup.setName(operatorsWorkgroupsCache.getWorkgroupName(assignedGroup.getId()));
            assignedUser.setLoginName(operatorsWorkgroupsCache.getOperatorLoginName(assignedUser.getId()));
            assignedUser.setUserName(operatorsWorkgroupsCache.getOperatorUserName(assignedUser.getId()));
        }
        oprEvent.setAssignedUser(assignedUser);

        oprEvent.setCategory(event.getCategory());
        oprEvent.setDescription(event.getDescription());
        oprEvent.setSolution(event.getSolution());
        // State and severity are written as the lowercase form of their enum names.
        oprEvent.setState(event.getState().toString().toLowerCase());
        // A missing priority is reported as NONE, lowercased like the other enums.
        Priority prio = (event.getPriority() == null) ? Priority.NONE : event.getPriority();
        oprEvent.setPriority(prio.toString().toLowerCase());
        oprEvent.setSeverity(event.getSeverity().toString().toLowerCase());
        oprEvent.setTitle(event.getTitle());
        oprEvent.setApplication(event.getApplication());

        // Actions are converted only when present, so an absent action stays unset rather than
        // empty.
        if (event.getAutoAction() != null) {
            oprEvent.setAutoAction(getOprAction(event.getAutoAction()));
        }
        if (event.getUserAction() != null) {
            oprEvent.setUserAction(getOprAction(event.getUserAction()));
        }

        oprEvent.setOmServiceId(event.getOmServiceId());
        oprEvent.setKey(event.getKey());
        oprEvent.setCloseKeyPattern(event.getCloseKeyPattern());
        // Null when the event has no custom attributes, otherwise a list sorted by name.
        oprEvent.setCustomAttributes(createCustomAttributeList(event));

        setTimes(event, oprEvent);

        setMatchInfo(event, oprEvent);

        // Topology data comes only from the supplied maps here; setCIs makes no lookups of its own
        // apart from type display names.
        setCIs(event, oprEvent, topologyUpdateFactory, ciMap, affectsBusinessServiceCIs, typeManager, includeRefs);

        oprEvent.setDuplicateCount(event.getDuplicateCount());
        oprEvent.setObject(event.getObject());
        oprEvent.setOriginalId(event.getOriginalId());
        oprEvent.setOriginalData(event.getOriginalData());
        oprEvent.setOmUser(event.getOmUser());
        oprEvent.setSubCategory(event.getSubCategory());
        oprEvent.setType(event.getType());
        oprEvent.setReceivedOnCiDowntime(event.getReceivedOnCiDowntime());
        oprEvent.setSkipDuplicateSuppression(event.getNoDedup());
        oprEvent.setInstructionAvailable(event.getInstructionAvailable());
        // A null notify flag is reported as false; the other flags are copied as given.
        oprEvent.setReceivedAsNotify((event.getReceivedAsNotify() == null) ? false : event.getReceivedAsNotify() );
        oprEvent.setLogOnly(event.getLogOnly());
        // The factory is null without includeRefs, so only the ids of the indicator reference are
        // filled.
        setEtiInfo(event, oprEvent, indicatorCacheFactory); 

        setCiResolutionInfo(event, oprEvent);

        // The forwarding list stays unset when the event carries no forwarding infos, rather than
        // becoming an empty list.
        if (eventWithServerList.getFwInfos() != null && !eventWithServerList.getFwInfos().isEmpty()) {
        	oprEvent.setForwardingInfoList(createForwardingInfoList(event.getCustomerId().intValue(), eventWithServerList.getFwInfos()));
        }

        // Store-backed parts are filled after every field that needs no session; this step may
        // open and close a session of its own.
        setSessionParts(event, storeSession, storeSessionBuilder, oprEvent);

        // reset update flags
        oprEvent.resetUpdateFlags();

        return oprEvent;
    }

    /**
     * Match info is copied only when present, with its policy type written as a lowercase enum
     * name.
     */
    private void setMatchInfo(Event event, OprEvent oprEvent) {
        if (event.getMatchInfo() != null) {
            MatchInfo matchInfo = event.getMatchInfo();
            OprMatchInfo oprMatchInfo = new OprMatchInfo(matchInfo.getPolicyType().toString().toLowerCase(),
                    matchInfo.getPolicyName(), matchInfo.getConditionId(), matchInfo.getConditionName());
            oprEvent.setMatchInfo(oprMatchInfo);
        }
    }


    /**
     * Uses the caller's session when given; otherwise opens a customer session from the builder,
     * or works without any session when the builder is null too. Only a session opened here is
     * closed in finally, since the caller keeps ownership of one passed in.
     */
    private void setSessionParts(Event event, StoreSession storeSession, 
        StoreSessionBuilder storeSessionBuilder, OprEvent oprEvent) {
        StoreSession session = null;
        try {
            // prepare store session if not passed in
            session = storeSession == null ? (storeSessionBuilder == null ? null : storeSessionBuilder.createCustomerSession(event.getCustomerId())) : storeSession;

            // Without any session the annotation list is null, and cause, symptom and rule
            // references carry ids but no titles or names.
            oprEvent.setAnnotations(createAnnotationList(event, session));
     
            setCorrelationRuleRef(event, session, oprEvent);

            setControlTransferredTo(event, session, oprEvent, m_operatorsWorkgroupsCache);
 
            setEventReferences(event, session, oprEvent);

            // The source's connected server is looked up only when both a session and a server id
            // exist; without it createOprSourceInfo falls back to the DNS name for name and label.
            if (event.getSourcedFrom() != null) {
                SourceInfo sourcedFrom = event.getSourcedFrom();
                UUID serverId = sourcedFrom.getConnectedServerId();
                ConnectedServer connectedServer = session != null && serverId != null ? session.getConnectedServerAccess().getServer(serverId) : null;
                oprEvent.setSourcedFrom(createOprSourceInfo(event.getSourcedFrom(), connectedServer));
            }
        } finally {
            // The storeSession == null test keeps a caller's session open for its further use.
            if (storeSession == null && session != null && session.isOpen()) {
                session.close();
            }
        }
    }

    /**
     * Cause and symptom references always carry the target id; titles are added only when a
     * session is present and the referenced event still exists, at the cost of one event read per
     * reference.
     */
    private void setEventReferences(Event event, StoreSession session, OprEvent oprEvent) {
        if (event.getCause() != null) {
            OprEventReference oprCauseRef = new OprEventReference(event.getCause().getId().toString());
            if (session != null) {               
                Event cause = session.getEventAccess().getEvent(event.getCause().getId());
                if (cause != null) {
                    oprCauseRef.setTitle(cause.getTitle());
                }
            }
            oprEvent.setCause(oprCauseRef);
        }
        Set<EventReference> symptomReferences = event.getSymptoms();
        if (symptomReferences != null && !symptomReferences.isEmpty()) {
            // Symptoms are gathered in a HashSet, so their order in the result does not follow the
            // event's own set.
            Set<OprSymptomReference> list = new HashSet<OprSymptomReference>(symptomReferences.size());
            for (EventReference entry : symptomReferences) {
                OprSymptomReference oprSymptomRef = new OprSymptomReference();
                oprSymptomRef.setTargetId(entry.getId().toString());
                if (session != null) {               
                    Event symptom = session.getEventAccess().getEvent(entry.getId());
                    if (symptom != null) {
                        oprSymptomRef.setTitle(symptom.getTitle());
                    }
                }
                list.add(oprSymptomRef);
            }
            oprEvent.setSymptoms(new OprSymptomList(list));
        }
    }

    /**
     * Node info is copied only when the action has one; the status is written as its lowercase
     * enum name.
     */
    private static OprAction getOprAction(Action action) {
        OprAction oprAction = new OprAction();
        NodeInfo node = action.getNode();
        if (node != null) {
            OprNodeInfo oprNode = new OprNodeInfo();
            oprNode.setDnsName(node.getDnsName());
            oprNode.setIpAddress(node.getIpAddress());
            oprNode.setCoreId(node.getCoreId());
            oprAction.setNode(oprNode);
        }
        oprAction.setCall(action.getCall());
        oprAction.setStatus(action.getStatus().toString().toLowerCase());

        return oprAction;
    }

    /**
     * Copied field by field only when the event has resolution info; otherwise the target stays
     * unset.
     */
    private static void setCiResolutionInfo(Event event, OprEvent oprEvent) {
        if (event.getCiResolutionInfo() != null) {
            CiResolutionInfo info = event.getCiResolutionInfo();
            OprCiResolutionInfo oprInfo = new OprCiResolutionInfo();
            oprInfo.setHintCount(info.getHintCount());
            oprInfo.setMatchedHintCount(info.getMatchedHintCount());
            oprInfo.setQualityMetric(info.getQualityMetric());
            oprInfo.setStatus(info.getStatus());
            oprEvent.setCiResolutionInfo(oprInfo);
        }
    }

    /**
     * Writes null explicitly when control was not transferred, clearing any earlier value on the
     * target.
     */
    private static void setControlTransferredTo(Event event, StoreSession session, OprEvent oprEvent, 
        OperatorsWorkgroupsCache operstorsWorkgroupCache) {

        if (event.getControlTransferredTo() != null) {
            oprEvent.setControlTransferredTo(createControlTransferInfo(
                event.getControlTransferredTo(), operstorsWorkgroupCache, session));
        } else {
            oprEvent.setControlTransferredTo(null);
        }
    }

    /**
     * Builds the source info from the event's own data and, when a connected server is given,
     * fills gaps from it: name and label come from the server, the domain-manager protocol and
     * port from its drilldown settings, and the management protocol, port and external URL only
     * where the event left them unset.
     */
    public static OprSourceInfo createOprSourceInfo(SourceInfo sourcedFrom, ReadOnlyConnectedServer connectedServer) {
        OprSourceInfo oprSourcedFrom = new OprSourceInfo();
        oprSourcedFrom.setExternalId(sourcedFrom.getExternalId());
        oprSourcedFrom.setDnsName(sourcedFrom.getDnsName());
        oprSourcedFrom.setIaManagementPort(sourcedFrom.getIaManagementPort());
        oprSourcedFrom.setIaManagementProtocol(sourcedFrom.getIaManagementProtocol());

        // An empty or malformed external URL is stored as null, which lets the connected-server
        // branch below build one from the server's template.
        if (sourcedFrom.getExternalUrl() != null && sourcedFrom.getExternalUrl().length() > 0) {
            try {
                URL url = new URL(sourcedFrom.getExternalUrl());
                oprSourcedFrom.setExternalUrl(url);
            } catch (MalformedURLException e) {
                oprSourcedFrom.setExternalUrl(null);
            }
        } else {
            oprSourcedFrom.setExternalUrl(null);
        }

        // Without a connected server, both name and display label are the DNS name.
        if (connectedServer == null) {
            oprSourcedFrom.setName(sourcedFrom.getDnsName());
            oprSourcedFrom.setDisplayLabel(sourcedFrom.getDnsName());
        } else {
            oprSourcedFrom.setName(connectedServer.getName());
            oprSourcedFrom.setDisplayLabel(connectedServer.getLabel());

            // domain manager server info
            oprSourcedFrom.setDomainManagerPort(connectedServer.getDrilldownPort());
            if (connectedServer.isUseDrilldownSecureHTTP() != null && connectedServer.isUseDrilldownSecureHTTP()) {
                oprSourcedFrom.setDomainManagerProtocol("https");
            } else {
                oprSourcedFrom.setDomainManagerProtocol("http");
            }
            
            // if event doesn't set these, use connected server info
			if (oprSourcedFrom.getIaManagementProtocol() == null) {
            	String protocol = (connectedServer.isUseSecureHTTP() != null && connectedServer.isUseSecureHTTP()) ? "https" : "http";
                oprSourcedFrom.setIaManagementProtocol(protocol);
            }
			// Port order: the event's port, then the server's connection port, then 8444 when the
			// protocol is https and 8081 otherwise; for example an event protocol of "HTTPS" with
			// no ports anywhere gives 8444, since the test ignores case.
			if (oprSourcedFrom.getIaManagementPort() == null) {
				Integer port = connectedServer.getConnectionPort() == null ? 
						"https".equalsIgnoreCase(oprSourcedFrom.getIaManagementProtocol()) ? 8444 : 8081
						: connectedServer.getConnectionPort();
		   		oprSourcedFrom.setIaManagementPort(port);
            }
            // A URL is built from the template only when both drilldown node and root path exist;
            // otherwise the external URL stays null.
            if (oprSourcedFrom.getExternalUrl() == null) {
            	String drilldownNode = connectedServer.getDrilldownNode();
            	String urlPath = connectedServer.getRootUrlPath();
            	if (drilldownNode != null && urlPath != null) {
            		Integer drilldownPort = connectedServer.getDrilldownPort();
            		String drilldownProtocol = (connectedServer.isUseDrilldownSecureHTTP() != null && connectedServer.isUseDrilldownSecureHTTP()) ? "https://" : "http://";
            		// A leading slash is added when missing, so "a/b" becomes "/a/b" and an empty
            		// path becomes "/".
            		if (urlPath.length() == 0 || urlPath.charAt(0) != '/') {
            			urlPath = "/" + urlPath;
            		}
            		String externalId = sourcedFrom.getExternalId() == null ? "" : sourcedFrom.getExternalId();
            		// Every occurrence of EXTERNAL_ID_NAME in the path is replaced by the external
            		// id, or removed when that id is null. Example: http, node "dm", port 8080,
            		// path "/view?id=" followed by the placeholder, and id "42" give the protocol,
            		// "dm:8080" and "/view?id=42" joined together.
            		String urlStr = drilldownProtocol + drilldownNode + ":" + drilldownPort + urlPath.replace(EXTERNAL_ID_NAME, externalId);
            		try {
            			URL url = new URL(urlStr);
            			oprSourcedFrom.setExternalUrl(url);
            		} catch ( MalformedURLException e) {
            			// leave the external URL unset
            		}
            	}
            }
        }

        return oprSourcedFrom;
    }

    /**
     * Placeholder in a connected server's root URL path that createOprSourceInfo replaces with the
     * event's external id.
     */
    public static final String EXTERNAL_ID_NAME = "${sourcedFrom.externalId}";

    /**
     * Returns null for a missing or empty map; otherwise each entry becomes an attribute named by
     * the key's string form, and the list is sorted by name.
     */
    public static OprCustomAttributeList createCustomAttributeList(Event event) {
        Map<CaseInsensitiveString, String> customAttributes = event.getCustomAttributes();
        if (customAttributes != null && !customAttributes.isEmpty()) {
        	List<OprCustomAttribute> attributes = new ArrayList<OprCustomAttribute>();
            for (Map.Entry<CaseInsensitiveString, String> entry : customAttributes.entrySet()) {
                attributes.add(new OprCustomAttribute(entry.getKey().toString(), entry.getValue()));
            }
            OprCustomAttributeList oprCustomAttributes = new OprCustomAttributeList();

            Collections.sort(attributes, new CustomAttributeComparator());           
            oprCustomAttributes.setCustomAttributes(attributes);
            return oprCustomAttributes;
        }
        return null;
    }

    /**
     * Returns null without a session. Annotations are read from the store only when the event
     * reports having some; otherwise an empty list is passed on, which the list overload turns
     * into null.
     */
    public static OprAnnotationList createAnnotationList(Event event, StoreSession storeSession) {
        if (storeSession == null) {
            return null;
        }
        List<Annotation> annotations = event.hasAnnotations() ? 
                storeSession.getEventAccess().getAnnotations(event.getId()) : 
                    new ArrayList<Annotation>();
        return createAnnotationList(annotations);
    }

    /**
     * A null or empty input gives null rather than an empty annotation list; entries keep the
     * input order.
     */
    public static OprAnnotationList createAnnotationList(List<Annotation> annotations) {
        if (annotations != null && !annotations.isEmpty()) {
            List<OprAnnotation> oprAnnotations = new ArrayList<OprAnnotation>();
            for (Annotation entry : annotations) {
                oprAnnotations.add(new OprAnnotation(entry.getEventReference().toString(), entry.getId().toString(),
                        entry.getTimeCreated(), entry.getAuthor(), entry.getText()));
            }
            OprAnnotationList oprAnnotationList = new OprAnnotationList();
            oprAnnotationList.setAnnotations(oprAnnotations);
            return oprAnnotationList;
        }
        return null;
    }

    /**
     * Raw dates are always copied; formatted labels are added only when user info is available,
     * and only for dates that are not null.
     */
    private void setTimes(Event event, OprEvent oprEvent) {
        oprEvent.setTimeCreated(event.getTimeCreated());
        oprEvent.setTimeChanged(event.getTimeChanged());
        oprEvent.setTimeStateChanged(event.getTimeStateChanged());
        oprEvent.setTimeReceived(event.getTimeReceived());

        if (m_userInfoBean != null) {
        	// The converted format string is used as a SimpleDateFormat pattern, so an invalid
        	// pattern makes the constructor throw IllegalArgumentException.
        	String df = DateFormatUtil.convertFlexToJavaFormat(m_userInfoBean.getDateTimeFormat());
        	SimpleDateFormat sdf = new SimpleDateFormat(df);
        	sdf.setTimeZone(m_userInfoBean.getUserTimeZone());
        	// The formatter carries the user's time zone; the calendar is reused for all four
        	// dates and hands each back as the same instant, so the formatter is what applies the
        	// zone.
        	GregorianCalendar cal = new GregorianCalendar(m_userInfoBean.getUserTimeZone());
        	if (event.getTimeReceived() != null) {
        		cal.setTime(event.getTimeReceived());
        		oprEvent.setTimeReceivedLabel(sdf.format(cal.getTime()));
        	}
        	if (event.getTimeCreated() != null) {
        		cal.setTime(event.getTimeCreated());
        		oprEvent.setTimeCreatedLabel(sdf.format(cal.getTime()));
        	}
        	if (event.getTimeChanged() != null) {
        		cal.setTime(event.getTimeChanged());
        		oprEvent.setTimeChangedLabel(sdf.format(cal.getTime()));
        	}
        	if (event.getTimeStateChanged() != null) {
        		cal.setTime(event.getTimeStateChanged());
        		oprEvent.setTimeStateChangedLabel(sdf.format(cal.getTime()));
        	}
        }
    }


    /**
     * Hints are set only when at least one of core id, DNS name, IP address or hint text is
     * present, so an all-null hint object is dropped instead of producing an empty element.
     */
    private static void setCIs(Event event, OprEvent oprEvent, TopologyUpdateFactory topologyUpdateFactory, 
        Map<String, TopologyCI> ciMap, Map<String, TopologyCI> affectsBusinessServiceCIs, TypeManager typeManager, boolean includeRefs) {

        if (event.getRelatedCiHint() != null) {
            oprEvent.setRelatedCiHint(new OprRelatedCiHints(event.getRelatedCiHint()));
        }

        ResolutionHints nodeHints = event.getNodeHints();
        if (nodeHints != null && (
                nodeHints.getCoreId() != null || 
                nodeHints.getDnsName() != null || 
                nodeHints.getIpAddress() != null || 
                nodeHints.getHint() != null)) {
            OprNodeInfo relatedNode = new OprNodeInfo();
            relatedNode.setIpAddress(nodeHints.getIpAddress());
            relatedNode.setDnsName(nodeHints.getDnsName());
            relatedNode.setCoreId(nodeHints.getCoreId());
            oprEvent.setNodeHints(new OprNodeHints(nodeHints.getHint(), relatedNode));
        }

        ResolutionHints sourceCiHints = event.getSourceCiHints();
        if (sourceCiHints != null && (
                sourceCiHints.getCoreId() != null || 
                sourceCiHints.getDnsName() != null || 
                sourceCiHints.getIpAddress() != null || 
                sourceCiHints.getHint() != null)) {
            OprNodeInfo relatedNode = new OprNodeInfo();
            relatedNode.setIpAddress(sourceCiHints.getIpAddress());
            relatedNode.setDnsName(sourceCiHints.getDnsName());
            relatedNode.setCoreId(sourceCiHints.getCoreId());
            oprEvent.setSourceCiHints(new OprSourceCiHints(sourceCiHints.getHint(), relatedNode));
        }

        // Related CI and source CI follow includeRefs for their containers, while the node below
        // always gets full container details.
        setRelatedCi(event, oprEvent, topologyUpdateFactory, ciMap, affectsBusinessServiceCIs, typeManager, includeRefs);

        if (event.getSourceCi() != null && event.getSourceCi().getId() != null) {
            String id = event.getSourceCi().getId();
            String ciType = event.getSourceCi().getType();
            OprConfigurationItem ci = getConfigurationItem(id, ciType, topologyUpdateFactory, ciMap, typeManager, includeRefs);
            oprEvent.setSourceCi(new OprRelatedCi(ci));
        }

        if (event.getNode() != null && event.getNode().getId() != null) {
            String id = event.getNode().getId();
            String ciType = event.getNode().getType();
            // Passes true for containers regardless of includeRefs.
            OprNode node = getNode(id, ciType, topologyUpdateFactory, ciMap, typeManager, true);
            oprEvent.setNode(new OprNodeReference(node));
        }

        // Originating and sending servers are copied as plain node info without any topology
        // lookup.
        if (event.getOriginatingServer() != null) {
            OprNodeInfo mgmtServerOriginInfo = new OprNodeInfo();
            mgmtServerOriginInfo.setIpAddress(event.getOriginatingServer().getIpAddress());
            mgmtServerOriginInfo.setDnsName(event.getOriginatingServer().getDnsName());
            mgmtServerOriginInfo.setCoreId(event.getOriginatingServer().getCoreId());
            oprEvent.setOriginatingServer(mgmtServerOriginInfo);
        }

        if (event.getSendingServer() != null) {
            OprNodeInfo mgmtServerSenderInfo = new OprNodeInfo();
            mgmtServerSenderInfo.setIpAddress(event.getSendingServer().getIpAddress());
            mgmtServerSenderInfo.setDnsName(event.getSendingServer().getDnsName());
            mgmtServerSenderInfo.setCoreId(event.getSendingServer().getCoreId());
            oprEvent.setSendingServer(mgmtServerSenderInfo);
        }
    }

    /**
     * The related CI is built from the CI map and tagged with the event's subcomponent; business
     * services are attached only with includeRefs and a non-empty service map that has an entry
     * for this CI id.
     */
    private static void setRelatedCi(Event event, OprEvent oprEvent, TopologyUpdateFactory topologyUpdateFactory, 
        Map<String, TopologyCI> ciMap, Map<String, TopologyCI> affectsBusinessServiceCIs, TypeManager typeManager, boolean includeRefs) {
        if (event.getRelatedCi() != null && event.getRelatedCi().getId() != null) {
            String id = event.getRelatedCi().getId();
            String ciType = event.getRelatedCi().getType();
            OprConfigurationItem ci = getConfigurationItem(id, ciType, topologyUpdateFactory, ciMap, typeManager, includeRefs);
            OprRelatedCi relatedCi = new OprRelatedCi(ci);
            relatedCi.setSubComponent(event.getSubComponentId());
            oprEvent.setRelatedCi(relatedCi);

            if (includeRefs && affectsBusinessServiceCIs != null && !affectsBusinessServiceCIs.isEmpty()) {
                // add affects business service list
                TopologyCI baseCi = affectsBusinessServiceCIs.get(id);
                if (baseCi != null) {
                    // When the related CI is itself a business service, the list holds just that
                    // service, whose own model nests the services above it; otherwise the services
                    // are read from the CI's incoming relations.
                    if ("business_service".equals(baseCi.getType())) {
                        List<OprAffectsBusinessService> affectsList = new ArrayList<OprAffectsBusinessService>();
                        OprConfigurationItem affectsServiceCi = getServiceConfigurationItem(baseCi,
                                topologyUpdateFactory, typeManager);
                        affectsList.add(new OprAffectsBusinessService(affectsServiceCi));
                        oprEvent.setAffectsBusinessServices(affectsList);
                    } else {
                        oprEvent.setAffectsBusinessServices(getAffectedBusinessServices(baseCi,
                                topologyUpdateFactory, typeManager));
                    }
                }
            }
        }
    }

    /**
     * Each incoming relation's first-end CI becomes one affected service, converted with its own
     * upstream services; relations without a first-end CI are skipped, and an empty result is
     * returned as null.
     */
    private static List<OprAffectsBusinessService> getAffectedBusinessServices(TopologyCI relatedCi,
            TopologyUpdateFactory updateFactory, TypeManager typeManager) {
        List<OprAffectsBusinessService> affectsList = new ArrayList<OprAffectsBusinessService>();

        Collection<TopologyRelation> rels = relatedCi.getIncomingRelations();
        if (rels != null) {
            for (TopologyRelation rel : rels) {
                TopologyCI topologyCI = rel.getEnd1CI();
                if (topologyCI != null) {
                    OprConfigurationItem affectsServiceCi = getServiceConfigurationItem(
                            topologyCI, updateFactory, typeManager);
                    affectsList.add(new OprAffectsBusinessService(affectsServiceCi));
                }
            }
        }
        return affectsList.isEmpty() ? null : affectsList;
    }


    /**
     * Converts a service CI and, recursively, each CI found at end one of its incoming relations,
     * nesting them as affected services. The recursion makes no store calls; it walks only the
     * relations already present on the TopologyCI objects.
     */
    public static OprConfigurationItem getServiceConfigurationItem(TopologyCI serviceCi,
            TopologyUpdateFactory topologyUpdateFactory, TypeManager typeManager) {
        String globalId = null;
        String name = null;
        String displayName = null;
        List<OprAffectsBusinessService> affectsList = new ArrayList<OprAffectsBusinessService>();
        List<Object> ciProperties = new ArrayList<Object>();

        if (serviceCi.properties() != null && !serviceCi.properties().isEmpty()) {
            for (Property property : serviceCi.properties()) {
                Object propValue = property.getValue();
                if (propValue != null) {
                    String propName = property.getName();
                    // global_id may arrive as a string or as bytes; bytes are decoded through the
                    // update factory or left null without one, and any other type aborts with
                    // IllegalArgumentException.
                    if (propName.equals("global_id")) {
                        if (propValue instanceof String) {
                            globalId = (String) propValue;
                        } else if (propValue instanceof byte[]) {
                            globalId = topologyUpdateFactory == null ? null :
                                    topologyUpdateFactory.restoreCIIdFromBytes((byte[]) propValue).getAsString();
                        } else {
                            throw new IllegalArgumentException("Unexpected object type for GlobalID: "
                                    + propValue.getClass().getCanonicalName());
                        }
                    } else if (propName.equals("name")) {
                        name = (String) propValue;
                    } else if (propName.equals("display_label")) {
                        displayName = (String) propValue;
                    } else if (propName.equals("id")) {
                        // skip, use instance id instead
                    } else {
                        // Every other property with a non-null value goes into the element list as
                        // one or more JAXB elements.
                        addProperty(ciProperties, property);
                    }
                }
            }
        }

        Collection<TopologyRelation> rels = serviceCi.getIncomingRelations();
        if (rels != null) {
            for (TopologyRelation rel : rels) {
                TopologyCI topologyCI = rel.getEnd1CI();
                if (topologyCI != null) {
                    OprConfigurationItem affectsServiceCi = getServiceConfigurationItem(
                            topologyCI, topologyUpdateFactory, typeManager);
                    affectsList.add(new OprAffectsBusinessService(affectsServiceCi));
                }
            }
        }

        // The model id is the instance id, which is why the id property is skipped above; the type
        // label is set only when the type manager knows a non-empty display name.
        String id = serviceCi.getId().getAsString();
        String serviceCiType = serviceCi.getType();

        OprConfigurationItem ci = new OprConfigurationItem(id, globalId, serviceCi.getType(), name, displayName);

        if (typeManager != null) {
            UcmdbType ucmdbType = typeManager.getType(serviceCiType);
            if (ucmdbType != null && ucmdbType.getDisplayName() != null && ucmdbType.getDisplayName().length() > 0) {
                ci.setCiTypeLabel(ucmdbType.getDisplayName());
            }
        }

        if (!ciProperties.isEmpty()) {
            ci.setAny(ciProperties);
        }
        if (!affectsList.isEmpty()) {
            ci.setAffectsBusinessServices(affectsList);
        }

        return ci;
    }

    /**
     * Returns an empty map when the step limit is 0 or less, no accessor exists, or there are no
     * references. Blank ids are dropped, business-service CIs and other CIs are queried
     * separately, and both results are merged by CI id; an id present in both results keeps the
     * second query's entry.
     */
    private Map<String, TopologyCI> getBusinessServiceCIMap(Collection<ConfigurationItemReference> refList, int customerId, boolean includeAllProperties) {
        Map<String, TopologyCI> ciMap = new HashMap<String, TopologyCI>();
        UcmdbConnectionAccessor ucmdbConnectionAccessor = getUcmdbConnectionAccessor(customerId);
        if (m_maxStepsToService <= 0 || ucmdbConnectionAccessor == null || refList == null || refList.isEmpty()) {
            return ciMap;
        }

    	Set<String> ciIdList = new HashSet<String>();
    	Set<String> businessCiIdList = new HashSet<String>();
        for (ConfigurationItemReference ref : refList) {
            if (ref.getId() != null && ref.getId().trim().length() > 0) {
                // The split is by the reference's type string; a null type counts as a non-service
                // CI.
                if ("business_service".equals(ref.getType())) {
                    businessCiIdList.add(ref.getId());
                } else {
                    ciIdList.add(ref.getId());
                }
            }
        }
        if (!ciIdList.isEmpty()) {
        	ciMap.putAll(ucmdbConnectionAccessor.getBusinessServiceCIs(ciIdList, includeAllProperties, m_maxStepsToService));
        }
        if (!businessCiIdList.isEmpty()) {
        	ciMap.putAll(ucmdbConnectionAccessor.getBusinessServiceCIs4BusinessServices(businessCiIdList, includeAllProperties, m_maxStepsToService));
        }
        return ciMap;
    }
 

    /**
     * Drops null and blank ids before fetching; empty input gives an empty map without touching
     * the accessor.
     */
    private Map<String, TopologyCI> getCIMap(Collection<ConfigurationItemReference> refList, int customerId, boolean includeAllProperties, boolean includeContainers) {
        Map<String, TopologyCI> ciMap = null;

        if (refList != null && !refList.isEmpty()) {
        	Set<String> ciIdList = new HashSet<String>();
            for (ConfigurationItemReference ref : refList) {
                if (ref.getId() != null && ref.getId().trim().length() > 0) {
                	ciIdList.add(ref.getId());
                }
            }
            ciMap = getCIMapFromIds(ciIdList, customerId, includeAllProperties, includeContainers);
         } else {
        	 ciMap = new HashMap<String, TopologyCI>();
         }
        return ciMap;
    }

    /**
     * Queries the accessor only when one exists and ids remain; otherwise returns an empty map.
     */
    private Map<String, TopologyCI> getCIMapFromIds(Collection<String> ciIdList, int customerId, boolean includeAllProperties, boolean includeContainers) {
        Map<String, TopologyCI> ciMap;
        UcmdbConnectionAccessor ucmdbConnectionAccessor = getUcmdbConnectionAccessor(customerId);
        if (ucmdbConnectionAccessor != null && ciIdList != null && !ciIdList.isEmpty()) {
        	ciMap = ucmdbConnectionAccessor.getTopologyCIs(ciIdList, includeAllProperties, includeContainers);
        } else {
            ciMap = new HashMap<String, TopologyCI>();
        }
        return ciMap;
    }

    /**
     * Fetches one CI by id for the customer and converts it; a null id gives null. When the
     * topology has no such CI, the result still carries the given id and type.
     */
    public OprConfigurationItem getConfigurationItem(String id, String ciType, int customerId, 
        boolean includeAllProperties, boolean includeContainers) {
        if (id == null) {
            return null;
        }
		Collection<String> ciIdList = new ArrayList<String>();
		ciIdList.add(id);
    	UcmdbConnectionAccessor ucmdbConnectionAccessor = getUcmdbConnectionAccessor(customerId);
        TopologyUpdateFactory topologyUpdateFactory = ucmdbConnectionAccessor == null ? null : ucmdbConnectionAccessor.getUpdateFactory();
        Map<String, TopologyCI> ciMap = getCIMapFromIds(ciIdList, customerId, includeAllProperties, includeContainers);
        // includeContainers serves twice: as the fetch flag and as the choice between full and
        // basic container models.
        return getConfigurationItem(id, ciType, topologyUpdateFactory, ciMap, m_typeManager, includeContainers);
    }

    /**
     * Builds a CI model from the map entry for id, or from id and ciType alone when there is none.
     * The root_container property names a container looked up in the same map; with
     * includeContainers it is converted recursively with its own properties and container,
     * otherwise only its name, label, global id and type label are kept.
     */
    public static OprConfigurationItem getConfigurationItem(String id, String ciType, TopologyUpdateFactory topologyUpdateFactory, 
        Map<String, TopologyCI> ciMap, TypeManager typeManager, boolean includeContainers) {

        String globalId = null;
        String name = null;
        String displayName = null;
        OprRelatedCi ciReference = null;
        List<Object> ciProperties = new ArrayList<Object>();

        // A null map is treated like a missing entry.
        TopologyCI topCi = ciMap == null ? null : ciMap.get(id);
        if (topCi != null && topCi.properties() != null && !topCi.properties().isEmpty()) {
            for (Property property : topCi.properties()) {
                Object propValue = property.getValue();
                if (propValue != null) {
                    String propName = property.getName();
                    if (propName.equals("global_id")) {
                        if (propValue instanceof String) {
                            globalId = (String) propValue;
                        } else if (propValue instanceof byte[]) {
                            globalId = topologyUpdateFactory == null ? null :
                                    topologyUpdateFactory.restoreCIIdFromBytes((byte[]) propValue).getAsString();
                        } else {
                            throw new IllegalArgumentException("Unexpected object type for GlobalID: "
                                    + propValue.getClass().getCanonicalName());
                        }
                    } else if (propName.equals("name")) {
                        name = (String) propValue;
                    } else if (propName.equals("display_label")) {
                        displayName = (String) propValue;
                    } else if (propName.equals("root_container")) {
                        // A container missing from the map still yields a reference with its id,
                        // but with null type and names.
                        String partOfId = (String) propValue;
                        TopologyCI partOfCi = ciMap.get(partOfId);
                        String partOfCiType = partOfCi == null ? null : partOfCi.getType();
                        if (includeContainers) {
                            OprConfigurationItem partOf = getConfigurationItem(partOfId, partOfCiType, 
                                topologyUpdateFactory, ciMap, typeManager, includeContainers);
                            ciReference = new OprRelatedCi(partOf);
                        } else {
                            OprConfigurationItem partOf = getBasicCi(partOfId, partOfCi, partOfCiType, 
                                topologyUpdateFactory, typeManager);
                            ciReference = new OprRelatedCi(partOf);
                        }

                     } else if (propName.equals("id")) {
                        // skip, use instance id instead
                    } else {
                        addProperty(ciProperties, property);
                    }
                }
            }
        }
        // The type read from topology wins over the caller's ciType; ciType matters only when the
        // map has no entry.
        String topCiType = (topCi == null) ? ciType : topCi.getType();
        OprConfigurationItem ci = new OprConfigurationItem(id, globalId, topCiType, name, displayName);

        if (topCiType != null && typeManager != null) {
        	UcmdbType ucmdbType = typeManager.getType(topCiType);
        	if (ucmdbType != null && ucmdbType.getDisplayName() != null && ucmdbType.getDisplayName().length() > 0) {
        		ci.setCiTypeLabel(ucmdbType.getDisplayName());
        	}
        }
        if (!ciProperties.isEmpty()) {
            ci.setAny(ciProperties);
        }
        if (ciReference != null) {
            ci.setPartOf(ciReference);
        }
        return ci;
    }

    /**
     * Reads only name, display label and global id from the container, leaving each null when the
     * container or property is missing; names are taken with toString, while global_id follows the
     * same string, bytes or error rule as the full converters.
     */
    private static OprConfigurationItem getBasicCi(String partOfId, TopologyCI partOfCi, String partOfCiType, 
        TopologyUpdateFactory topologyUpdateFactory, TypeManager typeManager) {
        String partOfName = partOfCi == null ? null : 
            (partOfCi.getProperty("name") == null ? null : 
            (partOfCi.getProperty("name").getValue() == null ? null :
            partOfCi.getProperty("name").getValue().toString()));
        String partOfDisplayName = partOfCi == null ? null : 
            (partOfCi.getProperty("display_label") == null ? null : 
            (partOfCi.getProperty("display_label").getValue() == null ? null :
            partOfCi.getProperty("display_label").getValue().toString()));
        String partOfGlobalId = null; 
        if (partOfCi != null && partOfCi.getProperty("global_id") != null 
            && partOfCi.getProperty("global_id").getValue() != null) {
            Object partOfPropValue = partOfCi.getProperty("global_id").getValue();
            if (partOfPropValue instanceof String) {
                partOfGlobalId = (String) partOfPropValue;
            } else if (partOfPropValue instanceof byte[]) {
                partOfGlobalId = topologyUpdateFactory == null ? null :
                    topologyUpdateFactory.restoreCIIdFromBytes((byte[]) partOfPropValue).getAsString();
            } else {
                throw new IllegalArgumentException("Unexpected object type for GlobalID: "
                        + partOfPropValue.getClass().getCanonicalName());
            }
        }

        OprConfigurationItem oprCi = new OprConfigurationItem(partOfId, partOfGlobalId, partOfCiType, partOfName, partOfDisplayName);

        if (partOfCiType != null && typeManager != null) {
            UcmdbType ucmdbType = typeManager.getType(partOfCiType);
            if (ucmdbType != null && ucmdbType.getDisplayName() != null && ucmdbType.getDisplayName().length() > 0) {
                oprCi.setCiTypeLabel(ucmdbType.getDisplayName());
            }
        }
        return oprCi;
    }

    /**
     * Node counterpart of getConfigurationItem that also extracts primary_dns_name and always
     * converts its container in full. The model type and the type label both come from the
     * caller's ciType, not from the type read from topology.
     */
    private static OprNode getNode(String id, String ciType, TopologyUpdateFactory topologyUpdateFactory, 
        Map<String, TopologyCI> ciMap, TypeManager typeManager, boolean includeContainers) {

        String globalId = null;
        String name = null;
        String displayName = null;
        String dnsName = null;
        OprRelatedCi ciReference = null;
        List<Object> ciProperties = new ArrayList<Object>();

        TopologyCI topCi = ciMap == null ? null : ciMap.get(id);
        if (topCi != null && topCi.properties() != null && !topCi.properties().isEmpty()) {
            for (Property property : topCi.properties()) {
                Object propValue = property.getValue();
                if (propValue != null) {
                    String propName = property.getName();
                    if (propName.equals("global_id")) {
                        if (propValue instanceof String) {
                            globalId = (String) propValue;
                        } else if (propValue instanceof byte[]) {
                            globalId = topologyUpdateFactory == null ? null :
                                    topologyUpdateFactory.restoreCIIdFromBytes((byte[]) propValue).getAsString();
                        } else {
                            throw new IllegalArgumentException("Unexpected object type for GlobalID: "
                                    + propValue.getClass().getCanonicalName());
                        }
                    } else if (propName.equals("name")) {
                        name = (String) propValue;
                    } else if (propName.equals("display_label")) {
                        displayName = (String) propValue;
                    } else if (propName.equals("primary_dns_name")) {
                        dnsName = (String) propValue;
                    } else if (propName.equals("root_container")) {
                        // Container handling mirrors the full branch of getConfigurationItem.
                        String partOfId = (String) propValue;
                        TopologyCI partOfCi = ciMap.get(partOfId);
                        String partOfCiType = partOfCi == null ? null : partOfCi.getType();
                        OprConfigurationItem partOf = getConfigurationItem(partOfId, partOfCiType, 
                            topologyUpdateFactory, ciMap, typeManager, includeContainers);
                        ciReference = new OprRelatedCi(partOf);
                     } else if (propName.equals("id")) {
                        // skip, use instance id instead
                    } else {
                        addProperty(ciProperties, property);
                    }
                }
            }
        }

        OprNode node = new OprNode(id, globalId, ciType, name, displayName);
        node.setPrimaryDnsName(dnsName);
        if (!ciProperties.isEmpty()) {
            node.setAny(ciProperties);
        }
        if (ciReference != null) {
            node.setPartOf(ciReference);
        }

        if (ciType != null && typeManager != null) {
            UcmdbType ucmdbType = typeManager.getType(ciType);
            if (ucmdbType != null && ucmdbType.getDisplayName() != null && ucmdbType.getDisplayName().length() > 0) {
                node.setCiTypeLabel(ucmdbType.getDisplayName());
            }
        }
        return node;
    }

    /**
     * Maps a property to JAXB elements in the fixed namespace according to its declared type;
     * scalar values are cast to the matching Java type, so a mismatch throws ClassCastException.
     * List types add one element per item under the same name, so a STRING_LIST of "x" and "y"
     * adds two elements both named after the property.
     */
    @SuppressWarnings("unchecked")
    private static void addProperty(List<Object> ciProperties, Property property) {
        switch ( property.getType() ) {
            case STRING:
                ciProperties.add(new JAXBElement<String>(new QName(OPR_XML_NS, property.getName()), String.class, (String)property.getValue()));
                break;
            case BOOLEAN:
                ciProperties.add(new JAXBElement<Boolean>(new QName(OPR_XML_NS, property.getName()), Boolean.class, (Boolean)property.getValue()));
                break;
            case INTEGER:
                ciProperties.add(new JAXBElement<Integer>(new QName(OPR_XML_NS, property.getName()), Integer.class, (Integer)property.getValue()));
                break;
            case LONG:
                ciProperties.add(new JAXBElement<Long>(new QName(OPR_XML_NS, property.getName()), Long.class, (Long)property.getValue()));
                break;
            case FLOAT:
                ciProperties.add(new JAXBElement<Float>(new QName(OPR_XML_NS, property.getName()), Float.class, (Float)property.getValue()));
                break;
            case DOUBLE:
                ciProperties.add(new JAXBElement<Double>(new QName(OPR_XML_NS, property.getName()), Double.class, (Double)property.getValue()));
                break;
            case DATE:
                ciProperties.add(new JAXBElement<Date>(new QName(OPR_XML_NS, property.getName()), Date.class, (Date)property.getValue()));
                break;
            // Enum values are stored as their string form.
            case ENUM:
                ciProperties.add(new JAXBElement<String>(new QName(OPR_XML_NS, property.getName()), String.class, property.getValue().toString()));
                break;
            case INTEGER_LIST:
                QName ilName =  new QName(OPR_XML_NS, property.getName());
                Collection<Integer> intValues = (Collection<Integer>) property.getValue();
				for (Integer value : intValues) {
                    ciProperties.add(new JAXBElement<Integer>(ilName, Integer.class, value));
				}
                break;
            case STRING_LIST:
                QName slName =  new QName(OPR_XML_NS, property.getName());
        		Collection<String> slValues = (Collection<String>) property.getValue();
				for (String value : slValues) {
	                ciProperties.add(new JAXBElement<String>(slName, String.class, value));
				}
				break;
            case LIST:
            	QName listName =  new QName(OPR_XML_NS, property.getName());
   				// A LIST value that is not a collection is added as a single string element; items
   				// of a collection are each added by their string form.
   				if (property.getValue() instanceof Collection) {
					Collection<Object> listValues = (Collection<Object>) property.getValue();
   					for (Object value : listValues) {
   						String strValue = value.toString();
   						ciProperties.add(new JAXBElement<String>(listName, String.class, strValue));
   	   				}
   				} else {
   					ciProperties.add(new JAXBElement<String>(listName, String.class, property.getValue().toString()));
   				}
                break;
            // Any other type is written as the string form of its value.
            default:
                String value = property.getValue().toString();
                ciProperties.add(new JAXBElement<String>(new QName(OPR_XML_NS, property.getName()), String.class, value));
        }
    }

    /**
     * Builds the indicator reference only when both indicator id and value id are set; value names
     * come from the cache, and indicator names are filled only once the value was found. The hint
     * is copied in every case.
     */
    private static void setEtiInfo(Event event, OprEvent oprEvent, IndicatorCacheFactory indicatorCacheFactory) {

        // The factory is null when references are excluded, so no cache lookup happens.
        IndicatorCache indicatorCache = indicatorCacheFactory == null ? null :
                indicatorCacheFactory.getIndicatorCache(event.getCustomerId());

        if (event.getEti() != null && event.getEti().getValueId() != null 
        		&& event.getEti().getIndicatorId() != null) {
            OprETIReference etiRef = new OprETIReference(event.getEti().getIndicatorId());
            OprETIValueReference etiValueRef = new OprETIValueReference(event.getEti().getValueId());

            OprReadOnlyIndicatorValueRef ref = new OprReadOnlyIndicatorValueRef(
            		event.getEti().getIndicatorId(), event.getEti().getValueId());
            EventIndicatorValue value = indicatorCache != null ?
                    indicatorCache.getIndicatorValue(ref) : null;
            if (value != null) {
                etiValueRef.setName(value.getName());
                etiValueRef.setDisplayLabel(value.getLabel());

                //since we have the value, we can assign eti name and label
                EventIndicator indicator = value.getIndicator();
                if (indicator != null) {
                    etiRef.setName(indicator.getName());
                    etiRef.setDisplayLabel(indicator.getLabel());
                }
            }
            etiValueRef.setEti(etiRef);
            oprEvent.setEtiValue(etiValueRef);
        }

        oprEvent.setEtiHint(event.getEtiHint());
    }

	/**
	 * Public lookup by rule id that opens and closes its own session; the reference carries the id
	 * even when no rule is found, and a null id gives null.
	 */
	public OprCorrelationRuleReference getCorrelationRuleRef(UUID id) {
        if (id == null) {
            return null;
        }
        OprCorrelationRuleReference ruleRef = new OprCorrelationRuleReference();
        ruleRef.setTargetId(id.toString());
        StoreSession session = null;
        try {
            session = m_storeSessionBuilder.createSession();
            CorrelationRule rule = session.getCorrelationRuleAccess().getCorrelationRule(id);
            if (rule != null) {
                ruleRef.setName(rule.getName());
                ruleRef.setDisplayLabel(rule.getLabel());
            }
        } finally {
            if (session != null && session.isOpen()) {
                session.close();
            }
        }
        return ruleRef;
	}

    /**
     * Set only for TBEC correlation with a correlator id; name and label need both a session and
     * an existing rule.
     */
    private static void setCorrelationRuleRef(Event event, StoreSession session, OprEvent oprEvent) {
        if (event.getCorrelationType() == CorrelationType.TBEC && event.getCorrelatorId() != null) {
            OprCorrelationRuleReference ruleRef = new OprCorrelationRuleReference();
            UUID id = event.getCorrelatorId();
            ruleRef.setTargetId(id.toString());
            if (session != null) {               
                CorrelationRule rule = session.getCorrelationRuleAccess().getCorrelationRule(id);
                if (rule != null) {
                    ruleRef.setName(rule.getName());
                    ruleRef.setDisplayLabel(rule.getLabel());
                }
            }
            oprEvent.setCorrelationRule(ruleRef);
        }
    }

    /***************************************************************************
     *
     * forwarding info
     *
     ***************************************************************************/
    public OprForwardingInfoList createForwardingInfoList(Event event) {
        // Reads the forwarding infos through a fresh session; a store failure yields an empty set,
        // which the overload turns into null.
        return createForwardingInfoList(event.getCustomerId().intValue(),
                retrieveForwardingInfosFromDb(event));
    }

    private ForwardingInfoCollection retrieveForwardingInfosFromDb(Event event) {
        StoreSession session = null;
        // Starts as an empty set so that a StoreAccessException still leaves a collection to
        // return.
        ForwardingInfoCollection fwInfos = new ForwardingInfoHashSet();
        try {
            session = m_storeSessionBuilder.createCustomerSession(event.getCustomerId().intValue());
            fwInfos = session.getEventAccess().getForwardingInfos(event.getId());
        } catch (StoreAccessException e) {
            // The failure is logged and not rethrown, so the caller sees the same result as for an
            // event without forwarding.
            s_log.error(e, "Error while retrieving server list from DB");
        } finally {
            if ( (session != null) && session.isOpen() ) {
                session.close();
            }
        }
        return fwInfos;
    }

    /**
     * Null or empty input gives null, not an empty list.
     */
    public OprForwardingInfoList createForwardingInfoList(int customerId,
            ForwardingInfoCollection servers) {
        if (servers == null || servers.isEmpty()) {
            return null;
        }

        OprForwardingInfoList serverList = new OprForwardingInfoList();
        Collection<OprForwardingInfo> nodes = serverList.getForwardingInfoList();
        for (ForwardingInfo server : servers) {
            nodes.add(createForwardingInfo(customerId, server));
        }
        return serverList;
    }

    /**
     * Copies the forwarding record, writing enums as lowercase names; name, label and external URL
     * are added only when a cache manager is set and knows the connected server.
     */
    public OprForwardingInfo createForwardingInfo(int customerId, ForwardingInfo server) {
        OprForwardingInfo oprServer = new OprForwardingInfo();
        if (server.getId() != null) {
            oprServer.setId(server.getId().toString());
        }
        if (server.getConnectedServerId() != null) {
            oprServer.setConnectedServerId(server.getConnectedServerId().toString());
        }
        if (server.getForwardingType() != null) {
            oprServer.setForwardingType(server.getForwardingType().toString().toLowerCase());
        }

        oprServer.setDnsName(server.getDnsName());
        oprServer.setIpAddress(server.getIpAddress());
        oprServer.setCoreId(server.getCoreId());

        if (server.getState() != null) {
            oprServer.setState(server.getState().toString().toLowerCase());
        }
        oprServer.setExternalId(server.getExternalId());
        oprServer.setTimeLastChangeSent(server.getTimeLastChangeSent());
        oprServer.setRuleName(server.getRuleName());
        oprServer.setQueueIdentifier(server.getForwardingIdentifier());

        if (m_connectedServerCacheMgr != null) {
        	UUID serverId = server.getConnectedServerId();
            ReadOnlyConnectedServer connectedServer = m_connectedServerCacheMgr.getServerById(customerId, serverId);
            if (connectedServer != null) {
                oprServer.setName(connectedServer.getName());
                // Label fallback is DNS name, then IP address, then core id, used only when the
                // server has no label of its own.
                String defaultName = server.getDnsName() != null ? server.getDnsName() : 
                	(server.getIpAddress() != null ? server.getIpAddress() : server.getCoreId());

                if (connectedServer.getLabel() == null) {
                	oprServer.setDisplayLabel(defaultName);
                } else {
                    oprServer.setDisplayLabel(connectedServer.getLabel());
                }
                // With an event reference the URL is built from the server type and the referenced
                // event id; otherwise only the stored URL path is used.
                if (server.getEventRef() != null && server.getEventRef().getId() != null) {
                    oprServer.setExternalUrl(getDrilldownUrl(server.getEventRef().getId(), server.getExternalUrlPath(), connectedServer));
                } else {
                	oprServer.setExternalUrl(getDrilldownUrl(server.getExternalUrlPath(), connectedServer));
                }
            }
        }
        return oprServer;
    }

    /***************************************************************************
     *
     * control transfer
     *
     ***************************************************************************/

	public static OprControlTransferInfo createControlTransferInfo(
	        ReadOnlyControlTransferInfo transferInfo, StoreSession session) {
        // Overload without an operator cache, so the initiator stays unset.
        return createControlTransferInfo(transferInfo, null, session);
	}

    public static OprControlTransferInfo createControlTransferInfo(
            ReadOnlyControlTransferInfo transferInfo, OperatorsWorkgroupsCache operstorsWorkgroupCache, StoreSession session) {
        if (transferInfo == null) {
            return null;
        }
        UUID serverId = transferInfo.getConnectedServerId();
        // The connected server is read through the session only when both session and server id
        // exist; a null transferInfo returns null before any lookup.
        ConnectedServer connectedServer = session != null && serverId != null ? session.getConnectedServerAccess().getServer(serverId) : null;
        return createControlTransferInfo(transferInfo, connectedServer, operstorsWorkgroupCache);
    }
 
	/**
	 * Overload for a server already at hand, with no operator cache.
	 */
	public static OprControlTransferInfo createControlTransferInfo(
            ReadOnlyControlTransferInfo transferInfo, ReadOnlyConnectedServer connectedServer) {
	    return createControlTransferInfo(transferInfo, connectedServer, null);
	}

	/**
	 * Expects a non-null transferInfo. Copies its fields, lowercases the state, derives the
	 * external URL from the stored path and the server, and adds server name, label and port when
	 * a server is given.
	 */
	public static OprControlTransferInfo createControlTransferInfo(
            ReadOnlyControlTransferInfo transferInfo, ReadOnlyConnectedServer connectedServer, OperatorsWorkgroupsCache operstorsWorkgroupCache) {

		OprControlTransferInfo oprTransferInfo = new OprControlTransferInfo();
        if (transferInfo.getConnectedServerId() != null) {
        	oprTransferInfo.setId(transferInfo.getConnectedServerId().toString());
        }
        oprTransferInfo.setDnsName(transferInfo.getDnsName());
        oprTransferInfo.setExternalId(transferInfo.getExternalId());
        String state = transferInfo.getState() == null ? null : 
        	transferInfo.getState().toLowerCase();
        oprTransferInfo.setState(state);
        oprTransferInfo.setExternalUrl(getDrilldownUrl(transferInfo.getExternalUrl(), connectedServer));
        oprTransferInfo.setRuleName(transferInfo.getRuleName());

        if (connectedServer != null) {
            oprTransferInfo.setName(connectedServer.getName());
            oprTransferInfo.setDisplayLabel(connectedServer.getLabel());
            oprTransferInfo.setConnectionPort(connectedServer.getConnectionPort());
        }
        
        // The initiator is reported only with a cache: ids below 1 become SYSTEM_USER, so 0 or -3
        // give "system", while 7 gives operator 7's login name from the cache.
        Integer initiatedBy = transferInfo.getInitiatedById();
        if (initiatedBy != null && operstorsWorkgroupCache != null) {
            if (initiatedBy < 1) {
                oprTransferInfo.setInitiatedBy(SYSTEM_USER);
            } else {
                oprTransferInfo.setInitiatedBy(operstorsWorkgroupCache.getOperatorLoginName(initiatedBy));
            }
        }
		return oprTransferInfo;
	}

	/**
	 * Name reported as initiator when the initiating id is below 1.
	 */
	public static final String SYSTEM_USER = "system";

    /**
     * Chooses the URL builder by the server's type name: OMW, OMU and OMI get event-specific URLs
     * built from the event id, and any other type falls back to the stored path. A null server
     * gives null.
     */
    public static URL getDrilldownUrl(UUID eventId, String urlPath, ReadOnlyConnectedServer connectedServer) {
        URL url = null;
        if (connectedServer != null) {
            if (ConnectedServer.ServerTypeEnum.OMW.name().equals(connectedServer.getServerType())) {
                url = getOmwDrilldownUrl(eventId, connectedServer);
            } else if (ConnectedServer.ServerTypeEnum.OMU.name().equals(connectedServer.getServerType())) {
                url = getOmuDrilldownUrl(eventId, connectedServer);
            } else if (ConnectedServer.ServerTypeEnum.OMI.name().equals(connectedServer.getServerType())) {
                url = getOmiDrilldownUrl(eventId, connectedServer);
            } else {
                url = getDrilldownUrl(urlPath, connectedServer);
            }
        }
        return url;
    }

    /**
     * Protocol takes the drilldown secure flag first, then the general secure flag, then http; the
     * port is the drilldown port or the protocol default; the host is the trimmed drilldown node
     * when not blank, else the DNS name.
     */
    private static URL getOmiDrilldownUrl(UUID eventId, ReadOnlyConnectedServer connectedServer) {
        String protocol = connectedServer.isUseDrilldownSecureHTTP() == null ?
                (connectedServer.isUseSecureHTTP() == null ? "http" :
                    (connectedServer.isUseSecureHTTP() ? "https" : "http"))
                        : (connectedServer.isUseDrilldownSecureHTTP() ? "https" : "http");
        Integer port = connectedServer.getDrilldownPort() != null ? 
            connectedServer.getDrilldownPort() : "https".equals(protocol) ? 443 : 80;
        String server = (connectedServer.getDrilldownNode() != null && connectedServer.getDrilldownNode().trim().length() > 0) ?
            connectedServer.getDrilldownNode().trim() : 
            connectedServer.getDnsName();

        try {
            StringBuilder urlBuilder = new StringBuilder();
            // A default port is left out: https on 443 or http on 80 produces no port segment,
            // while https on 80 keeps ":80".
            if( (port.equals(443) && "https".equals(protocol)) || (port.equals(80) && "http".equals(protocol)) ) {
                urlBuilder.append(protocol).append("://").append(server).append(OMI_ROOT_DRILLDOWN_PATH).append(eventId.toString());
            } else {
                urlBuilder.append(protocol).append("://").append(server).append(":").append(port.toString()).append(OMI_ROOT_DRILLDOWN_PATH).append(eventId.toString());
            }
            URL url = new URL(urlBuilder.toString());
            return url;
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /**
     * Uses only the general secure flag and the connection port, and always the DNS name as host;
     * a default port is omitted as in the OMI builder.
     */
    private static URL getOmwDrilldownUrl(UUID eventId, ReadOnlyConnectedServer connectedServer) {

        String protocol = connectedServer.isUseSecureHTTP() == null ? "http" :
                (connectedServer.isUseSecureHTTP() ? "https" : "http");
        Integer port = connectedServer.getConnectionPort() != null ? 
            connectedServer.getConnectionPort() : "https".equals(protocol) ? 443 : 80;
        String server = connectedServer.getDnsName();

        try {
            StringBuilder urlBuilder = new StringBuilder();
            if( (port.equals(443) && "https".equals(protocol)) || (port.equals(80) && "http".equals(protocol)) ) {
                urlBuilder.append(protocol).append("://").append(server).append("/ovoweb/messages.asp?message=").append(eventId.toString());
            } else {
                urlBuilder.append(protocol).append("://").append(server).append(":").append(port.toString()).append("/ovoweb/messages.asp?message=").append(eventId.toString());
            }
            URL url = new URL(urlBuilder.toString());
            return url;
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /**
     * The port falls back to 8444 for https and 8081 for http and is always written into the URL,
     * even when it equals the protocol's default.
     */
    private static URL getOmuDrilldownUrl(UUID eventId, ReadOnlyConnectedServer connectedServer) {

        String protocol = connectedServer.isUseSecureHTTP() == null ? "http" :
                (connectedServer.isUseSecureHTTP() ? "https" : "http");
        Integer port = connectedServer.getConnectionPort() != null ? 
        		connectedServer.getConnectionPort() : "https".equals(protocol) ? 8444 : 8081;
        String server = connectedServer.getDnsName();

        try {
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(protocol).append("://").append(server).append(":").append(port.toString())
                .append("/OvCgi/ito_op_applet_cgi.ovpl?webstart=true&gui.msgbrw.filter.msgid=")
                .append(eventId.toString());

            URL url = new URL(urlBuilder.toString());
            return url;
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /**
     * Turns a stored path or absolute URL into a drilldown URL for a connected server. Without a
     * server the path must itself be an absolute URL, else null. An absolute URL is returned
     * unchanged unless the server has a drilldown node, in which case only its file part is kept
     * and placed on the drilldown host.
     */
    public static URL getDrilldownUrl(String urlPath, ReadOnlyConnectedServer connectedServer) {

        if (urlPath == null) {
            return null;
        }
        if (connectedServer == null) {
            URL url = null;
            try {
                url = new URL(urlPath);
            } catch (MalformedURLException e) {
                // ignore
            }
            return url;
        }

        String path = urlPath;
        String urlLowercase = urlPath.toLowerCase();
        // The scheme test is case-insensitive, so an upper-case HTTPS scheme counts as absolute
        // too.
        if (urlLowercase.startsWith("http://") || urlLowercase.startsWith("https://")) {
            URL srcUrl;
            try {
                srcUrl = new URL(urlPath);
                if (connectedServer.getDrilldownNode() == null || connectedServer.getDrilldownNode().length() == 0) {
                    return srcUrl;
                }
                path = srcUrl.getFile();
            } catch (MalformedURLException e) {
                // A malformed absolute URL leaves no path, so the result is null.
                path = null;
            }
        }

        // The host is the drilldown node when set, otherwise the DNS name; with neither, the
        // result is null.
        String drilldownNode = (connectedServer.getDrilldownNode() == null || connectedServer.getDrilldownNode().length() == 0) ?
                connectedServer.getDnsName() : connectedServer.getDrilldownNode();
        URL drilldownUrl = null;
        if (drilldownNode != null && path != null) {
            String protocol = connectedServer.isUseSecureHTTP() == null ? "http" :
                    (connectedServer.isUseSecureHTTP() ? "https" : "http");
            // The drilldown protocol defaults to the general protocol when the drilldown secure
            // flag is null.
            String drilldownNodeProtocol = connectedServer.isUseDrilldownSecureHTTP() == null ? protocol :
                    (connectedServer.isUseDrilldownSecureHTTP() ? "https" : "http");
            // Port -1 makes java.net.URL use the protocol's default, so a null or 0 port leaves
            // the port out of the URL.
            Integer drilldownPort = (connectedServer.getConnectionPort() == null || connectedServer.getConnectionPort().intValue() == 0) ? -1 : connectedServer.getConnectionPort().intValue();

            // With a drilldown node set, the drilldown port replaces the connection port under the
            // same null-or-0 rule. Example: node "dd", drilldown port 9000, drilldown secure true
            // and path "/x" give https on dd:9000 with file /x; with no node, DNS name "h" and
            // connection port 0 give h on the chosen protocol's default port.
            if (connectedServer.getDrilldownNode() != null && connectedServer.getDrilldownNode().length() > 0) {
                drilldownPort = (connectedServer.getDrilldownPort() == null || connectedServer.getDrilldownPort().intValue() == 0) ? -1 : connectedServer.getDrilldownPort().intValue();
            }

            try {
                drilldownUrl = new URL(drilldownNodeProtocol, drilldownNode, drilldownPort.intValue(), path);
            } catch (MalformedURLException e) {
                // ignore
            }
        }

        return drilldownUrl;
    }
}
