// Stand-in for the setting of a platform downtime context.
package com.hp.bsm.platform.dt.conf;

public enum DTContextValue {
    YES, NO
}
