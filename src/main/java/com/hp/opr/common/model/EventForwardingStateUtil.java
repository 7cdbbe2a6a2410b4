package com.hp.opr.common.model;

/**
 * This is a util class to help transform a ForwardingState value into a ControlTransferState value.
 * 
 */
public final class EventForwardingStateUtil {

    private EventForwardingStateUtil() {
        // utility class, no instances
    }

    /**
     * This method converts ForwardingState into the name of a ControlTransferState enum.
     * 
     * @param fwdState
     *            to be converted
     * @return name of the converted ControlTransferState value
     */
    public static String transformForwardingState(ForwardingState fwdState) {
        // Returns the enum name as a String, not the ControlTransferState itself.
        String cttState;
        // A missing forwarding state is reported as UNDEFINED rather than failing.
        if (fwdState == null) {
            cttState = ControlTransferState.UNDEFINED.name();
        } else {
            switch (fwdState) {

                case QUEUED:
                    cttState = ControlTransferState.REQUESTED.name();
                    break;
                // FORWARDED, ORIGINATED and RECEIVED all map to TRANSFERRED, so the mapping cannot
                // be reversed.
                case FORWARDED:
                    cttState = ControlTransferState.TRANSFERRED.name();
                    break;
                case ORIGINATED:
                    cttState = ControlTransferState.TRANSFERRED.name();
                    break;
                case RECEIVED:
                    cttState = ControlTransferState.TRANSFERRED.name();
                    break;
                case CANCEL_REQUESTED:
                    cttState = ControlTransferState.CANCEL_REQUESTED.name();
                    break;
                case CANCELLED:
                    cttState = ControlTransferState.CANCELLED.name();
                    break;
                case FAILED:
                    cttState = ControlTransferState.FAILED.name();
                    break;
                case EXPIRED:
                    cttState = ControlTransferState.EXPIRED.name();
                    break;

                // Any ForwardingState constant not listed above also maps to UNDEFINED.
                default:
                    cttState = ControlTransferState.UNDEFINED.name();
                    break;
            }
        }
        return cttState;
    }

}
