/*
 * Stores and reads event notification templates through a StoreSessionImpl, and seeds one
 * predefined default template for each of email, SMS and pager. Each seeding step first queries
 * for an existing default of its type and saves a new one only if none is found. Calling
 * addDefaultEventNotificationTemplates more than once therefore adds no duplicate defaults. Seeded
 * templates get fixed ids from EventNotificationTemplate constants, so they can later be fetched
 * with getById.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.bsm.platform.notification.BSMNotificationType;
import com.hp.opr.common.model.ArtifactOrigin;
import com.hp.opr.common.model.automation.EventNotificationTemplate;
import com.hp.opr.common.store.EventNotificationTemplateAccess;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class EventNotificationTemplateAccessImpl implements EventNotificationTemplateAccess {

    private final StoreSessionImpl m_storeSession;

    public EventNotificationTemplateAccessImpl(StoreSessionImpl storeSession) {
        m_storeSession = storeSession;
    }

    @Override
    public void addDefaultEventNotificationTemplates() {
        setupDefaultEmailTemplate();
        setupDefaultSmsTemplate();
        setupDefaultPagerTemplate();
    }

    @Override
    public EventNotificationTemplate getById(UUID id) {
        Object obj = m_storeSession.get(EventNotificationTemplate.class, id);
        return null == obj ? null : (EventNotificationTemplate) obj;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Collection<EventNotificationTemplate> getAll() {
        // Returns every stored template, defaults included, with no filter and no ordering.
        return m_storeSession.createQuery("from EventNotificationTemplate").list();
    }

    @Override
    public void addOrUpdate(EventNotificationTemplate template) {
        // Hibernate's saveOrUpdate decides whether to insert or update from the entity's
        // identifier state.
        m_storeSession.saveOrUpdate(template);
    }

    private void setupDefaultEmailTemplate() {
        Criteria criteria = m_storeSession.createCriteria(EventNotificationTemplate.class);
        // Matches on the numeric type value and the defaultTemplate flag together, so non-default
        // email templates do not stop the default from being created.
        criteria.add(Restrictions.eq("type", BSMNotificationType.EMAIL.getValue()));
        criteria.add(Restrictions.eq("defaultTemplate", true));
        List<?> foundTemplates = criteria.list();
        // An existing default with any id counts as present, so nothing is saved in that case.
        if (null == foundTemplates || foundTemplates.isEmpty()) {
            EventNotificationTemplate template = new EventNotificationTemplate(EventNotificationTemplate.DEFAULT_EMAIL_TEMPLATE_ID, Integer
                    .valueOf(BSMNotificationType.EMAIL.getValue()));
            template.setLabel("Default Email Template");
            // The placeholders in <<...>> refer to event fields; SMS and pager reuse the same body
            // and subject text.
            template.setBody("<<event.title>>");
            template.setSubject("<<event.severity>>: Problem occurred on <<event.node.dnsName>>");
            template.setArtifactOrigin(ArtifactOrigin.PREDEFINED);
            // Setting the flag ensures the query above finds this template the next time seeding
            // runs.
            template.setDefaultTemplate(true);
            m_storeSession.save(template);
        }
    }

    private void setupDefaultSmsTemplate() {
        Criteria criteria = m_storeSession.createCriteria(EventNotificationTemplate.class);
        // Same check-then-seed steps as the email default, keyed on the SMS type value.
        criteria.add(Restrictions.eq("type", BSMNotificationType.SMS.getValue()));
        criteria.add(Restrictions.eq("defaultTemplate", true));
        List<?> foundTemplates = criteria.list();
        if (null == foundTemplates || foundTemplates.isEmpty()) {
            EventNotificationTemplate template = new EventNotificationTemplate(EventNotificationTemplate.DEFAULT_SMS_TEMPLATE_ID, Integer
                    .valueOf(BSMNotificationType.SMS.getValue()));
            template.setLabel("Default SMS Template");
            template.setBody("<<event.title>>");
            template.setSubject("<<event.severity>>: Problem occurred on <<event.node.dnsName>>");
            template.setArtifactOrigin(ArtifactOrigin.PREDEFINED);
            template.setDefaultTemplate(true);
            m_storeSession.save(template);
        }
    }

    private void setupDefaultPagerTemplate() {
        Criteria criteria = m_storeSession.createCriteria(EventNotificationTemplate.class);
        // Same check-then-seed steps as the email default, keyed on the pager type value.
        criteria.add(Restrictions.eq("type", BSMNotificationType.PAGER.getValue()));
        criteria.add(Restrictions.eq("defaultTemplate", true));
        List<?> foundTemplates = criteria.list();
        if (null == foundTemplates || foundTemplates.isEmpty()) {
            EventNotificationTemplate template = new EventNotificationTemplate(EventNotificationTemplate.DEFAULT_PAGER_TEMPLATE_ID, Integer
                    .valueOf(BSMNotificationType.PAGER.getValue()));
            template.setLabel("Default Pager Template");
            template.setBody("<<event.title>>");
            template.setSubject("<<event.severity>>: Problem occurred on <<event.node.dnsName>>");
            template.setArtifactOrigin(ArtifactOrigin.PREDEFINED);
            template.setDefaultTemplate(true);
            m_storeSession.save(template);
        }
    }

}
