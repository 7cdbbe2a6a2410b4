/*
 * Describes the operations management authorization context: it names the context and its resource
 * bundle, hands out one integration adapter per instance, and looks up display text in that
 * bundle.
 */
package com.hp.opr.common.tascontext;

import com.hp.opr.util.api.i18n.OprResourceBundleControl;
import com.mercury.security.authorization.integration.AuthorizationContext;
import com.mercury.security.authorization.integration.IntegrationAdapter;

import java.util.Locale;
import java.util.ResourceBundle;

public class OprMgmtAuthorizationContext extends AuthorizationContext {

   private static final OprResourceBundleControl BUNDLE_CONTROL = new OprResourceBundleControl();
   private static final long serialVersionUID = 5812084980088185514L;

   public final static String CONTEXT_NAME = "OprAuthorizationContext";

   /**
    * Created on the first getIntegrationAdapter call with the locale current at that moment and
    * reused afterwards, so a later locale change does not rebuild it.
    */
   private IntegrationAdapter m_adapter;

   @Override
   public String getAuthorizationContextName() {
      return CONTEXT_NAME;
   }
   
   @Override
   public String getResourceBundleBaseName() {
      return CONTEXT_NAME;
   }

   @Override
   public IntegrationAdapter getIntegrationAdapter() {
      if (m_adapter == null) {
         m_adapter = new OprMgmtIntegrationAdapter(getLocale());
      }
      return m_adapter;
   }

   @Override
   public String getPresentationString() {
      // The display text is the bundle entry keyed by this context's name, in the context's
      // locale.
      return getMessage(getName(), getLocale());
   }
   
   public static String getMessage(String resourceId, Locale locale) {
      // The bundle base name is CONTEXT_NAME, the same value getResourceBundleBaseName reports,
      // and lookup follows OprResourceBundleControl; getString throws MissingResourceException for
      // an absent key.
      ResourceBundle messages = ResourceBundle.getBundle(CONTEXT_NAME, locale, BUNDLE_CONTROL);
      if (messages != null) {
         return messages.getString(resourceId);
      } else {
         return resourceId;
      }
   }
   
   @Override
   public boolean isLocalized() {
      return false;
   }
}
