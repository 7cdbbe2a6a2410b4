/*
 * Serves a fixed attribute list for each context from static arrays. Contexts whose withCas is
 * true also get custom attributes read from the configuration key opr.available.cas. Change
 * handlers are kept per context, and a configuration listener calls them when that key changes.
 * init must run before the listener is attached, and destroy detaches it and drops every handler.
 * Each query builds a new set, so callers may change the result without affecting later calls.
 */
package com.hp.opr.common.event;

import com.hp.opr.common.util.CaseInsensitiveString;
import com.hp.opr.platform.api.PlatformConstants;
import com.hp.opr.platform.api.config.Configuration;
import com.hp.opr.platform.api.config.ConfigurationListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EventAttrListServiceImpl implements EventAttrListService
{

   private final Configuration                                                                   m_config;
   private final ConfigurationListener                                                           m_listener;
   /**
    * Holds one handler set for each context from construction onward. Because a HashSet is used, a
    * handler registered twice is kept only once.
    */
   private final Map<EventAttrListService.Context, Set<EventAttrListService.ChangeHandler>>      m_registrations  = new HashMap<EventAttrListService.Context, Set<EventAttrListService.ChangeHandler>>();

   private static GettableEventAttr<?>[]                                                         s_specialImdbAttrs;
   private static GettableEventAttr<?>[]                                                         s_sbecRelatorAttrs;
   private static GettableEventAttr<?>[]                                                         s_sbecReadableAttrs;
   private static SettableEventAttr<?>[]                                                         s_tbeaModifiableAttrs;

   /**
    * The arrays are filled once, at class initialization, and are only read afterwards.
    */
   static
   {
      s_specialImdbAttrs = new GettableEventAttr<?>[] { EventAttr.TIME_RECEIVED, EventAttr.TIME_CREATED,
            EventAttr.NODEHINTS_HINT, EventAttr.RELATED_CI_HINT, EventAttr.ETI_HINT, EventAttr.MATCHINFO_CONDITION_ID };

      s_sbecRelatorAttrs = new GettableEventAttr<?>[] { EventAttr.TITLE, EventAttr.STATE, EventAttr.SEVERITY,
            EventAttr.CATEGORY, EventAttr.SUB_CATEGORY, EventAttr.TYPE, EventAttr.OM_SERVICE_ID,
            EventAttr.RELATED_CI_ID, EventAttr.NODE_ID, EventAttr.SOURCE_CI_ID, EventAttr.APPLICATION,
            EventAttr.OBJECT, EventAttr.KEY, EventAttr.ETI_INDICATOR_ID, EventAttr.ETI_VALUE_ID,
            EventAttr.SUBCOMPONENT_ID, EventAttr.RECEIVED_ON_CI_DOWNTIME };

      s_sbecReadableAttrs = new GettableEventAttr<?>[] { EventAttr.TIME_RECEIVED, EventAttr.STATE, EventAttr.KEY,
            EventAttr.SEVERITY, EventAttr.PRIORITY, EventAttr.TIME_CREATED, EventAttr.TITLE, EventAttr.DESCRIPTION,
            EventAttr.CATEGORY, EventAttr.SUB_CATEGORY, EventAttr.NODEHINTS_HINT, EventAttr.RELATED_CI_TYPE,
            EventAttr.RELATED_CI_HINT, EventAttr.SOURCE_CI_HINTS_HINT, EventAttr.SUBCOMPONENT_ID, EventAttr.ETI_HINT,
            EventAttr.TYPE, EventAttr.OM_SERVICE_ID, EventAttr.APPLICATION, EventAttr.OBJECT };

      s_tbeaModifiableAttrs = new SettableEventAttr<?>[] { EventAttr.TITLE, EventAttr.DESCRIPTION, EventAttr.SOLUTION,
            EventAttr.STATE, EventAttr.SEVERITY, EventAttr.PRIORITY };
   }

   public EventAttrListServiceImpl(Configuration config)
   {
      m_config = config;

      // initialize registrations map
      for (final EventAttrListService.Context ctx : EventAttrListService.Context.values())
      {
         m_registrations.put(ctx, new HashSet<EventAttrListService.ChangeHandler>());
      }

      m_listener = new ConfigurationListener()
      {
         public void configurationUpdated(String key)
         {
            // Only this key triggers notification, and only handlers of contexts whose lists
            // include custom attributes are called.
            if ("opr.available.cas".equals(key))
            {
               for (final EventAttrListService.Context ctx : EventAttrListService.Context.values())
               {
                  if (ctx.withCas())
                  {
                     notifyChange(ctx);
                  }
               }
            }
         }
      };
   }

   public void init()
   {
      // A null configuration is tolerated: no listener is attached and no custom attributes are
      // ever added.
      if (m_config != null)
      {
         m_config.addConfigurationListener(m_listener);
      }
   }

   public void destroy()
   {
      if (m_config != null)
      {
         m_config.removeConfigurationListener(m_listener);
      }
      // The sets are cleared rather than their keys removed, so register and unregister still work
      // after destroy.
      for (final EventAttrListService.Context ctx : EventAttrListService.Context.values())
      {
         m_registrations.get(ctx).clear();
      }
   }

   @Override
   public Set<GettableEventAttr<?>> gettableAttrs(Context ctx)
   {
      final Set<GettableEventAttr<?>> result = new HashSet<GettableEventAttr<?>>();
      // An attribute that appears in several arrays is added only once, because the result is a
      // set.
      if (ctx == EventAttrListService.Context.IMDB)
      {
         for (final GettableEventAttr<?> attr : s_specialImdbAttrs)
         {
            result.add(attr);
         }
         // imdb should also contain sbec relator attributes
         for (final GettableEventAttr<?> attr : s_sbecRelatorAttrs)
         {
            result.add(attr);
         }
      }
      else if (ctx == EventAttrListService.Context.SBEC_RELATORS)
      {
         for (final GettableEventAttr<?> attr : s_sbecRelatorAttrs)
         {
            result.add(attr);
         }
      }
      else if (ctx == EventAttrListService.Context.SBEC_READABLE)
      {
         for (final GettableEventAttr<?> attr : s_sbecReadableAttrs)
         {
            result.add(attr);
         }
      }
      else
      {
         // TBEA_MODIFIABLE and a null context both end here, since that context has only settable
         // attributes.
         throw new IllegalArgumentException("Unsupported context " + ctx);
      }

      // IMDB has withCas false, so it never receives custom attributes even though it includes the
      // relator list.
      if (ctx.withCas() && m_config != null)
      {
         String availableCas = m_config.getConfigValue("opr.available.cas", PlatformConstants.DEFAULT_CUSTOMER_ID);
         // A missing value is read as an empty string, which splits into one empty entry that the
         // loop then skips.
         if (availableCas == null)
            availableCas = "";
         // Entries are separated by semicolons and empty entries are skipped, so the value a;;b
         // yields custom attributes for a and b.
         final String[] cas = availableCas.split(";");
         for (final String ca : cas)
         {
            if (!ca.isEmpty())
            {
               result.add(EventAttr.customAttr(new CaseInsensitiveString(ca)));
            }
         }
      }
      return result;
   }

   @Override
   public Set<SettableEventAttr<?>> settableAttrs(Context ctx)
   {
      final Set<SettableEventAttr<?>> result = new HashSet<SettableEventAttr<?>>();
      // Only TBEA_MODIFIABLE has settable attributes, and its list never gets custom attributes.
      if (ctx == EventAttrListService.Context.TBEA_MODIFIABLE)
      {
         for (final SettableEventAttr<?> attr : s_tbeaModifiableAttrs)
         {
            result.add(attr);
         }
         return result;
      }
      else
      {
         throw new IllegalArgumentException("Unsupported context " + ctx);
      }
   }

   @Override
   public void register(Context ctx, ChangeHandler handler)
   {
      m_registrations.get(ctx).add(handler);
   }

   @Override
   public void unregister(Context ctx, ChangeHandler handler)
   {
      // Removing a handler that was never registered has no effect.
      m_registrations.get(ctx).remove(handler);
   }

   private void notifyChange(Context ctx)
   {
      // Handlers run synchronously, on the thread that delivered the configuration update, in
      // HashSet iteration order.
      for (final ChangeHandler chdl : m_registrations.get(ctx))
      {
         chdl.changed(ctx);
      }
   }
}
