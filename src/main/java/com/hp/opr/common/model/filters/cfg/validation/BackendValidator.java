/*
 * Rejects number-equality and long-membership conditions whose argument is named $current_user_id
 * or $current_group_ids by throwing FilterConfigException. Every other statement type keeps
 * DefaultValidator's empty check.
 */
package com.hp.opr.common.model.filters.cfg.validation;

import com.hp.opr.common.model.filters.cfg.FilterConfigException;
import com.hp.opr.common.model.filters.cfg.longint.LongIsOneIn;
import com.hp.opr.common.model.filters.cfg.number.NumberIsEqualTo;

public class BackendValidator extends DefaultValidator
{
	@Override
	public void validate(NumberIsEqualTo definition)
	{
		// The literal is the receiver of equals, so a null name simply fails the exact,
		// case-sensitive match instead of throwing.
		if ("$current_user_id".equals(definition.getArgument().getName()))
		{
			throw new FilterConfigException("Variable $current_user_id cannot be used in backend processes!");
		}
	}
	
	@Override
	public void validate(LongIsOneIn definition)
	{
		// Only the exact name $current_group_ids is checked; any other variable or list passes.
		if ("$current_group_ids".equals(definition.getArguments().getName()))
		{
			throw new FilterConfigException("Variable $current_group_ids cannot be used in backend processes!");
		}
	}
}
