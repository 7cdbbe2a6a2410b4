package com.hp.opr.cmdb.api;

import java.util.List;

/**
 * The CI type hierarchy of the CMDB's class model.
 */
public interface TypeManager
{
	/**
	 * @return the type with its chain of base types, or null if the class model lacks the name
	 */
	UcmdbType getType(String name);

	/**
	 * @return the type itself first, then its base types up to the root; null for an unknown type
	 */
	List<UcmdbType> getAllBaseTypes(String name);

	/**
	 * @return true if type is base or derived from it; false if either is null
	 */
	boolean isOfTypeOrDerived(String type, String base);
}
