package com.hp.opr.common.model.historyline;

import java.util.UUID;

/**
 * <p>
 * Defines the interface for a HistoryLineComponent, which defines, how a
 * component looks like inside the HistoryLine.
 * </p>
 * 
 *
 */
public interface HistoryLineComponent {

	/**
	 * <p>
	 * Returns the label of a component.
	 * </p>
	 * 
	 * @return the label
	 */
	String getLabel();

	/**
	 * <p>
	 * Returns the id of a component.
	 * </p>
	 * 
	 * @return the id
	 */
	UUID getId();
	
}
