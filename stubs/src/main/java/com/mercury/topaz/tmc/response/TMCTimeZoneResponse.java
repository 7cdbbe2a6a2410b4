// Stand-in for the hosting platform's answer to a user time-zone request: successful when the
// user has a time zone.
package com.mercury.topaz.tmc.response;

import java.util.TimeZone;

public class TMCTimeZoneResponse {

    private final TimeZone m_timeZone;

    public TMCTimeZoneResponse(TimeZone timeZone) {
        m_timeZone = timeZone;
    }

    public boolean isSuccess() {
        return m_timeZone != null;
    }

    public TimeZone getTimeZone() {
        return m_timeZone;
    }
}
