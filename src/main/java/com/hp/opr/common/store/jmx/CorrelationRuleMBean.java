/*
 * Exposes administration of stored correlation rules as JMX operations, declared with Spring's
 * managed-resource annotations: loading rules from an XML file, saving them to one, listing them
 * as text, deleting all or by name, and enabling or disabling by name. Each operation opens its
 * own session from the shared session builder and works through that session's correlation rule
 * access. Operations that change data commit, and every operation closes its session in a finally
 * block. Exceptions are caught and reported in the returned string instead of being thrown. The
 * delete, enable and disable operations submit an audit entry after committing, so the audit bean
 * must be set before they are called.
 */
package com.hp.opr.common.store.jmx;

import com.hp.opr.common.audit.Audit;
import com.hp.opr.common.audit.AuditOperation;
import com.hp.opr.common.indicator.IndicatorCache;
import com.hp.opr.common.indicator.IndicatorCacheFactory;
import com.hp.opr.common.model.correlation.CorrelationRule;
import com.hp.opr.common.store.CorrelationRuleAccess;
import com.hp.opr.common.store.StoreSession;
import com.hp.opr.common.store.StoreSessionBuilder;

import java.io.CharArrayWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.springframework.jmx.export.annotation.ManagedOperation;
import org.springframework.jmx.export.annotation.ManagedOperationParameter;
import org.springframework.jmx.export.annotation.ManagedOperationParameters;
import org.springframework.jmx.export.annotation.ManagedResource;

/**
 * Registered under this object name, which is where JMX clients look up the operations below.
 */
@ManagedResource(objectName = "opr.store:name=CorrelationRuleMBean", 
        description = "Manage correlation rules")
public class CorrelationRuleMBean {

    /**
     * Shared by all operations; each call asks it for a fresh session, so no session outlives one
     * operation.
     */
    private final StoreSessionBuilder m_sessionBuilder;
    /**
     * Null when no cache factory was given; the mapper then receives null as its cache.
     */
    private final IndicatorCache m_indicatorCache;
    /**
     * Not set by the constructor; it stays null until setAuditBean is called.
     */
    private Audit m_audit;

    /**
     * The argument 1 is passed to the factory as given; the single cache it returns is reused by
     * every mapper this bean creates.
     */
    public CorrelationRuleMBean(StoreSessionBuilder store, IndicatorCacheFactory cacheFactory) {
        m_sessionBuilder = store;
        if (cacheFactory != null){
            m_indicatorCache = cacheFactory.getIndicatorCache(1);
        } else {
            m_indicatorCache = null;
        }
    }

    @ManagedOperation(description = "Load correlation rules from an XML file")
    @ManagedOperationParameters(
            @ManagedOperationParameter(
                    name = "file", 
                    description = "XML file containing sample rules"))
    public String loadRules(String file) {
        // Starts as the failure text and is replaced only after commit succeeds; on an exception
        // the class name and message are appended to this failure text.
        String message = "failed to load correlation rules\n";
        StoreSession storeSession = null;
        FileReader fileReader = null;

        try {
            storeSession = m_sessionBuilder.createSession();

            CorrelationRuleAccess crAccess = 
                    storeSession.getCorrelationRuleAccess();
            CorrelationRuleMapper mapper = 
                    new CorrelationRuleMapper(m_indicatorCache);
            fileReader = new FileReader(file);
            // The whole file is parsed into a list before any store write, so a parse error leaves
            // the store untouched.
            List<CorrelationRule> rules = mapper.readFromXML(fileReader);

            int i = 0;
            // Every parsed rule goes through addOrUpdateCorrelationRule in the same session; for a
            // file with 3 rules, i ends at 3 and the result is "3 rules loaded".
            for (CorrelationRule rule : rules) {
                crAccess.addOrUpdateCorrelationRule(rule);
                i++;
            }
            storeSession.commit();

            message = i + " rules loaded";

        } catch (Exception e) {
            message += "  exception '" + e.getClass().getName() + ": " + 
                    e.getMessage();
        } finally {
            // The session is closed only if it was created and is still open, whether the body
            // succeeded or failed.
            if (storeSession != null && storeSession.isOpen()) {
                storeSession.close();
            }
            // The reader is closed after the session; an IOException here is appended even after
            // success, giving e.g. "3 rules loaded  exception '...".
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    message += "  exception '" + e.getClass().getName() + ": " +
                            e.getMessage();
                }
            }
        }
        return message;
    }

    @ManagedOperation(description = "Save all correlation rules into an XML file")
    @ManagedOperationParameters(
            @ManagedOperationParameter(
                    name = "file", 
                    description = "XML file to save rules into"))
    public String saveRules(String file) {
        String message = "failed to save correlation rules\n";
        StoreSession storeSession = null;
        Writer wr = null;

        try {
            storeSession = m_sessionBuilder.createSession();

            CorrelationRuleAccess crAccess = 
                    storeSession.getCorrelationRuleAccess();
            CorrelationRuleMapper mapper = 
                    new CorrelationRuleMapper(m_indicatorCache);
            // This is a read only, so no commit follows; the session is simply closed in the
            // finally block.
            List<CorrelationRule> rules = crAccess.getAvailableCorrelationRules();
            wr = new FileWriter(file);

            // The mapper writes all rules in one call; the returned count is taken from the list,
            // not from what was written.
            mapper.writeToXML(wr, rules);

            // Flushing and closing inside the try sends write errors to the catch, so the failure
            // text is kept; the second close in the finally block has no effect on an already
            // closed writer.
            wr.flush();
            wr.close();

            message = rules.size() + " rules saved";

        } catch (Exception e) {
            message += "  expection '" + e.getClass().getName() + ": " + 
                    e.getMessage();
        } finally {
            if (storeSession != null && storeSession.isOpen()) {
                storeSession.close();
            }
            if (wr != null) {
                try {
                    wr.close();
                } catch (IOException e) {
                    message += "  expection '" + e.getClass().getName() + ": " +
                            e.getMessage();
                }
            }
        }
        return message;
    }

    @ManagedOperation(description = "List correlation rules")
    public String listRules() {
        String result = "";
        // The dump goes to an in-memory buffer whose text becomes the result; nothing is written
        // to disk.
        CharArrayWriter output = new CharArrayWriter();
        StoreSession storeSession = null;

        try {
            storeSession = m_sessionBuilder.createSession();
            CorrelationRuleAccess crAccess = 
                    storeSession.getCorrelationRuleAccess();
            CorrelationRuleMapper mapper = 
                    new CorrelationRuleMapper(m_indicatorCache);
            List<CorrelationRule> rules = crAccess.getAvailableCorrelationRules();
            
            mapper.dumpRules(output, rules);

            result = output.toString();
        } catch (Exception e) {
            // Unlike the other operations, the error replaces the result outright, with no failure
            // prefix.
            result = "Exception '" + e.getClass().getName() + ": " + 
                    e.getMessage();
        } finally {
            if (storeSession != null && storeSession.isOpen()) {
                storeSession.close();
            }
        }
        return result;
    }

    @ManagedOperation(description = "Delete all correlation rules")
    public String deleteRules() {
        String message = "failed to delete correlation rules\n";
        StoreSession storeSession = null;

        try {
            storeSession = m_sessionBuilder.createSession();

            CorrelationRuleAccess crAccess = 
                    storeSession.getCorrelationRuleAccess();
            // All available rules are fetched first, then deleted one by one within a single
            // session committed once.
            List<CorrelationRule> rules = crAccess.getAvailableCorrelationRules();

            int i = 0;
            for (CorrelationRule rule : rules) {
                crAccess.deleteCorrelationRule(rule);
                i++;
            }
            storeSession.commit();

            message = i + " rules deleted";

            // The audit entry is built only after commit succeeds, so it reports the count
            // actually committed.
            String auditString = "Deleted " + Integer.toString(i) + 
                    " correlation rules.";
            m_audit.submitAuditEntry(auditString, 
                                     AuditOperation.DELETE, 
                                     Audit.AuditCategory.CONFIGURATION);

        } catch (Exception e) {
            message += "  expection '" + e.getClass().getName() + ": " + 
                    e.getMessage();
        } finally {
            if (storeSession != null && storeSession.isOpen()) {
                storeSession.close();
            }
        }
        return message;
    }

    @ManagedOperation(description = "Delete a correlation rule")
    @ManagedOperationParameters(
            @ManagedOperationParameter(
                    name = "ruleName", 
                    description = "correlation rule name"))
    public String deleteRule(String ruleName) {
        String message = "failed to delete correlation rule\n";
        StoreSession storeSession = null;

        try {
            storeSession = m_sessionBuilder.createSession();

            CorrelationRuleAccess crAccess = 
                    storeSession.getCorrelationRuleAccess();

            List<CorrelationRule> rules = crAccess.getAvailableCorrelationRules();

            int i = 0;
            for (CorrelationRule rule : rules) {
                // The match is exact and case-sensitive; every rule with this name is deleted, so
                // duplicates raise the count above 1 and no match gives "0 rules deleted".
                if (rule.getName().equals(ruleName)) {
                    crAccess.deleteCorrelationRule(rule);
                    i++;
                }
            }
            storeSession.commit();

            message = i + " rules deleted";

            String auditString = "Deleted correlation rule " + ruleName;
            // An entry is submitted even when no rule matched, because the count is not checked.
            m_audit.submitAuditEntry(auditString, 
                                     AuditOperation.DELETE, 
                                     Audit.AuditCategory.CONFIGURATION);

        } catch (Exception e) {
            message += "  expection '" + e.getClass().getName() + ": " + 
                    e.getMessage();
        } finally {
            if (storeSession != null && storeSession.isOpen()) {
                storeSession.close();
            }
        }
        return message;
    }

    /**
     *  @param ruleName - name of the rule to enable
     * @return a message describing the result of the operation
     */
    @ManagedOperation(description = "Enable a correlation rule")
    @ManagedOperationParameters(
            @ManagedOperationParameter(
                    name = "ruleName", 
                    description = "correlation rule name"))
    public String enableRule(String ruleName) {

        // Delegates to the shared helper with true; disableRule passes false.
        return changeRuleIsEnabled(ruleName, true);
    }

    @ManagedOperation(description = "Disable a correlation rule")
    @ManagedOperationParameters(
            @ManagedOperationParameter(
                    name = "ruleName", 
                    description = "correlation rule name"))
    public String disableRule(String ruleName) {

        return changeRuleIsEnabled(ruleName, false);
    }

    private String changeRuleIsEnabled(String ruleName, boolean enable) {

        // The prefix joins with "able" and "abled" to form the words in both messages, e.g. "dis"
        // + "abled" gives "disabled".
        String mode = enable ? "en" : "dis"; 
        String message = "failed to " + mode + "able correlation rule\n";
        StoreSession storeSession = null;

        try {
            storeSession = m_sessionBuilder.createSession();

            CorrelationRuleAccess crAccess = 
                    storeSession.getCorrelationRuleAccess();

            List<CorrelationRule> rules = 
                    crAccess.getAvailableCorrelationRules();

            // Counts matching rules, so the result reflects how many rules carried the name, not
            // whether the flag actually changed.
            int i = 0;   //number of rules actually modified
            for (CorrelationRule rule : rules) {
                if (rule.getName().equals(ruleName)) {
                    // The flag is set on the fetched object and then written back through
                    // addOrUpdateCorrelationRule, because changing the object alone does not
                    // update the store.
                    rule.setIsEnabled(enable);
                    crAccess.addOrUpdateCorrelationRule(rule);
                    i++;
                }
            }
            // A single commit covers all matching rules; two rules named X disabled give "2 rules
            // disabled".
            storeSession.commit();

            message = i + " rules " + mode + "abled";

            final String auditString;
            if (enable) {
                auditString = "Enabled correlation rule " + ruleName;
            } else {
                auditString = "Disabled correlation rule " + ruleName;
            }
            
            // Enabling and disabling are both recorded as a change operation in the configuration
            // category; only the text differs.
            m_audit.submitAuditEntry(auditString, 
                                     AuditOperation.CHANGE, 
                                     Audit.AuditCategory.CONFIGURATION);

        } catch (Exception e) {
            message += "  expection '" + e.getClass().getName() + ": " + 
                    e.getMessage();
        } finally {
            if (storeSession != null && storeSession.isOpen()) {
                storeSession.close();
            }
        }
        return message;
    }
    
    /**
     * Supplies the audit sink; deleteRules, deleteRule and changeRuleIsEnabled call it after their
     * commits.
     */
    public void setAuditBean(Audit audit) {
        m_audit = audit;
    }

}
