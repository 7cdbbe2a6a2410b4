package com.hp.opr.hibernate.wrapper;

import com.hp.opr.common.store.event.HibernateChangeListener;
import com.hp.opr.db.api.BSMConnectionProvider;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * Small wrapper that wraps SessionFactory with SessionFactoryWrapper that wraps
 * Session with SessionWrapper. 
 */
public class ConfigurationWrapper extends Configuration {
	private static final long serialVersionUID = 4410408701549238925L;
	private HibernateChangeListener m_hcl;
	
	
	@Override
	public SessionFactory buildSessionFactory() {
		try {
			/**
			 * Enable on-demand usage of the catalog parameter while the session factory is built.
			 */
			BSMConnectionProvider.enableCatalogOptionParameter();
			SessionFactory sf = super.buildSessionFactory();
			// Without a listener the plain factory is returned, so its sessions are not wrapped.
			if (m_hcl == null) {
				return sf;
			}
			return new SessionFactoryWrapper(sf, m_hcl);
		} finally {
			// This runs even when the build throws, so the catalog option is enabled only while
			// building.
			BSMConnectionProvider.disableCatalogOptionParameter();
		}
	}

	public ConfigurationWrapper(HibernateChangeListener hcl) {
		m_hcl = hcl;
	}

	/**
	 * This affects only factories built after the call.
	 */
	public void setHibernateChangeListener(HibernateChangeListener hcl) {
		m_hcl = hcl;
	}
	
}
