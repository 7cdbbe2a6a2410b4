// Stand-in for the platform's mapping of an indicator value severity to the status value of the
// health engine (the values of ResultStatus).
package com.mercury.topaz.bac.repositories.shared.utils;

import com.mercury.am.platform.act.common.ResultStatus;

public final class RuleStatusToSeverityHelper {

    private RuleStatusToSeverityHelper() {
    }

    public static int getStatus(Severities severity) {
        ResultStatus status;
        switch (severity) {
            case CRITICAL:
                status = ResultStatus.CRITICAL;
                break;
            case MAJOR:
                status = ResultStatus.MAJOR;
                break;
            case MINOR:
                status = ResultStatus.MINOR;
                break;
            case WARNING:
                status = ResultStatus.WARNING;
                break;
            case NORMAL:
                status = ResultStatus.INFORMATIONAL;
                break;
            default:
                status = ResultStatus.NO_DATA;
                break;
        }
        return status.getValueInt();
    }
}
