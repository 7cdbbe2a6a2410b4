/*
 * Resolves CI type names into UcmdbType chains by reading class definitions from the CMDB class
 * model service. getType follows parent class names recursively to build a type with its base
 * chain. getAllBaseTypes flattens that chain, and isOfTypeOrDerived searches it. Only the service
 * is kept, so each call reads the model again.
 */
package com.hp.opr.cmdb.api;

import com.hp.ucmdb.api.UcmdbService;
import com.hp.ucmdb.api.classmodel.ClassDefinition;
import com.hp.ucmdb.api.classmodel.ClassModelService;

import java.util.ArrayList;
import java.util.List;

/**
 * The type manager over the class model of a CMDB service. It reads the model on each call, so it
 * sees classes added later.
 */
public class ClassModelTypeManager implements TypeManager
{
	private final ClassModelService m_classModelService;

	public ClassModelTypeManager(UcmdbService service)
	{
		m_classModelService = service.getClassModelService();
	}

	@Override
	public UcmdbType getType(String name)
	{
		ClassDefinition definition = m_classModelService.getClassDefinition(name);
		if (definition == null)
		{
			return null;
		}
		// Recurses once per ancestor; if a parent name is not in the model, getType returns null
		// and the chain simply ends there.
		UcmdbType baseType = definition.getParentClassName() == null ? null : getType(definition.getParentClassName());
		return new UcmdbType(definition.getName(), definition.getDisplayName(), baseType);
	}

	@Override
	public List<UcmdbType> getAllBaseTypes(String name)
	{
		UcmdbType type = getType(name);
		if (type == null)
		{
			return null;
		}
		List<UcmdbType> types = new ArrayList<UcmdbType>();
		// For a type B whose parent is A, which has no parent, the list is [B, A].
		for (; type != null; type = type.getBaseType())
		{
			types.add(type);
		}
		return types;
	}

	@Override
	public boolean isOfTypeOrDerived(String type, String base)
	{
		if (type == null || base == null)
		{
			return false;
		}
		// Equal names return true without reading the class model, even for a name the model does
		// not know.
		if (type.equals(base))
		{
			return true;
		}
		List<UcmdbType> types = getAllBaseTypes(type);
		if (types != null)
		{
			for (UcmdbType baseType : types)
			{
				if (baseType.getName().equals(base))
				{
					return true;
				}
			}
		}
		return false;
	}
}
