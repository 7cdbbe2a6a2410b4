/*
 * A Filter that can also pass itself to a FilterExtension visitor.
 */
package com.hp.opr.common.model.filters;

public interface ExtensibleFilter extends Filter {
	
	public void accept(FilterExtension extension);

}
