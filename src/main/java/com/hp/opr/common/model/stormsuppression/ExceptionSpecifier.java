/*
 * Represents one exception rule inside a BaseConfig: a filter condition, an ExceptionMode, an
 * apply order and a back-reference to the owning config. BaseConfig.addException and setExceptions
 * set that back-reference, and the public copy constructor used by BaseConfig.revertTo copies
 * condition, mode and order. cloneForSerialization keeps only the id.
 */
package com.hp.opr.common.model.stormsuppression;

import com.hp.opr.common.model.PersistentObject;
import com.hp.opr.common.model.filters.Filter;
import com.hp.opr.common.model.filters.cfg.FilterConfigDto;

import java.util.UUID;

public class ExceptionSpecifier extends PersistentObject
{
	private static final long serialVersionUID = -8572385950305252745L;

	private FilterConfigDto m_condition;
	private ExceptionMode m_exceptionMode;
	private Integer m_applyOrder;
	
	private BaseConfig m_baseConfig;
	
	/**
	 * Transient, so the field is not serialized and stays null after deserialization until it is
	 * set again.
	 */
	private transient Filter m_filter;
	
	
	public ExceptionSpecifier()
	{
		super();
	}
	
	public ExceptionSpecifier(UUID id) 
	{
	        super(id);
	}

	private ExceptionSpecifier(ExceptionSpecifier original) 
	{
		super(original.getId());
	}

	public ExceptionSpecifier(ExceptionSpecifier original, boolean isTestCase) 
	{
		super(original.getId());
		// The original must have a condition; a null one throws a NullPointerException here.
		m_condition = (FilterConfigDto) original.getCondition().cloneForSerialization();
		m_exceptionMode = original.getExceptionMode();
		m_applyOrder = original.getApplyOrder();
		// A new default BaseConfig becomes the copy's owner, so the copy holds no link back to the
		// original's config.
		m_baseConfig = new BaseConfig();
	}


	@Override
	public ExceptionSpecifier cloneForSerialization()
	{
		return new ExceptionSpecifier(this);
	}

	
	public ExceptionMode getExceptionMode() 
	{
		return m_exceptionMode;
	}
	public void setExceptionMode(ExceptionMode exceptionMode)
	{
		this.m_exceptionMode = exceptionMode;
	}

	
	public FilterConfigDto getCondition()
	{
		return m_condition;
	}
	public void setCondition(FilterConfigDto condition)
	{
		m_condition = condition;
	}
	
	public Filter getCachedRuntimeFilterInstance()
	{
		return m_filter;
	}
	
	public void setCachedRuntimeFilterInstance(Filter filter)
	{
		m_filter = filter;
	}

	public Integer getApplyOrder()
	{
		return m_applyOrder;
	}
	
	public void setApplyOrder(Integer order)
	{
		m_applyOrder = order;
	}
	
	public BaseConfig getBaseConfig()
	{
		return m_baseConfig;
	}
	
	public void setBaseConfig(BaseConfig baseConfig)
	{
		m_baseConfig = baseConfig;
	}

}
