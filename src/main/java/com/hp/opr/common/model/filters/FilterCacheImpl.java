/*
 * Caches Filter objects built from filter configurations in an in-memory Ehcache keyed by filter
 * UUID, holding up to 5000 entries for at most an hour each. getFilter either returns a live
 * cached entry or loads the configuration from the provider and builds and stores a new filter
 * through updateCache. init must run before lookups. It registers one eviction listener,
 * constructed for FilterConfigDto, for Hibernate delete, insert and update events, and adds the
 * cache to the singleton CacheManager, which makes the Ehcache usable. destroy undoes both steps.
 */
package com.hp.opr.common.model.filters;

import com.hp.opr.cmdb.api.TypeManager;
import com.hp.opr.common.model.filters.cfg.FilterConfigDto;
import com.hp.opr.common.model.filters.cfg.FilterConfiguration;
import com.hp.opr.common.store.event.HibernateChangeListener;
import com.hp.opr.common.util.HibernateBasedCacheElementEviction;

import java.util.UUID;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.CacheConfiguration;

/**
 * Stores configured filters in a cache, providing for a quick access.
 * 
 * Evicts cached filters when filter configurations are inserted, updated or deleted.
 * 
 * @see FilterConfiguration
 * @see Filter
 * @see FilterConfigManager
 */
public class FilterCacheImpl implements FilterCache
{
    private final FilterConfigProvider m_filterConfigProvider;

    private final Cache m_filterCache;

    private static final int DISK_EXPIRY_THREAD_INTERVAL_SECONDS = 0;

    private static final boolean DISK_PERSISTENT = false;

    /**
     * Zero idle time means entries never expire from idleness; they expire only through the time
     * to live below.
     */
    private static final int TIME_TO_IDLE_SECONDS = 0;

    /**
     * Not eternal, so the time-to-live setting applies.
     */
    private static final boolean ETERNAL = false;

    private static final boolean OVERFLOW_TO_DISK = false;

    private static final String CACHE_NAME = "filterCache";

    private static final int MAX_NUM_CACHE_ELEMENTS = 5000;

    /**
     * 60 * 60 = 3600 seconds, so an entry lives one hour after it is put.
     */
    private static final long TIME_TO_LIVE_SECONDS = 60 * 60;

    private final HibernateBasedCacheElementEviction<FilterConfigDto> m_listener;

    private final HibernateChangeListener m_hbnChangeListener;
    private final TypeManager m_typeManager;

    /**
     * Instantiates a new filter cache implementation.
     * 
     * @param filterConfigProvider the filter configuration provider
     * @param hbnChangeListener the object change listener
     * @param typeManager the type manager used to build filters
     */
    public FilterCacheImpl(final FilterConfigProvider filterConfigProvider,
            final HibernateChangeListener hbnChangeListener,
            final TypeManager typeManager)
    {
        m_filterConfigProvider = filterConfigProvider;
        m_hbnChangeListener = hbnChangeListener;
        m_typeManager = typeManager;
        m_filterCache = new Cache( createCacheConfig() );
        // One listener object serves all three change kinds and is handed this cache so it can
        // evict from it.
        m_listener = new HibernateBasedCacheElementEviction<>( m_filterCache, FilterConfigDto.class );
    }

    private CacheConfiguration createCacheConfig()
    {
        return new CacheConfiguration( CACHE_NAME, MAX_NUM_CACHE_ELEMENTS ).overflowToDisk( OVERFLOW_TO_DISK )
                .eternal(
                        ETERNAL ).timeToIdleSeconds( TIME_TO_IDLE_SECONDS ).timeToLiveSeconds( TIME_TO_LIVE_SECONDS )
                .diskPersistent(
                        DISK_PERSISTENT ).diskExpiryThreadIntervalSeconds( DISK_EXPIRY_THREAD_INTERVAL_SECONDS );
    }

    /**
     * Initializes the filter configuration cache.
     */
    public void init()
    {
        m_hbnChangeListener.addDeleteListener( m_listener );
        m_hbnChangeListener.addInsertListener( m_listener );
        m_hbnChangeListener.addUpdateListener( m_listener );
        CacheManager singletonManager = CacheManager.getInstance();
        singletonManager.addCache( m_filterCache );
    }

    /**
     * Destroys the filter configuration cache.
     */
    public void destroy()
    {
        m_hbnChangeListener.removeDeleteListener( m_listener );
        m_hbnChangeListener.removeInsertListener( m_listener );
        m_hbnChangeListener.removeUpdateListener( m_listener );
        CacheManager singletonManager = CacheManager.getInstance();
        singletonManager.removeCache( CACHE_NAME );
    }

    @Override
    public Filter getFilter( final UUID filterId )
    {
        // Keys are UUIDs. The entry is also checked with isExpired, so an entry past its one-hour
        // life is rebuilt rather than returned.
        final Element element = m_filterCache.get( filterId );
        Filter filter = null;
        if ( element != null && !m_filterCache.isExpired( element ) )
        {
            filter = (Filter) element.getValue();
        }
        else
        {
            // A null configuration yields a null filter and nothing is cached, so each later
            // lookup of that id goes back to the provider.
            final FilterConfiguration config = m_filterConfigProvider.getFilterConfig( filterId );
            filter = updateCache( config );
        }
        return filter;
    }

    Filter updateCache( final FilterConfiguration config )
    {
        Filter filter = null;

        if ( config != null )
        {
            filter = FilterUtil.definedBy( config, m_typeManager );
            // Stored under the configuration's own id, which is the key later getFilter calls look
            // up; a put with an existing id replaces the old entry.
            m_filterCache.put( new Element( config.getId(), filter ) );
        }

        return filter;
    }

}
