package com.hp.opr.common.store.hbn_impl.historyline;

import com.hp.opr.common.model.Annotation;
import com.hp.opr.common.model.ControlTransferInfo;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.ForwardingInfo;
import com.hp.opr.common.model.ForwardingState;
import com.hp.opr.common.model.UUIDUserType;
import com.hp.opr.common.model.historyline.AnnoPropChangeCommand;
import com.hp.opr.common.model.historyline.ComponentDetails;
import com.hp.opr.common.model.historyline.HistoryLine;
import com.hp.opr.common.store.hbn_impl.OprEmptyInterceptor;
import com.hp.opr.common.util.CaseInsensitiveString;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.hibernate.MappingException;
import org.hibernate.PropertyNotFoundException;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.collection.PersistentMap;
import org.hibernate.type.CustomType;
import org.hibernate.type.Type;
import org.hibernate.util.ReflectHelper;

/**
 * HistoryLineInterceptor collects the changes that happen in OprEntities 
 * and stores their description in the HistoryLine table before the transaction completes.
 * It also updates the lastUpdate timestamp through EventTimestampUpdateUtil on save and on flush.
 */
public class HistoryLineInterceptor extends OprEmptyInterceptor
{

    private static final long serialVersionUID = 2490895898951369364L;

    /**
     * Shared by all interceptor instances and threads, so it must stay a concurrent map. Only
     * setters that were found are cached, so a property without a setter is looked up again on
     * every call.
     */
    private static final Map<String, Method> s_accessorCache = new ConcurrentHashMap<String, Method>();

    /**
     * The Hibernate SessionFactory
     */
    private final SessionFactory m_sessionFactory;
    /**
     * The id of the user associated with the current interceptor instance
     */
    private final int m_userId;
    /**
     * The details about the component that handles the current request
     */
    private final ComponentDetails m_componentDetails;
    /**
     * A Map with key the string representation of the ID of the 
     * entity followed by the class name of the change type and an EntityChange as value.
     */
    private final Map<Serializable, EntityChange> m_entityChanges = new HashMap<Serializable, EntityChange>();

    /**
     * Always positive: values <= 0 are turned into Integer.MAX_VALUE by the constructor.
     */
    private final int m_propertyMaxLengthAllowed;

    /**
     * Gives each recorded change its creation order within this interceptor. It is never reset, so
     * numbers keep growing across transactions of the same instance.
     */
    private int m_seq;

    /**
     * Constructs a HistoryLineInterceptor instance.
     * 
     * @param sessionFactory
     *            is the Hibernate SessionFactory.
     * @param userId
     *            is the id of the user associated with this interceptor
     *            instance.
     * @param compDetails
     *            are the details of the component that handles the current
     *            request
     */
    public HistoryLineInterceptor(SessionFactory sessionFactory, int userId, ComponentDetails compDetails)
    {
        this(sessionFactory, userId, compDetails, Integer.MAX_VALUE);
    }

    /**
     * Constructs a HistoryLineInterceptor instance giving the maximum length of properties that will 
     * be persisted in the history. 
     * 
     * @param sessionFactory            is the Hibernate SessionFactory.
     * @param userId                    is the id of the user associated with this interceptor instance.
     * @param compDetails               are the details of the component that handles the current request
     * @param propertyMaxLengthAllowed  the maximum length of a property in history. 
     *                                  When set to <= 0 the length will be no limited as if the max value of Integer
     *                                  was used. Default value is Integer.MAX_VALUE. 
     * @see HistoryLineInterceptorFactory
     */
    public HistoryLineInterceptor(SessionFactory sessionFactory, int userId, ComponentDetails compDetails, int propertyMaxLengthAllowed)
    {
        m_sessionFactory = sessionFactory;
        m_userId = userId;
        m_componentDetails = compDetails;
        // A non-positive limit means no limit, e.g. 0 or -5 both become Integer.MAX_VALUE.
        if (propertyMaxLengthAllowed <= 0) { m_propertyMaxLengthAllowed = Integer.MAX_VALUE; }
        else { m_propertyMaxLengthAllowed = propertyMaxLengthAllowed; }
    }
    
    private int nextSequenceNumber()
    {
        return m_seq++;
    }


    /**
     * @see org.hibernate.Interceptor#onSave(java.lang.Object, java.io.Serializable, java.lang.Object[], java.lang.String[], org.hibernate.type.Type[])
     */
    @Override
    public boolean onSave(Object entity, final Serializable id, Object[] state, String[] propertyNames, Type[] types)
    {
        
        // Must run before the history is recorded. It may modify state, and its result is returned
        // so Hibernate picks up the changed values.
        final boolean changedState = EventTimestampUpdateUtil.updateLastUpdateTimestamp(entity, state, propertyNames);
        if (entity instanceof Annotation)
        {
            final AnnotationChange annoChange = new AnnotationChange(
                    (Annotation) entity, null, AnnoPropChangeCommand.INSERT, id, nextSequenceNumber());
            m_entityChanges.put(id + AnnotationChange.class.getName(), annoChange);
        }
        else if (entity instanceof ForwardingInfo)
        {
            final ForwardingInfo currentForwardingInfo = (ForwardingInfo) entity;

            // Reusing the previous info of a change already recorded in this transaction keeps the
            // comparison against the state at its start, not an intermediate one.
            final EntityChange entityChange = m_entityChanges.get(id + ForwardingInfoChange.class.getName());
            
            final ForwardingInfo fwdFromDb;
            if(entityChange instanceof ForwardingInfoChange)
            {
                final ForwardingInfoChange fwInfoChange = (ForwardingInfoChange) entityChange;
                fwdFromDb = fwInfoChange.getPreviousFwdInfo();
            }
            else
            {
                fwdFromDb = getEntityFromDb(currentForwardingInfo.getId(),
                        currentForwardingInfo.getClass());
            }
            // Only state transitions are kept. An irrelevant save leaves any earlier change for
            // this id in place.
            if (isFwdChangeRelevant(currentForwardingInfo, fwdFromDb))
            {
                final ForwardingInfoChange fwdInfoUpdate = new ForwardingInfoChange(
                        currentForwardingInfo, fwdFromDb, m_sessionFactory,
                        getSession(), id, nextSequenceNumber());
                m_entityChanges.put(id + ForwardingInfoChange.class.getName(),
                        fwdInfoUpdate);
            }
        }
        // When the timestamp changed, super.onSave is not called.
        return changedState || (super.onSave(entity, id, state, propertyNames, types));
    }


    /**
     * @see org.hibernate.Interceptor#onDelete(java.lang.Object, java.io.Serializable, java.lang.Object[], java.lang.String[], org.hibernate.type.Type[])
     */
    @Override
    public void onDelete(Object entity, Serializable id, Object[] state, String[] propertyNames, Type[] types)
    {
        if (entity instanceof Annotation)
        {
            // Replaces any insert or update already recorded for the same annotation id, so only
            // the delete is kept.
            m_entityChanges.put(id + AnnotationChange.class.getName(), new AnnotationChange(null,
                    (Annotation) entity, AnnoPropChangeCommand.DELETE, id, nextSequenceNumber()));
        }
        super.onDelete(entity, id, state, propertyNames, types);
    }

 
    /**
     * Before the transaction completes, store the collected changes as HistoryLines in the HistoryLine table,
     * using a separate Session on the current connection.
     */

    @Override
    public void beforeTransactionCompletion(Transaction tx)
    {
        super.beforeTransactionCompletion(tx);
        
        // Nothing is opened or written when no change was collected.
        if (!m_entityChanges.isEmpty())
        {
            // One timestamp is shared by all history lines written in this transaction.
            final Date changeDate = new Date();


            List<HistoryLine> historyLines = new ArrayList<HistoryLine>();
            // HashMap iteration order is unrelated to the order the changes were recorded.
            for (final EntityChange entityChange : m_entityChanges.values()) 
            {
                List<HistoryLine> transformToHistoryLine = entityChange.transformToHistoryLine(
                                                                changeDate, 
                                                                m_userId, 
                                                                m_componentDetails, 
                                                                m_propertyMaxLengthAllowed);
                
                // A change may produce no lines; null and empty results are skipped.
                if (transformToHistoryLine != null && !transformToHistoryLine.isEmpty())
                {
                    historyLines.addAll(transformToHistoryLine);
                }
            }
            
            storeHistoryLines(historyLines);
        }        
    }

    /**
     * The collected changes belong to the transaction that completed, committed or rolled back.
     */
    @Override
    public void afterTransactionCompletion(Transaction tx)
    {
        m_entityChanges.clear();
        super.afterTransactionCompletion(tx);
    }
    
 

    private void storeHistoryLines(List<HistoryLine> historyLines)
    {
        final HistoryLinesPersister historyLinePersister = 
            new HistoryLinesPersister(m_sessionFactory, historyLines);
        
        // doWork runs on the JDBC connection of the current session, so the history rows are
        // written inside the same transaction.
        getSession().doWork(historyLinePersister);
    }
    
    /**
     * Create an object of generic type T using reflection to call the constructor which has UUID type parameter.
     * 
     * @param clazz The type of object to be created.
     * @param id The id that must be set to the object that will be created.
     * @return A new instance of the type T. Null if an exception was raised.
     */
    private <T> T createEntity(Class<T> clazz, Serializable id)
    {
        T newInstance;
        try
        {
            // The constructor is chosen by matching its parameter type against the class returned
            // by UUIDUserType.
            Type cType = new CustomType(UUIDUserType.class, new Properties());
            Constructor<T> constructor = ReflectHelper.getConstructor(clazz,
                    new Type[] { cType });
            newInstance = constructor.newInstance(id);
        }
        catch (PropertyNotFoundException e)
        {
            // Every listed failure yields null instead of an exception.
            newInstance = null;
        }
        catch (MappingException e)
        {
            newInstance = null;
        }
        catch (IllegalArgumentException e)
        {
            newInstance = null;
        }
        catch (InstantiationException e)
        {
            newInstance = null;
        }
        catch (IllegalAccessException e)
        {
            newInstance = null;
        }
        catch (InvocationTargetException e)
        {
            newInstance = null;
        }
        return newInstance;
    }

 
    private void setValue(Object target, Object parameter, String propName) throws NoSuchMethodException, IllegalAccessException,
            InvocationTargetException
    {
        // The key is Class.toString() followed by the property name, e.g. "class a.B" + "state".
        final String methodCacheKey = target.getClass() + propName; 
        Method setter = s_accessorCache.get(methodCacheKey);
        if (setter == null)
        {
            // The getter must be public. If it is missing, NoSuchMethodException propagates, and
            // hydrate then returns null. Its return type selects the setter overload.
            final Method getter = target.getClass().getMethod("get" + propName.substring(0, 1).toUpperCase()
                    + propName.substring(1, propName.length()), (Class<?>[]) null);
            final Class<?> returnType = getter.getReturnType();
            try
            {
                setter = target.getClass().getMethod("set" + propName.substring(0, 1).toUpperCase()
                        + propName.substring(1, propName.length()), returnType);
            }
            catch (final NoSuchMethodException e)
            {
                // The setter may be non-public: look it up among the declared methods and make it accessible.
                try
                {
                    // getDeclaredMethod searches only this class, not its superclasses.
                    setter = target.getClass().getDeclaredMethod(
                            "set" + propName.substring(0, 1).toUpperCase() + propName.substring(1, propName.length()),
                            returnType);
                    setter.setAccessible(true);
                }
                catch (final NoSuchMethodException e1)
                {
                    setter = null;
                }
            }
            if (setter != null)
            {
                s_accessorCache.put(methodCacheKey, setter);
            }
        }
        // Properties without a setter are skipped.
        if (setter != null)
        {
            setter.invoke(target, parameter);
        }
    }

    
    /**
     * Rebuilds the previous version of an entity from Hibernate's state arrays without a database
     * read. It returns null if any property cannot be set.
     */
    private <T> T hydrate(Class<T> clazz, Object[] state, String[] propertyNames, Serializable id)
    {
        T hydrated = createEntity(clazz, id);
        try
        {
            for (int i = 0; i < propertyNames.length; i++)
            {
                final Object oldState = state[i];
                final String propName = propertyNames[i];
                // state and propertyNames are parallel arrays: state[i] belongs to
                // propertyNames[i].
                setValue(hydrated, oldState, propName);
            }
        }
        catch (IllegalArgumentException e)
        {
            hydrated = null;
        }
        catch (IllegalAccessException e)
        {
            hydrated = null;
        }
        catch (InvocationTargetException e)
        {
            hydrated = null;
        }
        catch (SecurityException e)
        {
            hydrated = null;
        }
        catch (NoSuchMethodException e1)
        {
            hydrated = null;
        }

        return hydrated;
    }

    /**
    * When the customAttributes map of an Event already recorded in an EventUpdate is updated,
    * the stored snapshot of the map is set as the customAttributes of the previous event,
    * so the history is compared against the values before the change.
    * 
    * @see EventUpdate
    */
    @Override
    public void onCollectionUpdate(Object collection, Serializable key) 
    {
        // The stored snapshot holds the map contents as loaded, that is, before this transaction
        // changed them.
        if (collection instanceof PersistentMap) 
        {
            final PersistentMap map = (PersistentMap) collection;
            final Serializable storedSnapshot = map.getStoredSnapshot();
            if (storedSnapshot instanceof Map) 
            {
                final Map<?,?> storedMap = (Map<?,?>) storedSnapshot;
                
                // This takes effect only if an EventUpdate for the owner's id was already recorded
                // by onFlushDirty.
                final EventUpdate eventUpdate = (EventUpdate) m_entityChanges.get(key + EventUpdate.class.getName());
                if (eventUpdate != null) 
                {
                    final Event current = eventUpdate.getCurrentEvent();
                    // An identity check, so only the exact instance tracked by the EventUpdate is
                    // affected.
                    if (current == map.getOwner()) 
                    {
                        final String role = map.getRole();
                        // The role is the entity name followed by the property, e.g.
                        // "x.Event.customAttributes" gives "customAttributes".
                        final int begin = role.lastIndexOf('.');
                        if (role.substring(begin + 1, role.length()).equals("customAttributes")) 
                        {
                            final Event previousEvent = eventUpdate.getPreviousEvent();
                            {
                                @SuppressWarnings("unchecked")
                                final Map<CaseInsensitiveString, String> cas = (Map<CaseInsensitiveString, String>)storedMap;
                                previousEvent.setCustomAttributes(cas);
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * @see org.hibernate.Interceptor#onFlushDirty(java.lang.Object, java.io.Serializable, java.lang.Object[], java.lang.Object[], java.lang.String[], org.hibernate.type.Type[])
     */
    @Override
    public boolean onFlushDirty(Object entity, Serializable id, Object[] currentState, Object[] previousState,
            String[] propertyNames, Type[] types)
    {
        // Either the superclass or the timestamp update can mark the state as changed, and both
        // are always evaluated.
        boolean hasChanged = super.onFlushDirty(entity, id, currentState, previousState, propertyNames, types);
        hasChanged |= EventTimestampUpdateUtil.updateLastUpdateTimestamp(entity, currentState, propertyNames);
        
        if (entity instanceof Event)
        {
            final Event evt = (Event) entity;
        
            // Across several flushes, the earliest previous event is kept as the baseline.
            final EntityChange entityChange = m_entityChanges.get(id + EventUpdate.class.getName());
            final Event eventFromDb;
            if(entityChange instanceof EventUpdate)
            {
                final EventUpdate eu = (EventUpdate) entityChange;
                eventFromDb = eu.getPreviousEvent();
            }
            else
            {
                // Hydrating from previousState is tried first. The database is read only when
                // previousState is null or hydration fails.
                eventFromDb = getEntityFromDbOrHydrate(evt.getId(), evt.getClass(), previousState, propertyNames);
            }
            
            final ControlTransferInfo currentControlTransferredTo = evt.getControlTransferredTo();
            // Without a previous event, the transfer info is treated as newly set.
            final ControlTransferInfo controlTransferredToFromDb = eventFromDb != null ? eventFromDb.getControlTransferredTo() : null;
            if(isCTTChangeRelevant(currentControlTransferredTo, controlTransferredToFromDb))
            {
                final ControlTransferredToChange controlTransferredToUpdate = new ControlTransferredToChange(currentControlTransferredTo, 
                                                    controlTransferredToFromDb, evt.getId(), 
                                                    m_sessionFactory,getSession(), id, nextSequenceNumber());
                m_entityChanges.put(id + ControlTransferredToChange.class.getName(), controlTransferredToUpdate);
            }
            
            // Every dirty event records an EventUpdate, whether or not the transfer info changed.
            final EventUpdate eventUpdate = new EventUpdate(evt, eventFromDb, id, nextSequenceNumber());
            m_entityChanges.put(id + EventUpdate.class.getName(), eventUpdate);                        
        }
        else if (entity instanceof Annotation)
        {
            final Annotation currentAnnotation = (Annotation) entity;
            
            final EntityChange entityChange = m_entityChanges.get(id + AnnotationChange.class.getName());
            final Annotation annoFromDb;
            if(entityChange instanceof AnnotationChange)
            {
                final AnnotationChange annoChange = (AnnotationChange) entityChange;
                annoFromDb = annoChange.getPreviousAnnotation();
            }
            else
            {
                annoFromDb = getEntityFromDbOrHydrate(currentAnnotation.getId(), currentAnnotation.getClass(), previousState, propertyNames);
            }
            final AnnotationChange annoUpdate = new AnnotationChange(currentAnnotation, annoFromDb, AnnoPropChangeCommand.UPDATE, id, nextSequenceNumber()); 
            m_entityChanges.put(id + AnnotationChange.class.getName(), annoUpdate);
        }
        else if (entity instanceof ForwardingInfo)
        {
            final ForwardingInfo currentForwardingInfo = (ForwardingInfo) entity;
            // Unlike the save path, no earlier ForwardingInfoChange is consulted here, so
            // previousState or the database is the baseline.
            final ForwardingInfo fwdFromDb = getEntityFromDbOrHydrate(currentForwardingInfo.getId(), currentForwardingInfo.getClass(),
                    previousState, propertyNames);
            if (isFwdChangeRelevant(currentForwardingInfo, fwdFromDb))
            {
                final ForwardingInfoChange fwdInfoUpdate = new ForwardingInfoChange(currentForwardingInfo,
                        fwdFromDb, m_sessionFactory, getSession(), id, nextSequenceNumber());
                m_entityChanges.put(id + ForwardingInfoChange.class.getName(), fwdInfoUpdate);
            }
        }
        
        return hasChanged;
    }

    /**
     * A change counts when the state name differs, or when the info was removed. When no previous
     * info exists, it counts only for states other than ORIGINATED, RECEIVED and FAILED.
     */
    private Boolean isFwdChangeRelevant(final ForwardingInfo updatedInfo, final ForwardingInfo previousInfo)
    {
        if (updatedInfo != null) 
        {
            if (previousInfo != null)
            {
                return ! updatedInfo.getState().name().equals(previousInfo.getState().name());
            }
            else
            {
                return ( updatedInfo.getState() != ForwardingState.ORIGINATED 
                            && updatedInfo.getState() != ForwardingState.RECEIVED
                            && updatedInfo.getState() != ForwardingState.FAILED);
            }
        }
        else
        {
            return previousInfo != null;
        } 
    }
    
    /**
     * Here the state is a String compared with ForwardingState names. With no previous info,
     * FAILED does count, unlike for forwarding.
     */
    private Boolean isCTTChangeRelevant(final ControlTransferInfo updatedInfo, final ControlTransferInfo previousInfo)
    {
        if (updatedInfo != null) 
        {
            if (previousInfo != null)
            {
                return ! updatedInfo.getState().equals(previousInfo.getState());
            }
            else
            {
                return ( !ForwardingState.ORIGINATED.name().equals(updatedInfo.getState())
                            && !ForwardingState.RECEIVED.name().equals(updatedInfo.getState()));
            }
        }
        else
        {
            return previousInfo != null;
        } 
    }

    /**
     * The database is read only when hydration is impossible or returns null.
     */
    private <T> T getEntityFromDbOrHydrate(UUID id, Class<T> type, Object[] state, String[] propertyNames)
    {
        T entity = null;
        
        if (state != null)
        {
            entity = hydrate(type, state, propertyNames, id);
        }
        if (entity == null)
        {
            entity = getEntityFromDb(id, type);
        }
        return entity;
    }

    /**
     * 
     * @param id the ID of the entity.
     * @param type the clazz of entity T.
     */
    private <T> T getEntityFromDb(UUID id, Class<T> type)
    {
        final HibernateEventRetriever<T> eventRetriever = new HibernateEventRetriever<T>(m_sessionFactory, id, type);
        getSession().doWork(eventRetriever);
        final T eventFromDb = eventRetriever.getEventFromDb();
    
        return eventFromDb;
    }

}
