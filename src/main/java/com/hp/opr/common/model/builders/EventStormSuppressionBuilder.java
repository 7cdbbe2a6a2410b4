/*
 * Fills one BaseConfig through chained setters and returns that same object from build.
 * withDefaultValues and withAllValues overwrite a fixed set of fields in one step, while the
 * single-field setters change one value each. Because every method writes to the shared instance,
 * a preset called after single setters replaces the values they set for the fields it covers, so
 * presets go first in a chain. withAllValues starts from the defaults and then adds two exception
 * specifiers and start and end custom attribute maps.
 */
package com.hp.opr.common.model.builders;

import com.hp.opr.common.model.ArtifactOrigin;
import com.hp.opr.common.model.Severity;
import com.hp.opr.common.model.stormsuppression.BaseConfig;
import com.hp.opr.common.model.stormsuppression.ExceptionMode;
import com.hp.opr.common.model.stormsuppression.ExceptionSpecifier;
import com.hp.opr.common.util.CaseInsensitiveString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builder for creating a valid EventStormSuppression.BaseConfig instance with default values or some values proper for
 * testing.
 */
public class EventStormSuppressionBuilder implements Builder<BaseConfig> {

    /**
     * Single instance shared by every method; build returns it without copying, so later setter
     * calls also change a config already handed out.
     */
    private final BaseConfig m_baseConfig = new BaseConfig();

    /**
     * Creates a new builder with an empty base config.
     *
     * @return a new builder
     */
    public static EventStormSuppressionBuilder baseConfig() {
        return new EventStormSuppressionBuilder();
    }

    @Override
    public BaseConfig build() {
        return m_baseConfig;
    }

    /**
     * Sets the default values; log-only and close flags for end events default to false.
     *
     * @return this
     */
    public EventStormSuppressionBuilder withDefaultValues() {
        setDefaultValues(m_baseConfig);
        return this;
    }

    /**
     * Leaves the start and end custom attribute maps as they were, so maps set before this call
     * survive, while exceptions are reset to null below.
     */
    private void setDefaultValues(final BaseConfig baseConfig) {
        baseConfig.setEnabled(true);
        baseConfig.setLogOnlyEndEvent(false);
        baseConfig.setStartEventClosesEndEvent(false);
        baseConfig.setUpperThreshold(BaseConfig.DEFAULT_UPPER_THRESHOLD);
        baseConfig.setLowerThreshold(BaseConfig.DEFAULT_LOWER_THRESHOLD);
        baseConfig.setTimeIntervalSeconds(BaseConfig.DEFAULT_TIME_INTERVAL_SECONDS);
        baseConfig.setStartEventSeverity(BaseConfig.DEFAULT_START_EVENT_SEVERITY);
        baseConfig.setEndEventSeverity(BaseConfig.DEFAULT_END_EVENT_SEVERITY);
        baseConfig.setStartEventCategory("Internal");
        baseConfig.setEndEventCategory("Internal");
        baseConfig.setStartEventSubCategory("Event Storm Suppression");
        baseConfig.setEndEventSubCategory("Event Storm Suppression");
        baseConfig.setArtifactOrigin(ArtifactOrigin.CUSTOM);
        // Clears any list set earlier, for example by withExceptions or a previous withAllValues.
        baseConfig.setExceptions(null);
    }

    /**
     * Sets all base config parameters.
     *
     * @return this
     */
    public EventStormSuppressionBuilder withAllValues() {
        // Defaults first; this nulls exceptions, which the list built below then replaces.
        setDefaultValues(m_baseConfig);

        // Two specifiers: SHOW with apply order 0, then LOG_ONLY with apply order 1; only mode and
        // order are set on each.
        List<ExceptionSpecifier> exceptions = new ArrayList<>();
        ExceptionSpecifier ex = new ExceptionSpecifier();
        ex.setExceptionMode(ExceptionMode.SHOW);
        ex.setApplyOrder(0);
        exceptions.add(ex);
        ex = new ExceptionSpecifier();
        ex.setExceptionMode(ExceptionMode.LOG_ONLY);
        exceptions.add(ex);
        // The second specifier is added before its order is set; the list holds the same
        // reference, so order 1 still shows up in the stored list.
        ex.setApplyOrder(1);
        m_baseConfig.setExceptions(exceptions);

        // Two separate HashMap instances with identical entries are built, one passed for start
        // events and one for end events.
        Map<CaseInsensitiveString, String> cas;
        cas = new HashMap<>();
        cas.put(new CaseInsensitiveString("key1"), "value1");
        cas.put(new CaseInsensitiveString("key2"), "value2");
        m_baseConfig.setStartEventCas(cas);
        cas = new HashMap<>();
        cas.put(new CaseInsensitiveString("key1"), "value1");
        cas.put(new CaseInsensitiveString("key2"), "value2");
        m_baseConfig.setEndEventCas(cas);

        return this;
    }

    //
    //================= Usual builder methods =================
    //

    /**
     * @return this
     */
    public EventStormSuppressionBuilder withEnabled(final Boolean value) {
        // Takes a Boolean, so null is passed on to the config as is.
        m_baseConfig.setEnabled(value);
        return this;
    }

    /**
     * @return this
     */
    public EventStormSuppressionBuilder withLogOnlyEndEvent(final Boolean value) {
        m_baseConfig.setLogOnlyEndEvent(value);
        return this;
    }

    /**
     * @return this
     */
    public EventStormSuppressionBuilder withStartEventClosesEndEvent(final Boolean value) {
        m_baseConfig.setStartEventClosesEndEvent(value);
        return this;
    }

    /**
     * @return this
     */
    public EventStormSuppressionBuilder withUpperThreshold(final int value) {
        // Stored as given, without comparison to the lower threshold set by withLowerThreshold.
        m_baseConfig.setUpperThreshold(value);
        return this;
    }

    /**
     * @return this
     */
    public EventStormSuppressionBuilder withLowerThreshold(final int value) {
        m_baseConfig.setLowerThreshold(value);
        return this;
    }

    /**
     * @return this
     */
    public EventStormSuppressionBuilder withTimeIntervalSeconds(final int value) {
        m_baseConfig.setTimeIntervalSeconds(value);
        return this;
    }

    /**
     * @return this
     */
    public EventStormSuppressionBuilder withExceptions(final List<ExceptionSpecifier> value) {
        // Replaces any list set by withAllValues; passing null clears it, the same as
        // withDefaultValues does.
        m_baseConfig.setExceptions(value);
        return this;
    }

    /**
     * @return this
     */
    public EventStormSuppressionBuilder withStormStartEventSeverity(final Severity value) {
        // Overrides BaseConfig.DEFAULT_START_EVENT_SEVERITY only when called after a preset; a
        // later preset restores the default.
        m_baseConfig.setStartEventSeverity(value);
        return this;
    }

    /**
     * @return this
     */
    public EventStormSuppressionBuilder withStormEndEventSeverity(final Severity value) {
        m_baseConfig.setEndEventSeverity(value);
        return this;
    }

    /**
     * @return this
     */
    public EventStormSuppressionBuilder withStormStartEventCategory(final String value) {
        m_baseConfig.setStartEventCategory(value);
        return this;
    }

    /**
     * @return this
     */
    public EventStormSuppressionBuilder withStormEndEventCategory(final String value) {
        m_baseConfig.setEndEventCategory(value);
        return this;
    }

    /**
     * @return this
     */
    public EventStormSuppressionBuilder withStormStartEventCas(final Map<CaseInsensitiveString, String> value) {
        // The map is passed on as given; keys are CaseInsensitiveString, as in the maps built by
        // withAllValues.
        m_baseConfig.setStartEventCas(value);
        return this;
    }

    /**
     * @return this
     */
    public EventStormSuppressionBuilder withStormEndEventCas(final Map<CaseInsensitiveString, String> value) {
        m_baseConfig.setEndEventCas(value);
        return this;
    }

    /**
     * @return this
     */
    public EventStormSuppressionBuilder withStormStartEventSubCategory(final String value) {
        m_baseConfig.setStartEventSubCategory(value);
        return this;
    }

    /**
     * @return this
     */
    public EventStormSuppressionBuilder withStormEndEventSubCategory(final String value) {
        // Like the other setters it writes one field and returns this; a later preset would reset
        // it to "Event Storm Suppression".
        m_baseConfig.setEndEventSubCategory(value);
        return this;
    }

}
