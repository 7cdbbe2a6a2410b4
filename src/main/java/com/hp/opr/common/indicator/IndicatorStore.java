package com.hp.opr.common.indicator;

import com.mercury.topaz.bac.new_repositories.backend.impl.EntityMgrsFactory;
import com.mercury.topaz.bac.new_repositories.backend.impl.RepositoryTypes;
import com.mercury.topaz.bac.new_repositories.backend.impl.indicator.IndicatorRepositoryMgr;
import com.mercury.topaz.bac.repositories.backend.impl.IRepositoryChangeListener;
import com.mercury.topaz.bac.repositories.backend.impl.RepositoryPersistencyMgr;
import com.mercury.topaz.bac.repositories.shared.entities.indicator.EventTypeIndicator;
import com.mercury.topaz.bac.repositories.shared.entities.indicator.HealthIndicator;
import com.mercury.topaz.bac.repositories.shared.entities.indicator.Indicator;
import com.mercury.topaz.bac.repositories.shared.entities.indicator.IndicatorValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The <code>IndicatorStore</code> represents the basic interface to the indicator store of the HP OPR Platform.
 * It provides all functionalities for creating, deleting, retrieving and updating indicators and for registering
 * change listeners. There are two types of indicators: normal event indicators and health indicators.
 * 
 */
public class IndicatorStore
{
    /**
     * An implementation of {@link IndicatorRepoChangeProvider} that delegates all calls to the
     * <code>RepositoryPersistencyMgr</code>.
     * 
     */
    private static class PlatformRepoChangeProvider implements IndicatorRepoChangeProvider
    {
        @Override
        public boolean registerChangeListener(IRepositoryChangeListener listener,
                Integer customerId)
        {
            // Registration goes to the shared RepositoryPersistencyMgr instance, and its result is
            // returned unchanged.
            return RepositoryPersistencyMgr.getInstance().registerChangeListener(
                    listener, customerId);
        }

        @Override
        public boolean unregisterChangeListener(IRepositoryChangeListener listener,
                Integer customerId)
        {
            return RepositoryPersistencyMgr.getInstance().unregisterChangeListener(
                    listener, customerId);
        }
    }

    /** The indicator repository manager. */
    private final IndicatorRepositoryMgr           m_indicatorRepoMgr;

    /** The repository change provider used for registering and unregistering listeners. */
    private final IndicatorRepoChangeProvider      m_repoChangeProvider;

    /**
     * A map that stores the {@link IndicatorStoreChangeListener} as key and
     * {@link RepositoryIndicatorChangeListener} as value.
     */
    private final Map<IndicatorStoreChangeListener, RepositoryIndicatorChangeListener> m_indicatorListeners = new HashMap<IndicatorStoreChangeListener, RepositoryIndicatorChangeListener>();

    /**
     * Constructs an <code>IndicatorStore</code> backed by the platform indicator repository manager.
     * 
     */
    public IndicatorStore()
    {
        // The default wiring uses the platform indicator repository and the
        // RepositoryPersistencyMgr listener registry.
        m_indicatorRepoMgr = EntityMgrsFactory.getInstance(RepositoryTypes.indicators);
        m_repoChangeProvider = new PlatformRepoChangeProvider();
    }

    /**
     * Constructs an {@link IndicatorStore} with the given
     * <code>IndicatorRepositoryMgr</code> implementation.
     * 
     * @param repoMgr
     *            the indicator repository manager; cannot be <code>null</code>
     * @param repoChangeProvider
     *            the repository change provider used for registering and unregistering listeners; cannot be
     *            <code>null</code>
     */
    public IndicatorStore(IndicatorRepositoryMgr repoMgr, IndicatorRepoChangeProvider repoChangeProvider)
    {
        // Neither argument is checked; a null fails only when first used.
        m_indicatorRepoMgr = repoMgr;
        m_repoChangeProvider = repoChangeProvider;
    }

    /**
     * Returns the indicator definition of the indicator with the specified persistent id.
     * 
     * @param customerId
     *            the customer id
     * @param indicatorId
     *            the indicator id
     * @return <tt>null</tt> if no indicator definition with the specified persistent id exists; otherwise an
     *         indicator definition.
     */
    public EventIndicator getIndicator(Integer customerId, String indicatorId)
    {
        // Each call returns a new EventIndicator wrapper, or null when nothing matches.
        Indicator indicator = m_indicatorRepoMgr.getIndicator(customerId, indicatorId);
        if (indicator != null)
        {
            return new EventIndicator(indicator);
        }
        return null;
    }

    /**
     * Returns the indicator definition of the indicator with the specified name and ciType.
     * CiType and Name makes the indicators unique within the customer.
     * 
     * @param customerId
     *            the customer id
     * @param ciType
     *            the CI type
     * @param name
     *            the name of the indicator to find
     * @return <tt>null</tt> if no indicator definition with the specified ciType and name exists; otherwise
     *         an indicator definition.
     */
    public EventIndicator getIndicator(Integer customerId, String ciType, String name)
    {
        Indicator indicator = m_indicatorRepoMgr.getIndicator(customerId, ciType, name);
        if (indicator != null)
        {
            return new EventIndicator(indicator);
        }
        return null;
    }

    /**
     * Get all indicators of a certain ciType.
     * 
     * @param ciType
     *            the CI type
     * @return a list of indicators of the CI type
     */
    public List<EventIndicator> getIndicators(Integer customerId, String ciType)
    {
        List<EventIndicator> indicatorDefinitionsOfCiType = new ArrayList<EventIndicator>();
        for (final Indicator indicator : m_indicatorRepoMgr.getIndicators(customerId, ciType))
        {
            indicatorDefinitionsOfCiType.add(new EventIndicator(indicator));
        }
        return indicatorDefinitionsOfCiType;
    }

    /**
     * Returns a list of all event indicators for the specified customer.
     * 
     * @param customerId
     *            The id of the customer.
     * @return A list of all event indicators for the customer with the id {@code customerId}.
     */
    public List<EventIndicator> getAllIndicatorsOfCustomer(Integer customerId)
    {
        final ArrayList<EventIndicator> indicators = new ArrayList<EventIndicator>();

        final Map<String, Indicator> entities = m_indicatorRepoMgr.getElementsForCustomer(customerId);

        // A null map from the repository gives an empty list instead of null.
        if (entities != null)
        {
            for (final Indicator indicator : entities.values())
            {
                indicators.add(new EventIndicator(indicator));
            }
        }

        return indicators;
    }

    /**
     * Deletes the indicator.
     * 
     * @param indicator
     *            the indicator
     * @return <tt>true</tt> if successful; otherwise <tt>false</tt>.
     */
    public boolean deleteIndicator(Integer customerId, EventIndicator indicator)
    {
        // The indicator must not be null; only its id is used, so its other fields need not match
        // the stored copy.
        return m_indicatorRepoMgr.deleteEntities(new String[] { indicator.getId() }, customerId);
    }

    /**
     * Deletes all indicators in the given list.
     * 
     * @param customerId
     *            the customer id
     * @param indicators
     *            the list of indicators
     * @return True indicates success otherwise false.
     */
    public boolean deleteIndicators(Integer customerId, List<EventIndicator> indicators)
    {
        // A null or empty list or a null customer id returns false without touching the
        // repository.
        if (indicators == null || indicators.isEmpty() || customerId == null)
        {
            return false;
        }

        // Copy all IDs to the array IndicatorsIds
        String[] IndicatorsIds = new String[indicators.size()];

        // Ids keep the list order, and every element must be non-null.
        for (int i = 0; i < indicators.size(); i++)
        {
            IndicatorsIds[i] = indicators.get(i).getId();
        }

        // Remove all indicators of the array indicatorsIds from the store
        return m_indicatorRepoMgr.deleteEntities(IndicatorsIds, customerId);
    }

    /**
     * Adds the indicator definition to the store if it does not exist. Replaces it, if the identifier already
     * exists.
     * 
     * @param indicator
     *            the indicator definition
     */
    public void addOrUpdateIndicator(Integer customerId, EventIndicator indicator)
    {
        m_indicatorRepoMgr.addOrUpdateEntityByCustomer(createIndicatorFromProxy(indicator), customerId);
    }

    /**
     * Adds the indicators to the indicator-store.
     * 
     * @param customerId
     *            the customer id
     * @param indicators
     *            the indicator definitions
     */
    public void addIndicators(Integer customerId, List<EventIndicator> indicators)
    {
        // The list must not be null; all entries are converted before the single repository call,
        // so a failed conversion stores none of them.
        List<Indicator> convertedIndicators = new ArrayList<Indicator>(indicators.size());
        for (EventIndicator indicator : indicators)
        {
            convertedIndicators.add(createIndicatorFromProxy(indicator));
        }

        m_indicatorRepoMgr.addIndicators(customerId, convertedIndicators);
    }

    /**
     * Creates an {@code Indicator} from an {@link EventIndicator}.
     * 
     * @param definition
     *            the indicator
     * @return the indicator
     */
    public Indicator createIndicatorFromProxy(EventIndicator definition)
    {

        EventTypeIndicator indicator;
        // getIsHealthIndicator returns a Boolean; null counts as false and yields a plain
        // EventTypeIndicator.
        if (definition.getIsHealthIndicator() != null && definition.getIsHealthIndicator())
        {
            // it's a HealthIndicator
            indicator = new HealthIndicator();
            // The flag is set on both branches, so it always matches the class chosen above.
            indicator.setHealthIndicator(true);
        }
        else
        {
            indicator = new EventTypeIndicator();
            indicator.setHealthIndicator(false);
        }

        indicator.setId(definition.getId());
        indicator.setName(definition.getName());
        indicator.setCiTypeId(definition.getCiType());
        indicator.setDescription(definition.getDescription());
        indicator.setLabel(definition.getLabel());
        // getPossibleValues must not be null; an empty list gives an indicator with no values.
        List<IndicatorValue> indicatorValues = new ArrayList<IndicatorValue>(definition.getPossibleValues().size());
        for (EventIndicatorValue value : definition.getPossibleValues())
        {
            indicatorValues.add(createIndicatorValueFromProxy(value));
        }
        indicator.setIndicatorValues(indicatorValues);
        return indicator;
    }

    /**
     * Creates an {@link IndicatorValue} from an {@link EventIndicatorValue}.
     * 
     * @param value
     *            the indicator value of the {@link EventIndicator} to be converted
     * @return the indicator value of the {@link Indicator}
     */
    private IndicatorValue createIndicatorValueFromProxy(EventIndicatorValue value)
    {
        IndicatorValue indicatorValue = new IndicatorValue();
        indicatorValue.setId(value.getId());
        indicatorValue.setName(value.getName());
        indicatorValue.setDescription(value.getDescription());
        indicatorValue.setIcon(value.getIcon());
        // A null isDefault is stored as false.
        indicatorValue.setDefault(value.getIsDefault() != null ? value.getIsDefault().booleanValue() : false);
        indicatorValue.setLabel(value.getLabel());
        indicatorValue.setOrderIndex(value.getOrderIndex());
        indicatorValue.setSeverity(value.getSeverityName());
        return indicatorValue;
    }

    /**
     * Registers change listeners to certain customers.
     * 
     * @param listener
     *            IndicatorStoreChangeListener
     * @return A value indicating success.
     */
    public boolean registerChangeListener(IndicatorStoreChangeListener listener)
    {
        boolean success = false;

        if (listener != null && listener.getCustomerId() != null)
        {
            // Listeners are keyed by their own equals and hashCode; registering an equal listener
            // again returns false and keeps the first wrapper.
            if (!m_indicatorListeners.containsKey(listener))
            {
                // One wrapper is created per listener, and the same instance must later be passed
                // to unregister.
                RepositoryIndicatorChangeListener repoListener = new RepositoryIndicatorChangeListener(
                        listener);
                if (m_repoChangeProvider.registerChangeListener(repoListener,
                        listener.getCustomerId()))
                {
                    // The mapping is recorded only after the provider accepts the registration, so
                    // the map holds only live registrations and a refused call leaves nothing to
                    // undo.
                    m_indicatorListeners.put(listener, repoListener);
                    success = true;
                }
            }
        }

        return success;
    }

    /**
     * Unregisters change listeners to certain customers.
     * 
     * @param listener
     *            IndicatorStoreChangeListener
     * @return A value indicating success.
     */
    public boolean unregisterChangeListener(IndicatorStoreChangeListener listener)
    {
        boolean success = false;

        // Registration never stores a null listener, so a null or unknown listener returns false
        // here without calling the provider.
        if (m_indicatorListeners.containsKey(listener))
        {
            RepositoryIndicatorChangeListener repoListener = m_indicatorListeners.get(listener);
            // The customer id is read again here rather than kept from registration, so a listener
            // must keep returning the id it had when registered, or the provider is asked to
            // remove the wrapper under another customer.
            if (m_repoChangeProvider.unregisterChangeListener(repoListener,
                    listener.getCustomerId()))
            {
                // If the provider refuses, the entry stays in the map, so a later call can retry
                // with the same wrapper.
                m_indicatorListeners.remove(listener);
                success = true;
            }
        }

        return success;
    }

    /**
     * Gets the indicator repository mgr.
     * 
     * @return IndicatorRepositoryMgr
     */
    public IndicatorRepositoryMgr getIndicatorRepositoryMgr()
    {
        return m_indicatorRepoMgr;
    }

    /**
     * A private class implementing {@link IRepositoryChangeListener} encapsulating an
     * {@link IndicatorStoreChangeListener}. This class is used to create a new
     * {@link IRepositoryChangeListener} instance for every registered {@link IndicatorStoreChangeListener}.
     * 
     */
    private final static class RepositoryIndicatorChangeListener implements IRepositoryChangeListener
    {
        private final IndicatorStoreChangeListener m_listener;

        /**
         * Constructs a RepositoryIndicatorChangeListener with a given
         * {@link IndicatorStoreChangeListener}.
         * 
         * @param listener
         *            the listener
         */
        public RepositoryIndicatorChangeListener(IndicatorStoreChangeListener listener)
        {
            m_listener = listener;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onChange(String repositoryType, String actionName, List<String> entityIds)
        {
            // Notifications for other repository types are ignored; only "indicators" reaches the
            // wrapped listener.
            if (repositoryType.equals("indicators"))
            {
                IndicatorChangeAction action = null;
                if (actionName.equals("new"))
                {
                    action = IndicatorChangeAction.ADD;
                }
                else if (actionName.equals("update"))
                {
                    action = IndicatorChangeAction.UPDATE;
                }
                else if (actionName.equals("delete"))
                {
                    action = IndicatorChangeAction.DELETE;
                }

                // Action names other than new, update and delete are dropped without notifying the
                // listener.
                if (action != null)
                {
                    m_listener.onChange(action, entityIds);
                }
            }
        }
    }

}
