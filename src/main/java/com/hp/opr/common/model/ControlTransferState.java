/*
 * States a control transfer can hold; ControlTransferInfo stores them by name.
 */
package com.hp.opr.common.model;

public enum ControlTransferState {

	REQUESTED,
	TRANSFERRED,
	CANCEL_REQUESTED,
	CANCELLED,
	FAILED,
	EXPIRED,
	UNDEFINED;
	
}
