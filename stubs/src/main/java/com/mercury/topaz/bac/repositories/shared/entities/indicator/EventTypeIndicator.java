// Stand-in for the platform's event type indicator entry (see Indicator).
package com.mercury.topaz.bac.repositories.shared.entities.indicator;

public class EventTypeIndicator extends Indicator {
}
