/*
 * Checked exception that EventSetQuery.execute declares, carrying a message and optionally the
 * underlying cause.
 */
package com.hp.opr.common.imdb;

public class InMemDbException extends Exception {

	private static final long serialVersionUID = -1586664886653813439L;

	public InMemDbException(String msg) {
		super(msg);
	}

	public InMemDbException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
