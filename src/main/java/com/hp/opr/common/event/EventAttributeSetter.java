/*
 * Base for operations that change one settable attribute of a modifiable event, with static
 * factories choosing the concrete operation. Subclasses implement the three-argument apply, and
 * changeEnumValue gives enum setters a shared way to step a value through its constants.
 */
package com.hp.opr.common.event;

import com.hp.opr.common.model.ModifiableEvent;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;

import java.util.Map;
import java.util.UUID;

public abstract class EventAttributeSetter
{

   private SettableEventAttr<?> m_attr;

   public static EventAttributeSetter setConstantValue(SettableEventAttr<?> attr, Object value)
   {
      return new SetAttributeToConstantValue(attr, value);
   }

   public static EventAttributeSetter increaseEnum(SettableEventAttr<?> attr)
   {
      return new IncreaseEnumAttribute(attr);
   }

   public static EventAttributeSetter decreaseEnum(SettableEventAttr<?> attr)
   {
      return new DecreaseEnumAttribute(attr);
   }

   public static EventAttributeSetter setToOtherAttrValue(SettableEventAttr<?> attr, UUID srcId,
         GettableEventAttr<?> srcAttr)
   {
      return new SetAttributeToOtherAttrValue(attr, srcId, srcAttr);
   }

   protected EventAttributeSetter(SettableEventAttr<?> attr)
   {
      this.m_attr = attr;
   }

   public SettableEventAttr<?> getAttr()
   {
      return m_attr;
   }

   public void setAttr(SettableEventAttr<?> attr)
   {
      this.m_attr = attr;
   }

   protected void changeEnumValue(ModifiableEvent event, int offset)
   {
      // Finds the index of the current value by identity, starting from 0 when the value is null
      // or not a constant. It adds the offset and writes the result only when it is in range. With
      // five constants, index 4 plus 1 gives 5, so the value is kept; a null value with offset 1
      // becomes the second constant.
      final Object[] values = m_attr.getType().getEnumValues();

      final Object currentValue = m_attr.getValue(event);

      int idx = 0;
      if (currentValue != null)
      {
         for (int i = 0; i < values.length; i++)
         {
            if (currentValue == values[i])
            {
               idx = i;
               break;
            }
         }
      }
      idx += offset;

      // if we can't set it to a higher or lower value -> just keep the value
      if (idx >= 0 && idx < values.length)
      {
         m_attr.setValue(event, values[idx]);
      }
   }

   public final void apply(ModifiableEvent event)
   {
      // Passes null for both the reference events and the set id, so a setter applied this way
      // gets no referenced events.
      apply(event, null, null);
   }

   public abstract void apply(ModifiableEvent event, Map<UUID, ReadOnlyEvent> refEvents, UUID thisSetId);

}
