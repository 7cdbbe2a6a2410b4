/*
 * Moves an enum attribute one constant back in declaration order, and leaves it unchanged when it
 * is already at the first constant. The enum check runs in both the constructor and setAttr, so a
 * non-enum attribute can never be set.
 */
package com.hp.opr.common.event;

import com.hp.opr.common.model.ModifiableEvent;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;

import java.util.Map;
import java.util.UUID;

public class DecreaseEnumAttribute extends EventAttributeSetter
{

   DecreaseEnumAttribute(SettableEventAttr<?> attr)
   {
      super(attr);
      if (!attr.getType().isEnum())
      {
         throw new IllegalArgumentException("decrease requires an enum attribute");
      }
   }

   @Override
   public void apply(ModifiableEvent event, Map<UUID, ReadOnlyEvent> refEvents, UUID thisSetId)
   {
      // refEvents and thisSetId are ignored; only the event's own current value matters.
      changeEnumValue(event, -1);
   }

   @Override
   public void setAttr(SettableEventAttr<?> attr)
   {
      if (!attr.getType().isEnum())
      {
         throw new IllegalArgumentException("decrease requires an enum attribute");
      }
      super.setAttr(attr);
   }

}
