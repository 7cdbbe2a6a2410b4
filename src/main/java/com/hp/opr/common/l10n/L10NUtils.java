package com.hp.opr.common.l10n;

import com.hp.opr.util.api.logger.Logger;
import com.mercury.am.bac.core.ui.utils.user.WebUserInfo;
import com.mercury.am.bac.core.ui.utils.user.WebUserInfoFactory;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * An utility class, providing convenient javax.servlet.http.HttpServletRequest analysis methods related to
 * internationalization (l10n)
 * 
 * 
 */
public final class L10NUtils {

    /**
     * Static, so every locale lookup logs through this one logger, including the nested provider.
     */
    private static final Logger s_log = Logger.get(L10NUtils.class);

    // A locale may contain just the language, without the country, e.g. en, ko, ja;
    // maps such a language to a full locale

    private static final Map<String, Locale> LOCALE_MAP = new HashMap<String, Locale>();

    static {
        LOCALE_MAP.put("ko", new Locale(Locale.KOREAN.getLanguage(), Locale.KOREA.getCountry()));
        LOCALE_MAP.put("en", new Locale(Locale.ENGLISH.getLanguage(), Locale.US.getCountry()));
        LOCALE_MAP.put("ja", new Locale(Locale.JAPANESE.getLanguage(), Locale.JAPAN.getCountry()));
        LOCALE_MAP.put("fr", new Locale(Locale.FRENCH.getLanguage(), Locale.FRANCE.getCountry()));
        LOCALE_MAP.put("es", new Locale("es", "ES"));
        LOCALE_MAP.put("ru", new Locale("ru", "RU"));
        LOCALE_MAP.put("de", new Locale(Locale.GERMAN.getLanguage(), Locale.GERMANY.getCountry()));
    }

    /**
     * Static helpers only; never instantiated.
     */
    private L10NUtils() {
    }

    /**
     * Gets the locale of the client, from the HTTP request.
     * 
     * @return Locale
     */
    public static Locale getLocale() {
        RequestAttributes requestAttributes = null;
        try {
            // Spring throws IllegalStateException when no request is bound to this thread. That
            // case is handled like a non-servlet request below.
            requestAttributes = RequestContextHolder.currentRequestAttributes();
        } catch (IllegalStateException e) {
            // ignore
        }
        if (requestAttributes != null
                && requestAttributes instanceof ServletRequestAttributes) {
            HttpServletRequest request = ((ServletRequestAttributes) requestAttributes)
                    .getRequest();
            return getLocale(request);
        } else {
            s_log.warn("Can't determine locale. There is no Servlet Request available. Using system locale");
            return Locale.getDefault();
        }
    }

    /**
     * Gets the locale of the client, based on the HttpServletRequest.
     * 
     * @param request
     *            {@link HttpServletRequest}
     * @return Locale
     */
    public static Locale getLocale(HttpServletRequest request) {
        Locale locale = null;

        locale = s_bsmUserInfoProvider.getLocale(request);
        // Should use BSM user information if available
        if (locale != null) {
            // A language-only locale from user info is widened to a full one, e.g. "ko" becomes
            // ko_KR and "en" becomes en_US. A locale that already has a country is returned as is.
            if (StringUtils.isEmpty(locale.getCountry())) {
                // fallback mechanism
                String language = locale.getLanguage();
                Locale language_country = LOCALE_MAP.get(language);
                // detected an invalid Locale object. Fix!
                if (language_country != null) {
                    s_log.debug("detected a simplified locale: using " + language_country
                            + " instead of " + locale);
                    locale = language_country;
                }
            }
        } else {
            s_log.warn("Failed to get the locale from BSM: user info is not available. ");
            // Try to get it from the request
            if (request != null) {
                s_log.info("Using the locale directly from the request");
                // By the servlet contract this is taken from Accept-Language, or is the server
                // default when that header is absent. It is never null.
                locale = request.getLocale();
            } else {
                s_log.info("HTTP request is not provided. Using default system locale.");
                locale = Locale.getDefault();
            }
        }
        return locale;
    }

    /**
     * Package-private and not final so tests can swap in their own provider through the setter
     * below.
     */
    private static BsmUserInfoProvider s_bsmUserInfoProvider = new BsmUserInfoProvider();

    static void setBsmUserInfoProvider(BsmUserInfoProvider provider) {
        s_bsmUserInfoProvider = provider;
    }

    /**
     * Encapsulates the communication with {@link WebUserInfoFactory} in order to allow testability.
     * 
     * 
     */
    static class BsmUserInfoProvider {
        /**
         * Returns null both when no user info exists and when the factory fails. Either way the
         * caller falls through to the request or system locale.
         */
        public Locale getLocale(HttpServletRequest request) {
            WebUserInfo userInfo = null;
            try {
                userInfo = WebUserInfoFactory.getInstance().create(request);
            } catch (Exception e) {
                // Every exception from the factory is logged and swallowed, so a user-info failure
                // never stops the locale lookup.
                s_log.error(e);
                // treat the same way when create(...) returns null or throws exception
                userInfo = null;
            }
            Locale locale = null;
            if (userInfo != null) {
                locale = userInfo.getUserLocale();
            }
            return locale;
        }
    }
}
