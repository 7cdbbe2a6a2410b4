package com.hp.opr.common.eventpriority;

import com.hp.opr.common.model.ModifiableEvent;
import com.hp.opr.common.model.Priority;
import com.hp.opr.common.model.Severity;
import com.hp.opr.common.model.readonly.ReadOnlyCIReference;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;

import java.util.Collection;

/**
 * Derives an event Priority from its severity combined with the business impact of its related CI.
 * The collection overload writes the result into each event instead of returning it.
 */
public interface EventPriorityProvider
{

  /**
   * Return the calculated priority for the provided event. If the event is null, null is returned
   * 
   * @return the Priority
   */
  Priority calculatePriority(final int customerid, final ReadOnlyEvent modifiableEvent);

  /**
   * Returns the calculated priority for the provided severity and related CI. If any of them is null, NONE is returned
   */
  Priority calculatePriority(final int customerid, final Severity severity, final ReadOnlyCIReference relatedCi);

  /**
   * Fill the priority value of the ModifiableEvent. If the event has no related CI or the CI has no id, the priority is set to NONE
   * 
   */
  void calculatePriority(final int customerId, final Collection<ModifiableEvent> events);

}
