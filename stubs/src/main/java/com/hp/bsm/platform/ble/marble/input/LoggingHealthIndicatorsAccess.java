// Stand-in for the platform's health engine, which the program's context provides as the bean
// "ble.HealthIndicatorsAccess": it takes each health indicator value a customer submits and writes
// it to the log, as no health engine runs here.
package com.hp.bsm.platform.ble.marble.input;

import com.hp.opr.util.api.logger.Logger;

import java.util.List;

public final class LoggingHealthIndicatorsAccess implements HealthIndicatorsAccess {

    private static final Logger s_log = Logger.get(LoggingHealthIndicatorsAccess.class);

    @Override
    public void submitHIs(int customerId, List<HI> his) {
        for (HI hi : his) {
            s_log.info("Health indicator of customer ", customerId, ": CI ", hi.getCiId(), " ",
                    hi.getSubcomponentID(), " ", hi.getType(), " = ", hi.getEtiValue(), " (status ",
                    hi.getStatus(), ")");
        }
    }
}
