package com.hp.opr.common.event;

import java.util.Set;

/**
 * Provide gettable and settable event attributes.
 * 
 * Clients of this service should not cache the returned set of attributes,
 * because these might change (adding new custom attributes). Instead
 * consumers should register themselves with this service and should react on
 * attribute list changes.
 */
public interface EventAttrListService
{

   /**
    * Context for which attribute lists should be provided.
    */
   public static enum Context
   {
      /** In-Memory DB */
      IMDB(false),

      /** SBEC: correlation relator attributes */
      SBEC_RELATORS(true),

      /** SBEC: attributes readable in the correlation engine */
      SBEC_READABLE(true),

      /** TBEA modifiable attributes */
      TBEA_MODIFIABLE(false);

      /**
       * True marks contexts whose attribute set also includes the custom attributes configured at
       * runtime.
       */
      private final boolean m_withCas;

      private Context(boolean withCas)
      {
         m_withCas = withCas;
      }

      public boolean withCas()
      {
         return m_withCas;
      }
   }

   /**
    * Get the gettable attributes for the given context.
    * 
    * @param ctx context
    * 
    * @return gettable attributes for context
    */
   Set<GettableEventAttr<?>> gettableAttrs(Context ctx);

   /**
    * Get the settable attributes for the given context.
    * 
    * @param ctx context
    * 
    * @return settable attributes for context
    */
   Set<SettableEventAttr<?>> settableAttrs(Context ctx);

   /**
    * Register a handler for changes of the attributes provided for the given
    * context.
    * 
    * @param ctx context to register
    * @param handler change-handler
    */
   void register(Context ctx, ChangeHandler handler);

   /**
    * Remove a change-handler for the given context.
    * 
    * @param ctx context
    * @param handler handler
    */
   void unregister(Context ctx, ChangeHandler handler);

   /**
    * Handler for changes of EventAttribute sets
    */
   public static interface ChangeHandler
   {
      /**
       * Called if the event Attribute set for the given context changed.
       * 
       * @param ctx changed context
       */
      void changed(Context ctx);
   }
}
