package com.hp.opr.common.hicalculator;

/**
 * this class can register itself to the category provider to listen on new
 * categories which are configured in configuration file
 *
 */
public interface HiCategoryChangeListener {

	/**
	 * this listener can be notified if category are added to configuration
	 */
	public abstract void added(final String category);

	/**
	 * this listener can be notified if category are deleted to configuration
	 */
	public abstract void deleted(final String category);

}
