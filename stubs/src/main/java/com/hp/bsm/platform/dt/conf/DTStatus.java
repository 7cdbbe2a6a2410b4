// Stand-in for whether a platform downtime is in force at a given time.
package com.hp.bsm.platform.dt.conf;

public enum DTStatus {
    IN_DOWNTIME, NOT_IN_DOWNTIME
}
