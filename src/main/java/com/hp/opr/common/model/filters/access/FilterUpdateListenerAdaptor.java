/*
 * Bridges configuration events to filter events. Each callback builds a Filter from the
 * configuration with the stored resolver and type manager, then asks the abstract requires method
 * whether to pass it on. If so, it calls the matching method of the wrapped listener. Exceptions
 * from requires or from the wrapped listener are logged and not rethrown to the caller. Building
 * the filter happens before the try, so exceptions from that step still propagate.
 */
package com.hp.opr.common.model.filters.access;

import com.hp.opr.cmdb.api.TypeManager;
import com.hp.opr.common.model.filters.Filter;
import com.hp.opr.common.model.filters.FilterModifier;
import com.hp.opr.common.model.filters.FilterUtil;
import com.hp.opr.common.model.filters.cfg.FilterConfiguration;
import com.hp.opr.common.model.filters.cfg.Purpose;
import com.hp.opr.common.model.filters.cfg.VariableResolver;
import com.hp.opr.common.util.Assertions;
import com.hp.opr.util.api.logger.Logger;

/**
 * Adapts a {@link FilterUpdateListener} so that it can be used as a {@link FilterConfigUpdateListener}.
 */
public abstract class FilterUpdateListenerAdaptor implements FilterConfigUpdateListener {

    private static final Logger s_log = Logger.get(FilterUpdateListenerAdaptor.class);

    /**
     * This field is protected so that subclasses can delegate requires to the wrapped listener, as
     * the anonymous subclass in FilterProviderImpl does.
     */
    protected final FilterUpdateListener m_filterUpdateListener;
    private final VariableResolver m_variableResolver;
    private final TypeManager m_typeManager;

    public FilterUpdateListenerAdaptor(FilterUpdateListener filterUpdateListener,
                                       VariableResolver variableResolver,
                                       TypeManager typeManager) {
        m_filterUpdateListener = Assertions.notNull(filterUpdateListener, "Adopted listener cannot be null!");
        m_variableResolver = Assertions.notNull(variableResolver, "variableResolver cannot be null!");
        m_typeManager = Assertions.notNull(typeManager, "typeManager cannot be null!");
    }

    /**
     *
     * @param config - {@link Filter} config used to define the filter.
     */
    public void created(FilterConfiguration config) {
        // The filter is built before the requires check, so the build cost is paid even for events
        // that are then dropped, and any exception from the build is not caught below.
        Filter filter = FilterUtil.definedBy(config, m_variableResolver, m_typeManager);
        try {
            // Check if notification is needed
            if (requires(config.getPurpose(), config.getModifier(), config.getOwnersId())) {
                m_filterUpdateListener.created(filter);
            }
        }
        catch (Exception e) {
            // The exception is swallowed after logging, so created returns normally to whoever
            // fired the event.
            s_log.error(e, new Object[]{"FilterUpdateListener threw exception upon Filter creation update"});
        }
    }

    /**
     * @param config - {@link Filter} config used to define the filter.
     */
    public void updated(FilterConfiguration config) {
        Filter filter = FilterUtil.definedBy(config, m_variableResolver, m_typeManager);
        try {
            // Check if notification is needed
            if (requires(config.getPurpose(), config.getModifier(), config.getOwnersId())) {
                m_filterUpdateListener.updated(filter);
            }
        }
        catch (Exception e) {
            s_log.error(e, new Object[]{"FilterUpdateListener threw exception upon Filter modification update"});
        }
    }

    /**
     * @param config - {@link Filter} config used to define the filter.
     */
    public void deleted(FilterConfiguration config) {
        Filter filter = FilterUtil.definedBy(config, m_variableResolver, m_typeManager);
        try {
            // Check if notification is needed
            if (requires(config.getPurpose(), config.getModifier(), config.getOwnersId())) {
                m_filterUpdateListener.deleted(filter);
            }
        }
        catch (Exception e) {
            s_log.error(e, new Object[]{"FilterUpdateListener threw exception upon Filter deletion update"});
        }
    }

    /**
     * Decides for each event from the configuration's purpose, modifier and owner id; returning
     * false skips the wrapped listener entirely.
     */
    protected abstract boolean requires(Purpose purpose, FilterModifier modifier, long ownersId);

}
