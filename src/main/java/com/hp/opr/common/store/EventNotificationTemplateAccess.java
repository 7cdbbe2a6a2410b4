/*
 * Declares operations on event notification templates: adding the default set, looking one up by
 * UUID, listing all of them, and adding or updating one.
 */
package com.hp.opr.common.store;

import com.hp.opr.common.model.automation.EventNotificationTemplate;

import java.util.Collection;
import java.util.UUID;

public interface EventNotificationTemplateAccess {
    public void addDefaultEventNotificationTemplates();
    public EventNotificationTemplate getById(UUID id);
    public Collection<EventNotificationTemplate> getAll();
    public void addOrUpdate(EventNotificationTemplate automationTemplate);
}
