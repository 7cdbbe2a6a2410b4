/*
 * Customer-scoped persistent automation rule with a purpose, label, description, active flag,
 * duration, maximum executions, a condition reference and an ordered list of actions. The rule
 * owns its actions: setActions and addAction point each action back to this rule, and an action
 * uses that link to work out its list index. matches builds a Filter from the condition once
 * through an MTFilterProvider and caches it until setCondition replaces the condition.
 * cloneForSerialization copies only the scalar fields, so the copy holds no action list pointing
 * back to the rule.
 */
package com.hp.opr.common.model.automation;

import com.hp.opr.common.model.PersistentCustomerObject;
import com.hp.opr.common.model.PersistentObject;
import com.hp.opr.common.model.filters.Filter;
import com.hp.opr.common.model.filters.FilterContext;
import com.hp.opr.common.model.filters.access.MTFilterProvider;
import com.hp.opr.common.model.filters.cfg.FilterConfigReference;
import com.hp.opr.common.model.historyline.HistoryLineComponent;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AutomationRule extends PersistentCustomerObject implements HistoryLineComponent
{
  private static final long serialVersionUID = 5955243607944217848L;

  private AutomationPurpose m_purpose;
  private String m_label;
  private String m_description;
  private Boolean m_active;
  private Integer m_duration;
  private Integer m_maxExecutions;
  private FilterConfigReference m_condition;

  private List<AutomationRuleAction> m_actions = new ArrayList<>();


  /**
   * Transient, so this is null after deserialization and the next matches call rebuilds it.
   */
  private transient Filter m_filter;

  public AutomationRule()
  {
    // nothing to do
  }

  public AutomationRule(final UUID id)
  {
    super(id);
    // Only the id constructors set active to false; the no-arg constructor leaves it null.
    m_active = false;
  }

  public AutomationRule(final UUID id, final Integer version)
  {
    super(id);
    setVersion(version);
    m_active = false;
  }

  private enum AsClone
  {
    MARKER
  }


  /**
   * dedicated ctor for clone-for-db-operation
   *
   * @param orig original to copy from
   * @param asClone marker to prevent confusion
   */
  @SuppressWarnings("unused")
  private AutomationRule(final AutomationRule orig, final AsClone asClone)
  {
    // The copy leaves out the condition and the cached filter, and its action list is the empty
    // initial list.
    super(orig.getId());
    setVersion(orig.getVersion());

    m_purpose = orig.getPurpose();
    m_label = orig.getLabel();
    m_description = orig.getDescription();
    m_active = orig.getActive();
    m_duration = orig.getDuration();
    m_maxExecutions = orig.getMaxExecutions();
  }


  public AutomationPurpose getPurpose()
  {
    return m_purpose;
  }


  public void setPurpose(final AutomationPurpose purpose)
  {
    m_purpose = purpose;
  }

  @Override
  public String getLabel()
  {
    return m_label;
  }

  public void setLabel(final String label)
  {
    this.m_label = label;
  }

  public Boolean getActive()
  {
    return m_active;
  }

  public Boolean isActive()
  {
    // Returns a Boolean, so a caller that unboxes it must handle null.
    return m_active;
  }

  public void setActive(final Boolean active)
  {
    this.m_active = active;
  }

  public String getDescription()
  {
    return m_description;
  }

  public void setDescription(final String description)
  {
    this.m_description = description;
  }

  public Integer getDuration()
  {
    return m_duration;
  }

  public void setDuration(final Integer duration)
  {
    this.m_duration = duration;
  }

  public Integer getMaxExecutions()
  {
    return m_maxExecutions;
  }

  public void setMaxExecutions(final Integer maxExecutions)
  {
    this.m_maxExecutions = maxExecutions;
  }

  public FilterConfigReference getCondition()
  {
    return m_condition;
  }

  public void setCondition(final FilterConfigReference filterConfig)
  {
    // A null argument is ignored and the old condition and cached filter stay in place, so this
    // setter cannot clear the condition.
    if (filterConfig == null)
    {
      return;
    }

    this.m_condition = filterConfig;
    m_filter = null;
  }

  public List<AutomationRuleAction> getActions()
  {
    return m_actions;
  }

  public void setActions(final List<AutomationRuleAction> actions)
  {
    if (actions != null)
    {
      // An action with no rule is adopted, and one owned by another rule throws. Actions checked
      // before the failing one stay adopted. For example, with [a with no rule, b of rule R2], a
      // points to this rule after the exception while m_actions is unchanged.
      for (final AutomationRuleAction action : actions)
      {
        final AutomationRule rule = action.getRule();

        if (rule == null)
        {
          action.setRule(this);
        }
        else if (rule != this)
        {
          throw new IllegalArgumentException("some actions are contained in another processing rule");
        }
      }
    }

    // The given list itself is stored, and null is accepted.
    this.m_actions = actions;
  }

  @Override
  public PersistentObject cloneForSerialization()
  {
    return new AutomationRule(this, AsClone.MARKER);
  }

  public void addAction(final AutomationRuleAction action)
  {
    if (action != null)
    {
      // Unlike setActions, this reassigns an action that another rule owns without any check and
      // does not remove it from that rule's list.
      action.setRule(this);
      m_actions.add(action);
    }
  }

  public boolean matches(final ReadOnlyEvent event, final MTFilterProvider filterProvider)
  {
    return matches(event, filterProvider, null);
  }

  public boolean matches(final ReadOnlyEvent event, final MTFilterProvider filterProvider, final FilterContext context)
  {
    if (m_filter == null)
    {
      // Built on the first call using the rule's customer id, then reused until setCondition
      // replaces the condition.
      m_filter = filterProvider.getFilter(m_condition, this.getCustomerId().intValue());
    }

    if (context == null)
    {
      // Customer ids are compared first, so the filter never runs for another customer's events. A
      // null context selects the filter's one-argument matches.
      return this.getCustomerId().equals(event.getCustomerId()) && m_filter.matches(event);
    }
    else
    {
      return this.getCustomerId().equals(event.getCustomerId()) && m_filter.matches(event, context);
    }
  }

  @Override
  public String toString() {
    // Produces text such as ProcessingRule{name='Disk alerts'}.
    final StringBuilder sb = new StringBuilder("ProcessingRule{");
    sb.append("name='").append(getLabel()).append('\'');
    sb.append('}');
    return sb.toString();
  }
}
