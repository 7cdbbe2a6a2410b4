/*
 * Checked exception thrown when a table that is about to receive copied rows already contains
 * rows.
 */
package com.hp.opr.hibernate.hbm2ddl;

public class NotEmptyTableException extends Exception {

	private static final long serialVersionUID = 225565223660006731L;

	public NotEmptyTableException(String msg) {
		super(msg);
	}
}
