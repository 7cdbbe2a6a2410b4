package com.hp.opr.util.api.i18n;

import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Loads the project's resource bundles from properties files only. A locale without a file of its
 * own falls back to the base file, never to the bundle of the JVM's default locale, so a user gets
 * the base texts rather than those of the server's language.
 */
public class OprResourceBundleControl extends ResourceBundle.Control
{
    @Override
    public List<String> getFormats(String baseName)
    {
        if (baseName == null)
        {
            throw new NullPointerException("baseName");
        }
        return FORMAT_PROPERTIES;
    }

    @Override
    public Locale getFallbackLocale(String baseName, Locale locale)
    {
        if (baseName == null)
        {
            throw new NullPointerException("baseName");
        }
        return null;
    }
}
