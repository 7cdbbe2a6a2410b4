// Stand-in for the platform's health engine input (the bean "ble.HealthIndicatorsAccess"): it takes
// a customer's health indicator values.
package com.hp.bsm.platform.ble.marble.input;

import java.util.List;

public interface HealthIndicatorsAccess {

    void submitHIs(int customerId, List<HI> his) throws Exception;
}
