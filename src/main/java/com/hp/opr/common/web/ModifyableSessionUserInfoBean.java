/*
 * A settable user info provider whose user, customer, name, locale and time zone start from fixed
 * defaults or are taken from another provider, and can then be changed by setters or by request
 * parameters. Its getters read only its own fields, so the BSM lookup of the parent is never used.
 * The inherited date and time format getters still work because, with no bundle created, the
 * parent loads one for the locale returned here.
 */
package com.hp.opr.common.web;

import java.util.Locale;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;

public class ModifyableSessionUserInfoBean extends SessionUserInfoBean {

    public static final int CUSTOMER_ZERO_ID = 0;

    private static final int USERID = 1;
    private static final String USERNAME = "admin";
    private static final int CUSTOMERID = 1;
    private static final String FULLNAME = "Administrator";

    private int m_userId = USERID;
    private String m_userName = USERNAME;
    private String m_fullName = FULLNAME;
    private int m_activeCustomerId = CUSTOMERID;
    private Locale m_locale = Locale.US;
    private TimeZone m_timeZone;

    {
        // Runs before either constructor body, so the copy constructor replaces this default time
        // zone.
        m_timeZone = TimeZone.getDefault();
    }

    public ModifyableSessionUserInfoBean(){}

    /**
     * Takes six values from the given provider, null or zero ones included; date and time formats
     * are not copied.
     */
    public ModifyableSessionUserInfoBean(UserInfoProvider bean) {
        m_activeCustomerId = bean.getActiveCustomerId();
        m_userId = bean.getUserId();
        m_fullName = bean.getUserFullName();
        m_userName = bean.getUserName();
        m_locale = bean.getLocale();
        m_timeZone = bean.getUserTimeZone();
    }


    @Override
    public Locale getLocale() {
        return m_locale;
    }

    public void setLocale(Locale locale) {
        m_locale = locale;
    }

    @Override
    public int getUserId() {
        return m_userId;
    }

    public void setUserId(int userId) {
        m_userId = userId;
    }

    @Override
    public String getUserName() {
        return m_userName;
    }

    public void setUserName(String userName) {
        m_userName = userName;
    }

    @Override
    public TimeZone getUserTimeZone() {
        return m_timeZone;
    }

    public void setTimeZone(TimeZone zone) {
        m_timeZone = zone;
    }

    @Override
    public int getActiveCustomerId() {
        return m_activeCustomerId;
    }

    public void setActiveCustomerId(int activeCustomerId) {
        m_activeCustomerId = activeCustomerId;
    }

    /**
     * Sets the customer id to CUSTOMER_ZERO_ID, 0, not the default of 1.
     */
    public void setCustomerZero() {
        m_activeCustomerId = CUSTOMER_ZERO_ID;
    }

    @Override
    public String getUserFullName() {
        return m_fullName;
    }

    public void setFullName(String fullName) {
        m_fullName = fullName;
    }

    /**
     * Replaces the parent's BSM lookup. A value that does not parse as an int is ignored, so
     * "customer=7&user=abc" sets customer 7 and keeps the user id.
     */
    public void updateUserInfo(HttpServletRequest request) {
        String customerIdStr = request.getParameter("customer");
        String userIdStr = request.getParameter("user");
        if (customerIdStr != null) {
            try {
                m_activeCustomerId = Integer.parseInt(customerIdStr);
            } catch (NumberFormatException e) {
                // keep the current customer id
            }
        }
        if (userIdStr != null) {
            try {
                m_userId = Integer.parseInt(userIdStr);
            } catch (NumberFormatException e) {
                // keep the current user id
            }
        }
    }
}
