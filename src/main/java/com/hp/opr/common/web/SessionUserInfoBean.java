package com.hp.opr.common.web;

import com.hp.opr.common.l10n.L10NUtils;
import com.hp.opr.platform.api.PlatformConstants;
import com.hp.opr.util.api.i18n.OprResourceBundleControl;
import com.hp.opr.util.api.logger.Logger;
import com.mercury.am.bac.core.ui.utils.user.WebUserInfo;
import com.mercury.am.bac.core.ui.utils.user.WebUserInfoFactory;
import com.mercury.topaz.tmc.util.TMCUtil;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;

/**
 * A class that manages the current user info resolution from the request.<br>
 * The data in this class is fetched from these places:<br>
 * <ul>
 * <li><b>BSM user info:</b>:
 * The fields of this bean are resolved from the BSM WebUserInfo object.</li>
 * <li><b>L10NUtils:</b> the user locale.</li>
 * <li><b>Resource bundle:</b> date and time formats for the user locale.</li>
 * </ul>
 * 
 * 
 */
public class SessionUserInfoBean implements UserInfoProvider {

	// Logger
	private static final Logger s_log = Logger
			.get(SessionUserInfoBean.class);

	// Resolve/update state indicator
	private boolean m_initialized = false;

	// The BSM object that holds the info about the current user as resolved
	// by BSM internal authentication logic
	private WebUserInfo m_userInfo = null;

	// The locale that is matching the session user
	private Locale m_userLocale = null;

	// The resource bundle for the current set locale:
	private ResourceBundle m_resourceBundle = null;

	// the bundle control used to load the resource bundle:
	private static final OprResourceBundleControl BUNDLE_CONTROL = new OprResourceBundleControl();

	private static final String BUNDLE_NAME = "com.hp.opr.common.l10n.messages";

	// --------- Implementation of the UserInfoProvider interface
	// -----------

	@Override
	public Locale getLocale() {
		return m_userLocale;
	}

	@Override
	public int getUserId() {
		assertThatUserInfoExists();
		return m_userInfo.getUserID();
	}

	@Override
	public String getUserName() {
		assertThatUserInfoExists();
		return m_userInfo.getUserName();
	}

	@Override
	public TimeZone getUserTimeZone() {
		assertThatUserInfoExists();
		return m_userInfo.getUserTimeZone();
	}

	@Override
	public String getDateFormat() {
		return getResourceBundle().getString("opr.fx.date.dateformat");
	}

	@Override
	public String getTimeFormat() {
		return getResourceBundle().getString("opr.fx.date.timeformat");
	}

	@Override
	public String getDateTimeFormat() {
		return getResourceBundle().getString("opr.fx.date.datetimeformat.short");
	}

	@Override
	public int getActiveCustomerId() {
		assertThatUserInfoExists();
		int customerId = m_userInfo.getActiveCustomerID();
		if (customerId < 0) {
			// Only when in MMS we should throw exception on invalid customer ID!
			if (TMCUtil.isMMS()) {
				IllegalStateException exception = new IllegalStateException("Invalid customer id ("
						+ customerId + ") determined. You may have to re-login");
				s_log.error(exception);
				throw exception;
			}
			s_log.debug("Invalid customer id (" + customerId + ") determined. " +
							"Using Default customer Id.");
			return PlatformConstants.DEFAULT_CUSTOMER_ID;
		}
		return customerId;
	}

    /**
     * Full user name of the logged in user.
     * @return the full user name as provided by BSM
     */
    @Override
    public String getUserFullName() {
        assertThatUserInfoExists();
        return m_userInfo.getUserFullName();
    }

	// ------------------- non interface APIs -------------------------

	public void updateUserInfo(HttpServletRequest request) {
		if (!m_initialized) {
			// Get BSM user info object and locale:
			m_userInfo = WebUserInfoFactory.getInstance()
					.create(request);
			m_userLocale = L10NUtils.getLocale(request);

			if (m_userInfo == null) {
				s_log
						.debug("Failed to get the user info from BSM (BSM session may not be available).");
				throw new IllegalStateException(
						"Failed to get the user info from BSM (BSM session may not be available).");
			}

			if (m_userLocale == null) {
				s_log.error("Failed to get locale");
				throw new IllegalStateException("Failed to get locale");
			}
			
			// Create the resource bundle:
			m_resourceBundle = ResourceBundle.getBundle(BUNDLE_NAME,
					m_userLocale, BUNDLE_CONTROL);
			
			m_initialized = true;
			if (s_log.isDebugEnabled()) {
				s_log.debug("session user info updated successfully");
				s_log.debug("user locale: " + m_userLocale);
				s_log.debug("username: " + getUserName());
				s_log.debug("user ID: " + getUserId());
			}
		}
	}

	/**
	 * The bundle that updateUserInfo created, else the one for getLocale(), which a subclass that
	 * does not run the base updateUserInfo sets itself.
	 */
	private ResourceBundle getResourceBundle() {
		return (m_resourceBundle != null) ? m_resourceBundle
				: ResourceBundle.getBundle(BUNDLE_NAME, getLocale(), BUNDLE_CONTROL);
	}

	private void assertThatUserInfoExists() {
		if (m_userInfo == null) {
			throw new IllegalStateException(
					"Trying to access user info but it does not exist");
		}
	}
}
