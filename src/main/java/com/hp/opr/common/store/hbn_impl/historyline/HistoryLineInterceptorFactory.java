package com.hp.opr.common.store.hbn_impl.historyline;

import com.hp.opr.common.model.historyline.ComponentDetails;
import com.hp.opr.platform.api.config.Configuration;
import com.hp.opr.platform.api.config.ConfigurationListener;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.SessionFactory;

/**
 * Factory for HistoryLineInterceptor. It will register to be notified of changes made to the configuration
 * and change any relevant properties accordingly.
 */
public class HistoryLineInterceptorFactory implements ConfigurationListener
{
    
    /**
     * The name of the configuration property used to control the length of values stored in the history.
     */
    public static final String HISTORYLINE_PROPERTY_MAX_LENGTH = "opr.historyline.propertymaxlength";

    /**
     * The maximum length of a property in history. <i>Integer.MAX_VALUE</i> by default.
     */
    private static volatile int s_maxPropertyLength = Integer.MAX_VALUE;
    
    /**
     * Interceptors copy the limit when created, so a later configuration change affects only
     * interceptors created afterwards.
     */
    private final Configuration m_config;

    public HistoryLineInterceptorFactory(Configuration config)
    {
        m_config = config;
    }
    
    public void init()
    {
        m_config.addConfigurationListener(this);
        // The listener is registered before the initial read, so an update arriving in between is
        // not lost.
        setMaxPropertyLength(m_config.getIntConfigValue(HISTORYLINE_PROPERTY_MAX_LENGTH));
    }
    
    public void destroy()
    {
        m_config.removeConfigurationListener(this);
    }

    private static void setMaxPropertyLength(int maxPropertyLength)
    {
        HistoryLineInterceptorFactory.s_maxPropertyLength = maxPropertyLength;
    }

    /**
     * Static, so it can be called before init and then uses Integer.MAX_VALUE.
     */
    public static HistoryLineInterceptor createHistoryLineInterceptor(SessionFactory sessionFactory,
                                                                      int userId, 
                                                                      ComponentDetails compDetails)
    {
        return new HistoryLineInterceptor(sessionFactory, userId, compDetails, s_maxPropertyLength);
    }

    @Override
    public void configurationUpdated(String key)
    {
        // Any non-empty key triggers a reread of the limit, not only changes to this property.
        if(!StringUtils.isEmpty(key))
        {
            setMaxPropertyLength(m_config.getIntConfigValue(HISTORYLINE_PROPERTY_MAX_LENGTH));
        }
    }
    
}
