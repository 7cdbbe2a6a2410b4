/*
 * Resolves filters and their configurations by id or reference by asking the config provider for
 * the configuration and building the Filter from it with the variable resolver and type manager.
 * Overloads without a client id first read the active customer id from the user info provider,
 * then follow the same path as the client-id overloads. Registered listeners are wrapped in an
 * adaptor that turns configuration events into Filter events, and the config provider stores them
 * and hands out their ids.
 */
package com.hp.opr.common.model.filters.access;

import com.hp.opr.cmdb.api.TypeManager;
import com.hp.opr.common.model.filters.Filter;
import com.hp.opr.common.model.filters.FilterConfigProvider;
import com.hp.opr.common.model.filters.FilterModifier;
import com.hp.opr.common.model.filters.FilterUtil;
import com.hp.opr.common.model.filters.cfg.FilterConfigReference;
import com.hp.opr.common.model.filters.cfg.FilterConfiguration;
import com.hp.opr.common.model.filters.cfg.Purpose;
import com.hp.opr.common.model.filters.cfg.VariableResolver;
import com.hp.opr.common.util.Assertions;
import com.hp.opr.common.web.UserInfoProvider;
import com.hp.opr.util.api.logger.Logger;

import java.util.UUID;

public class FilterProviderImpl implements FilterProvider, MTFilterProvider {

    private static final Logger s_log = Logger.get(FilterProviderImpl.class);

    private FilterConfigProvider m_configProvider;
    private VariableResolver m_variableResolver;
    /**
     * This is null when the single-argument constructor is used, and the overloads without a
     * client id call getActiveCustomerId on it, so those overloads need the two-argument
     * constructor.
     */
    private final UserInfoProvider m_userInfoProvider;
    private TypeManager m_typeManager;

    public FilterProviderImpl(FilterConfigProvider configProvider) {
        this(configProvider, null);
    }

    public FilterProviderImpl(FilterConfigProvider configProvider, UserInfoProvider userInfoProvider) {
        s_log.debug(new Object[]{"Created FilterConfigProvider"});
        this.m_configProvider = Assertions.notNull(configProvider);
        this.m_userInfoProvider = userInfoProvider;
    }

    /**
     * The resolver is read on every filter build and copied into each adaptor at register time, so
     * a later change only reaches filters built and listeners registered afterwards.
     */
    public void setVariableResolver(VariableResolver variableResolver) {
        this.m_variableResolver = variableResolver;
    }

    protected VariableResolver getVariableResolver() {
        return m_variableResolver;
    }

    /**
     * The type manager has the same timing as the variable resolver: it is read for each filter
     * build and copied into adaptors when they register.
     */
    public void setTypeManager(TypeManager typeManager) {
        this.m_typeManager = typeManager;
    }

    protected TypeManager getTypeManager() {
        return m_typeManager;
    }

    public Filter getFilter(FilterConfigReference ref) {
        s_log.debug(new Object[]{"Retrieving filter with reference: ", ref});
        int customerId = m_userInfoProvider.getActiveCustomerId();
        return getFilter(ref.getId(), customerId);
    }

    public Filter getFilter(UUID id) {
        s_log.debug(new Object[]{"Retrieving filter with id: ", id});
        int customerId = m_userInfoProvider.getActiveCustomerId();
        return getFilter(id, customerId);
    }

    public Filter getFilter(FilterConfigReference ref, int clientId) {
        s_log.debug(new Object[]{"Retrieving filter with reference: ", ref, " and customerId: ", Integer.valueOf(clientId)});
        return getFilter(ref.getId(), clientId);
    }

    public Filter getFilter(UUID id, int clientId) {
        s_log.debug(new Object[]{"Retrieving filter with id: ", id, " and customerId: ", Integer.valueOf(clientId)});
        // The config provider decides what an unknown id returns; if it yields null,
        // getFilter(FilterConfiguration) turns that into a null filter.
        FilterConfiguration config = m_configProvider.getFilterConfig(id, clientId);
        return getFilter(config);
    }

    public Filter getFilter(FilterConfiguration filterConfiguration) {
        // A null configuration gives a null filter rather than a call to FilterUtil.definedBy.
        if (filterConfiguration != null) {
            return FilterUtil.definedBy(filterConfiguration, m_variableResolver, m_typeManager);
        }
        return null;
    }

    public FilterConfiguration getFilterConfiguration(UUID id, int clientId) {
        return m_configProvider.getFilterConfig(id, clientId);
    }

    public FilterConfiguration getFilterConfiguration(FilterConfigReference filterConfigReference, int customerId) {
        return getFilterConfiguration(filterConfigReference.getId(), customerId);
    }

    public FilterConfiguration getFilterConfiguration(UUID id) {
        int customerId = m_userInfoProvider.getActiveCustomerId();
        return getFilterConfiguration(id, customerId);
    }

    public FilterConfiguration getFilterConfiguration(FilterConfigReference filterConfigReference) {
        return getFilterConfiguration(filterConfigReference.getId());
    }

    public UUID register(FilterUpdateListener listener) {
        // The adaptor's constructor passes the resolver and type manager to Assertions.notNull
        // with "cannot be null" messages, so both setters need to run before registering.
        FilterConfigUpdateListener adaptor = new FilterUpdateListenerAdaptor(listener, m_variableResolver, m_typeManager)
        {

            // The adaptor is abstract, and this override forwards the decision unchanged to the
            // wrapped listener, so that listener alone chooses which purposes, modifiers and
            // owners it hears about.
            protected boolean requires(Purpose purpose, FilterModifier modifier, long ownersId) {
                return m_filterUpdateListener.requires(purpose, modifier, ownersId);
            }
        };
        s_log.debug(new Object[]{"FilterUpdateListener registered"});
        // The returned id is the config provider's id for the adaptor, which is why unregister
        // passes it straight back to that provider.
        return m_configProvider.register(adaptor);
    }

    public void unregister(UUID listenerId) {
        m_configProvider.unregister(listenerId);
        s_log.debug(new Object[]{"FilterUpdateListener unregistered"});
    }

    protected final FilterConfigProvider getConfigProvider() {
        return m_configProvider;
    }

    protected final UserInfoProvider getUserInfoProvider() {
        return m_userInfoProvider;
    }
}
