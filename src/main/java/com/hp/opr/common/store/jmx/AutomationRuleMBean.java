/*
 * Exposes automation rule maintenance to JMX through Spring's annotation-driven export, registered
 * under the object name given on the class. Only deleteRules reaches the store: it opens a session
 * for the customer, deletes each rule it reads, commits, submits an audit entry and returns a
 * summary string. The remaining operations return a fixed text and use none of their arguments.
 * The session builder comes from the constructor, while the audit bean is set later through
 * setAuditBean.
 */
package com.hp.opr.common.store.jmx;

import com.hp.opr.common.audit.Audit;
import com.hp.opr.common.audit.AuditOperation;
import com.hp.opr.common.model.automation.AutomationRule;
import com.hp.opr.common.store.AutomationRuleAccess;
import com.hp.opr.common.store.StoreSession;
import com.hp.opr.common.store.StoreSessionBuilder;

import java.util.List;

import org.springframework.jmx.export.annotation.ManagedOperation;
import org.springframework.jmx.export.annotation.ManagedOperationParameter;
import org.springframework.jmx.export.annotation.ManagedOperationParameters;
import org.springframework.jmx.export.annotation.ManagedResource;

/**
 * This class Manages the deletion of Automation Rules. It is still accessed via
 * JMX. The other operations of this bean only return a notice and no longer
 * do any work.
 */
@ManagedResource(objectName = "opr.store:name=AutomationRuleMBean", description = "Manage automation rules")
public class AutomationRuleMBean {

	/**
	 * Builds the per-customer store sessions that deleteRules opens; it is set once in the
	 * constructor and never replaced.
	 */
	private final StoreSessionBuilder m_sessionBuilder;
	/**
	 * Receives the audit entry after a delete-all has been committed; it is set through
	 * setAuditBean rather than the constructor, so it must be set before deleteRules is invoked.
	 */
	private Audit m_audit;

	public AutomationRuleMBean(StoreSessionBuilder builder) {
		m_sessionBuilder = builder;
	}

	@ManagedOperation(description = "Load automation rules from an XML file")
	@ManagedOperationParameters({
			@ManagedOperationParameter(name = "customerId", description = "Customer ID"),
			@ManagedOperationParameter(name = "file", description = "XML file containing automation rules") })
	public String loadRules(int customerId, String file) {

		// Returns the fixed notice without reading customerId or file and without opening a store
		// session.
		return "We think this is no longer needed.  Contact Alex or Robin K. if you need this functionality";
	}

	@ManagedOperation(description = "Save all automation rules into an XML file")
	@ManagedOperationParameters({
			@ManagedOperationParameter(name = "customerId", description = "Customer ID"),
			@ManagedOperationParameter(name = "file", description = "XML file to save rules into") })
	public String saveRules(int customerId, String file) {

		return "We think this is no longer needed.  Contact Alex or Robin K. if you need this functionality";
	}

	@ManagedOperation(description = "List automation rules")
	@ManagedOperationParameters({

	@ManagedOperationParameter(name = "customerId", description = "Customer ID") })
	public String listRules(int customerId) {
		return "We think this is no longer needed.  Contact Alex or Robin K. if you need this functionality";
	}

	@ManagedOperation(description = "Delete all automation rules")
	@ManagedOperationParameters({

	@ManagedOperationParameter(name = "customerId", description = "Customer ID") })
	public String deleteRules(int customerId) {

		// Starts as the failure text, so any exception leaves it as the prefix of the returned
		// message.
		String message = "failed to delete automation rules\n";
		// Declared outside the try so that the finally block can close it; it stays null if
		// opening the session throws.
		StoreSession storeSession = null;
		try {
			storeSession = m_sessionBuilder.createCustomerSession(customerId);
			AutomationRuleAccess automationRuleAccess = storeSession
					.getAutomationRuleAccess();
			List<AutomationRule> rules = automationRuleAccess.getRules(null);
			// Counts the rules deleted, for both the result and the audit text; for example, three
			// rules give "3 rules deleted" and "Deleted 3 automation rules."
			int i = 0;
			for (AutomationRule rule : rules) {
				automationRuleAccess.deleteRule(rule);
			i++;	
			}
			// The commit runs only after every rule has been deleted; an exception from any
			// deleteRule call jumps to the catch and skips it.
			storeSession.commit();
			message = i + " rules deleted";
			String auditString = "Deleted " + Integer.toString(i) + " automation rules.";
			// Submitted only after the commit, as a DELETE in the CONFIGURATION category.
			m_audit.submitAuditEntry(auditString, AuditOperation.DELETE, Audit.AuditCategory.CONFIGURATION);
		} catch (Exception e) {
			// Appends the exception class and message to the failure text, so the JMX caller gets
			// a string rather than a thrown exception.
			message += "  expection '"+e.getClass().getName()+": "+e.getMessage();
		} finally {
			// Closes the session only if it was created and is still open.
			if (storeSession != null && storeSession.isOpen()) {
				storeSession.close();
			}
		}
		return message;
	}

	@ManagedOperation(description = "Delete an automation rule")
	@ManagedOperationParameters({
			@ManagedOperationParameter(name = "customerId", description = "Customer ID"),
			@ManagedOperationParameter(name = "label", description = "Automation rule label") })
	public String deleteRule(int customerId, String label) {
		return "We think this is no longer needed.  Contact Alex or Robin K. if you need this functionality";
	}

	@ManagedOperation(description = "Enable an automation rule")
	@ManagedOperationParameters({
			@ManagedOperationParameter(name = "customerId", description = "Customer ID"),
			@ManagedOperationParameter(name = "label", description = "Automation rule label") })
	public String enableRule(int customerId, String label) {
		return "We think this is no longer needed.  Contact Alex or Robin K. if you need this functionality";
	}

	@ManagedOperation(description = "Disable an automation rule")
	@ManagedOperationParameters({
			@ManagedOperationParameter(name = "customerId", description = "Customer ID"),
			@ManagedOperationParameter(name = "label", description = "Automation rule label") })
	public String disableRule(int customerId, String label) {
		// Like the other label operations, this returns the fixed notice and does not look up the
		// label.
		return "We think this is no longer needed.  Contact Alex or Robin K. if you need this functionality";
	}

	/**
	 * Setter injection for the audit bean that deleteRules uses.
	 */
	public void setAuditBean(Audit audit) {
		m_audit = audit;
	}
}
