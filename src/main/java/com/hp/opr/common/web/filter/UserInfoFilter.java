package com.hp.opr.common.web.filter;

import com.hp.opr.common.web.SessionUserInfoBean;
import com.hp.opr.common.web.ThreadLocalUserIdHolder;
import com.hp.opr.util.api.logger.Logger;
import com.mercury.topaz.tmc.util.TMCUtil;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A servlet filter for updating the user info object in each incoming request.
 * 
 */
public class UserInfoFilter implements Filter {

	private static final String SAAS_LOGIN_REDIRECT_URL = "/topaz/jsp/aw/awlogin.jsp" ;
	private static final Logger s_logger = Logger.get(UserInfoFilter.class);

	// Bean that is used to store the user info received from BSM session and
	// from other sources:
	private SessionUserInfoBean m_sessionUserInfoBean;
	
	// Set to true if we are running in production environment
	private boolean m_isProductionEnv = true;
	

	/**
	 * Set the SessionUserInfoBean
	 * 
	 * @param sessionUserInfoBean
	 *            the {@link SessionUserInfoBean} this filter will use.
	 */
	public void setSessionUserInfoBean(
			SessionUserInfoBean sessionUserInfoBean) {
		this.m_sessionUserInfoBean = sessionUserInfoBean;
	}

	
	/**
	 * @param isProductionEnvironment the isProductionEnv to set
	 */
	public void setProductionEnvironment(boolean isProductionEnvironment) {
		this.m_isProductionEnv = isProductionEnvironment;
	}


	public void init(FilterConfig filterConfig) throws ServletException {
		s_logger.debug("UserInfoFilter initalized");
	}

	public void doFilter(ServletRequest servletRequest,
			ServletResponse servletResponse, FilterChain filterChain)
			throws IOException, ServletException {
		if (servletRequest instanceof HttpServletRequest
				&& servletResponse instanceof HttpServletResponse) {
			HttpServletRequest httpServletRequest = (HttpServletRequest) servletRequest;
			HttpServletResponse httpServletResponse = (HttpServletResponse) servletResponse;
			m_sessionUserInfoBean.updateUserInfo(httpServletRequest);
			
			/*
			 *  When running in production on MMS and no valid customer is
			 *  associated to the session, redirect to the login page.
			 */
			if (m_isProductionEnv && TMCUtil.isMMS()) {
				try {
					m_sessionUserInfoBean.getActiveCustomerId();
				} catch (IllegalStateException ise) {
					String redirectTo = httpServletResponse.encodeRedirectURL(SAAS_LOGIN_REDIRECT_URL);
					httpServletResponse.sendRedirect(redirectTo);
					return;
				}
				
			}
			// Expose the logged on user's name and locale to the current thread
			try {
				ThreadLocalUserIdHolder.setCurrentUserInfo(
						m_sessionUserInfoBean.getUserName(), 
						m_sessionUserInfoBean.getLocale());
				
				filterChain.doFilter(servletRequest, servletResponse);
			} finally {
				ThreadLocalUserIdHolder.setCurrentUserInfo(null, null);
			}
		} else {
			filterChain.doFilter(servletRequest, servletResponse);
		}
		
	}

	public void destroy() {
		s_logger.debug("UserInfoFilter destroyed");
	}
}
