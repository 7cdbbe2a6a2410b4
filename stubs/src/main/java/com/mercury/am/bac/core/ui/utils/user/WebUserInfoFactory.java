// Stand-in for the hosting platform's source of the signed-in web user: the sign-in stores the
// user's WebUserInfo in the HTTP session under SESSION_ATTRIBUTE, and create reads it from there.
package com.mercury.am.bac.core.ui.utils.user;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public final class WebUserInfoFactory {

    public static final String SESSION_ATTRIBUTE = WebUserInfo.class.getName();

    private static final WebUserInfoFactory s_instance = new WebUserInfoFactory();

    private WebUserInfoFactory() {
    }

    public static WebUserInfoFactory getInstance() {
        return s_instance;
    }

    /** The session's user, or null when there is no session or no one signed in to it. */
    public WebUserInfo create(HttpServletRequest request) {
        HttpSession session = request.getSession(false);
        return session == null ? null : (WebUserInfo) session.getAttribute(SESSION_ATTRIBUTE);
    }
}
