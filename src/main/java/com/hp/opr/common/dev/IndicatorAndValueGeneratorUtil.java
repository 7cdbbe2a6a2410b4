package com.hp.opr.common.dev;

import com.hp.opr.common.model.Severity;
import com.mercury.topaz.bac.repositories.shared.entities.indicator.EventTypeIndicator;
import com.mercury.topaz.bac.repositories.shared.entities.indicator.HealthIndicator;
import com.mercury.topaz.bac.repositories.shared.entities.indicator.Indicator;
import com.mercury.topaz.bac.repositories.shared.entities.indicator.IndicatorValue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Builds demo indicators with random UUID ids, so equal names still get distinct ids on every
 * call.
 */
public final class IndicatorAndValueGeneratorUtil {
    private IndicatorAndValueGeneratorUtil() {
    };

    /**
     * Generates and returns demo indicator using given parameters
     * 
     * @param isHealthIndicator
     *            true for health indicators
     * @param name
     *            indicator name
     * @param nValues
     *            number of Indicator Values to be created
     * @return Indicator compatible with the list of indicators returned by
     *         IndicatorRepositoryManagerMock.getIndicators() method
     */
    public static Indicator generateIndicator(String name, int nValues, boolean isHealthIndicator) {
        // HealthIndicator is set up through the EventTypeIndicator setters, which works because it
        // is assignable to that type.
        EventTypeIndicator indicator = null;
        if (isHealthIndicator) {
            indicator = new HealthIndicator();
        } else {
            indicator = new EventTypeIndicator();
        }

        indicator.setId(UUID.randomUUID().toString());
        indicator.setCiTypeDisplayName("System");
        indicator.setCiTypeId("system");
        indicator.setDescription("Description of Event Type Indicator 1");
        // The flag is stored on the entity as well, and the mock's lookups filter and cast by it.
        indicator.setHealthIndicator(isHealthIndicator);
        indicator.setLabel(name + " Label");
        indicator.setName(name);
        indicator.setVersion(10.0);

        // add Indicator values
        List<IndicatorValue> values = new ArrayList<IndicatorValue>(nValues);
        // Only the first value is the default, and nValues 0 gives none. For example, name
        // "Default0" with three values gives Default0Value0 to Default0Value2 with order 0 to 2.
        for (int i = 0; i < nValues; i++) {
            values.add(generateIndicatorValue(name + "Value" + i, i, i == 0));
        }

        indicator.setIndicatorValues(values);

        return indicator;
    }

    /**
     * Generates and returns demo indicator value using given parameters
     * 
     * @param name
     *            string to distinguish values
     * @return IndicatorValue compatible with Indicator.getValues List
     */
    public static IndicatorValue generateIndicatorValue(String name, int orderIndex, boolean isDefault) {

        IndicatorValue value = new IndicatorValue();

        value.setId(UUID.randomUUID().toString());
        value.setDefault(isDefault);
        value.setDescription(name + " Description");
        value.setLabel(name + " Label");
        value.setName(name);
        value.setSeverity(Severity.WARNING.toString());
        value.setOrderIndex(orderIndex);
        value.setVersion(2.0);

        return value;
    }

    /**
     * Generates a list of demo indicators, alternating health and event type
     * indicators
     * 
     * @param indicatorCount
     *            to be created
     * @param valuesPerIndicator
     *            to be created
     * @param prefix
     *            of the name folowed by an Integer corresponding to the
     *            indicator number
     * @return the generated indicators
     */
    public static List<Indicator> generateIndicatorList(int indicatorCount, int valuesPerIndicator, String prefix) {
        List<Indicator> indicators = new ArrayList<Indicator>(indicatorCount);

        // Even positions become health indicators. With count 5 and prefix "Default", Default0,
        // Default2 and Default4 are health indicators, and Default1 and Default3 are event type.
        for (int i = 0; i < indicatorCount; i++) {
            Indicator generated = generateIndicator(prefix + i, valuesPerIndicator, (i % 2) == 0);
            indicators.add(generated);
        }

        return indicators;
    }
}
