/*
 * Runs UserInfoFilter on proxies of the servlet session, request and response. The session yields
 * the signed-in user only for the WebUserInfoFactory attribute, every request method returns that
 * session, and the response records redirects. Both the filter chain and the response write to
 * m_seen, so one assertion checks the order of what happened across several runs. A second test
 * feeds request parameters to the modifiable user bean.
 */
package com.hp.opr.common.web.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.hp.opr.common.security.OperatorsWorkgroupsCache;
import com.hp.opr.common.web.ModifyableSessionUserInfoBean;
import com.hp.opr.common.web.SessionUserInfoBean;
import com.hp.opr.common.web.ThreadLocalUserBean;
import com.hp.opr.common.web.ThreadLocalUserIdHolder;
import com.mercury.am.bac.core.ui.utils.user.WebUserInfo;
import com.mercury.am.bac.core.ui.utils.user.WebUserInfoFactory;
import com.mercury.topaz.tmc.bizobjects.user.UserTBO;
import com.mercury.topaz.tmc.bizprocess.users.UsersFactory;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.Test;

class UserInfoFilterTest {

    /**
     * Filled in call order by the chain and by redirects across all filter runs, then compared as
     * one list.
     */
    private final List<String> m_seen = new ArrayList<String>();
    private final ThreadLocalUserBean m_threadUser = new ThreadLocalUserBean();

    /** Runs a request of a signed-in user working for customerId; m_seen gets what the chain saw or the redirect. */
    private void filter(int customerId) throws Exception {
        // User 7, "carol", built with Locale.FRENCH; only customerId varies between runs.
        WebUserInfo user = new WebUserInfo(7, "carol", "Carol Cole", Locale.FRENCH, TimeZone.getTimeZone("UTC"), customerId);
        HttpSession session = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {HttpSession.class},
                (p, m, a) -> WebUserInfoFactory.SESSION_ATTRIBUTE.equals(a[0]) ? user : null);
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {HttpServletRequest.class}, (p, m, a) -> session);
        HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {HttpServletResponse.class}, (p, m, a) -> {
                    if (m.getName().equals("sendRedirect")) {
                        m_seen.add("redirect " + a[0]);
                    }
                    return a[0];
                });
        UserInfoFilter filter = new UserInfoFilter();
        filter.setSessionUserInfoBean(new SessionUserInfoBean());
        // The chain records what ThreadLocalUserBean reports while the filter runs, that is, the
        // user the filter set on the thread.
        filter.doFilter(request, response, (req, resp) -> m_seen.add(
                m_threadUser.getCurrentUsername() + " " + m_threadUser.getCurrentUserId() + " " + m_threadUser.getLocale()));
    }

    @Test
    void theChainRunsAsTheSessionUserACustomerlessRequestOnAMultiTenantHostIsRedirectedAndOtherRequestsPass() throws Exception {
        UsersFactory.addUser(new UserTBO(7, "carol", "Carol Cole", null));
        OperatorsWorkgroupsCache cache = new OperatorsWorkgroupsCache();
        cache.init();
        m_threadUser.setOperatorsWorkgroupsCache(cache);
        // With this property set to "true", the run with customer -1 is redirected to the login
        // page instead of reaching the chain; it is cleared in finally.
        System.setProperty("tmc.mms", "true");
        try {
            // Customer 3 reaches the chain as "carol 7 fr_FR", although the user was built with
            // plain Locale.FRENCH.
            filter(3);
            // Customer -1 gives no chain entry, only the redirect to /topaz/jsp/aw/awlogin.jsp.
            filter(-1);
        } finally {
            System.clearProperty("tmc.mms");
        }
        ServletRequest plain = (ServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ServletRequest.class}, (p, m, a) -> null);
        // A request that is not an HTTP request goes straight down the chain, even with a null
        // response.
        new UserInfoFilter().doFilter(plain, null, (req, resp) -> m_seen.add("not http"));
        assertEquals(List.of("carol 7 fr_FR", "redirect /topaz/jsp/aw/awlogin.jsp", "not http"), m_seen);
        // Once the filter returns, the thread holds no username.
        assertNull(ThreadLocalUserIdHolder.getCurrentUsername());
    }

    @Test
    void aModifiableUserTakesCustomerAndUserFromTheRequestAndGivesTheDateFormatsOfItsLocale() {
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {HttpServletRequest.class}, (p, m, a) -> "customer".equals(a[0]) ? "3" : "9");
        ModifyableSessionUserInfoBean user = new ModifyableSessionUserInfoBean();
        user.updateUserInfo(request);
        // Expected: customer 3, user 9 and date format "MM/DD/YYYY".
        assertEquals(List.of(3, 9, "MM/DD/YYYY"), List.of(user.getActiveCustomerId(), user.getUserId(), user.getDateFormat()));
    }
}
