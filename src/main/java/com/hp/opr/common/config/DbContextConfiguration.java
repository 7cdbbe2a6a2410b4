/*
 * Adapts a DbContext to the Configuration API by answering the database connection keys that
 * DBConfigForProduction reads, each from the matching DbContext getter. Every other lookup either
 * rejects the key or throws, so only the single-key getConfigValue is usable.
 */
package com.hp.opr.common.config;

import com.hp.opr.common.util.DbConnectionProvider;
import com.hp.opr.platform.api.config.AbstractConfiguration;
import com.mercury.infra.utils.db.pools.DbContext;

import java.util.Locale;

/**
 * Emulates configuration from a db context
 *
 */
public class DbContextConfiguration extends AbstractConfiguration {
	
	/**
	 * Source of every answered value. Each lookup reads it anew, and nothing is cached.
	 */
	private final DbContext m_dbContext;
    


	public DbContextConfiguration(DbContext dbContext) {
		m_dbContext = dbContext;
	}
	
	/**
     * Returns the value of a specific config entry
     * @param configKey The key of the configuration entry
     * @return The value of the appropriate configuration entry.
     */
    @Override
    public  String getConfigValue(String configKey) {
    	
    	String result = null;
    	
    	// Only this key is converted, through mapDbType. The other answers are passed through
    	// unchanged from the DbContext.
    	if("opr.db.connection.dbtype".equals(configKey)) {
    		result = DbConnectionProvider.mapDbType(m_dbContext.getDbTypeEnum());    		
    	} else if("opr.db.connection.host".equals(configKey)) {
    		result = m_dbContext.getHostName();
    	} else if("opr.db.connection.port".equals(configKey)) {
    		result = m_dbContext.getPort();
    	} else if("opr.db.connection.dbname".equals(configKey)) {
    		result = m_dbContext.getDbName();
    	} else if("opr.db.connection.sid".equals(configKey)) {
    		result = m_dbContext.getSid();
    	} else if("opr.db.connection.user".equals(configKey)) {
    		result = m_dbContext.getUserName();
    	}  else if("opr.db.connection.password".equals(configKey)) {
    		result = m_dbContext.getPassword();
    	} else if("opr.db.connection.logsql".equals(configKey)) {
    		result = null;
    	} else {
    		// Any key outside the eight listed is rejected, including null, since equals on a
    		// literal is false for null.
    		throw new IllegalArgumentException("unsupported configuration key "+configKey);
    	}
    	
    	
    	return result;
    }

	/**
	 * Customer- and context-scoped lookups, display names and per-customer variables are all
	 * unsupported and throw IllegalStateException.
	 */
	@Override
	public String getConfigValue(String configKey, int customerId) {
		throw new IllegalStateException("method not supported");
	}

	@Override
	public String getConfigValue(String configKey, String context, int customerId) {
		throw new IllegalStateException("method not supported");
	}

	@Override
	public String getLocalizedContextDisplayName(String contextKey, Locale locale) {
		throw new IllegalStateException("method not supported");
	}

	@Override
	public String getLocalizedSettingDisplayName(String context, String settingsKey, Locale locale) {
		throw new IllegalStateException("method not supported");
	}

	@Override
	public String getVariablesPerCustomer(String context, String key, int customerId) {
		throw new IllegalStateException("method not supported");
	}

	@Override
	public String getVariablesPerCustomer(String keySeparator, int customerId) {
		throw new IllegalStateException("method not supported");
	}

}
