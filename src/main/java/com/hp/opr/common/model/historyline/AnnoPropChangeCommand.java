package com.hp.opr.common.model.historyline;

/**
 * <p>
 * Enumeration of allowed operations for annotation property changes.
 * </p>
 * 
 *
 */
public enum AnnoPropChangeCommand {

	/**
	 * insert operation
	 */
	INSERT,
	
	/**
	 * delete operation
	 */
	DELETE,
	
	/**
	 * update operation
	 */
	UPDATE;
	
}
