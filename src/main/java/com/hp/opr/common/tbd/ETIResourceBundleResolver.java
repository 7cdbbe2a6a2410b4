package com.hp.opr.common.tbd;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Resolves input strings within ETIs.
 */
public final class ETIResourceBundleResolver
{
  /**
   * The base name of the resource bundles we are looking for.
   */
  public static final String BUNDLE_BASE_NAME = "com.hp.opr.eti.";

  /**
   * A single shared instance, so every caller uses the same bundle cache.
   */
  private static ETIResourceBundleResolver s_instance = new ETIResourceBundleResolver();

  private final Map<String, ResourceBundle> m_resourceBundleMap;

  /**
   * Cache the available bundles for later access.
   */
  private ETIResourceBundleResolver()
  {
    m_resourceBundleMap = new HashMap<String, ResourceBundle>();
  }

  /**
   * Get the localized string for the given key.
   * @param ciType name of the CI Type
   * @param eiName name of the Event Type
   * @param key key to identify the string
   * @param defaultValue to use if no localization is available
   * @param locale Locale for which to receive the string
   * @return String that is either the found localization or the default value
   */
  public static String lookup( String ciType, String eiName, String key, String defaultValue,
                               Locale locale )
  {
    return s_instance.lookupString( ciType, eiName, key, defaultValue, locale );
  }

  private String lookupString( final String ciType, final String eiName, final String key,
                               final String defaultValue, final Locale localeParam )
  {
    // If any identifier is missing, the result is an empty string, not defaultValue.
    if (ciType == null || eiName == null || key == null)
      return "";

    Locale locale = localeParam;
    if (locale == null)
      locale = Locale.getDefault();

    // For example, ciType "Node" and eiName "Disk" give "com.hp.opr.eti.Node.Disk". With en_US the
    // cache key is "com.hp.opr.eti.Node.DiskenUS". The variant is ignored.
    String bundleName = BUNDLE_BASE_NAME + ciType + "." + eiName;
    String bundleCacheKey = bundleName + locale.getLanguage() + locale.getCountry();

    ResourceBundle bundle = null;
    String result = null;
    // Loading, caching and lookup happen under one lock, so concurrent lookups run one at a time.
    synchronized (m_resourceBundleMap) {
      try {
        if (m_resourceBundleMap.containsKey( bundleCacheKey )) {
          bundle = m_resourceBundleMap.get( bundleCacheKey );
        }
        else {
          // A missing bundle throws MissingResourceException before put, so nothing is cached and
          // every later call tries to load it again.
          bundle = ResourceBundle.getBundle( bundleName, locale );
          m_resourceBundleMap.put( bundleCacheKey, bundle );
        }
        if (bundle != null)
          result = bundle.getString( key );
      }
      catch (MissingResourceException ex) {
        // nothing to do, we just return the default
      }
      finally {
        // Both a missing bundle and a missing key end here, so the caller gets defaultValue.
        if (result == null)
          result = defaultValue;
      }
    }
    return result;
  }
}
