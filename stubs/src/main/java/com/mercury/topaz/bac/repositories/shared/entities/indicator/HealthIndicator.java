// Stand-in for the platform's health indicator entry, an event type indicator that also feeds the
// health of its CI (see Indicator).
package com.mercury.topaz.bac.repositories.shared.entities.indicator;

public class HealthIndicator extends EventTypeIndicator {

    public HealthIndicator() {
        setHealthIndicator(true);
    }
}
