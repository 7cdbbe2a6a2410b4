/*
 * Records a change of a String-valued property together with a server name. XStream writes the
 * previous value, current value and server as previousValue, currentValue and server.
 */
package com.hp.opr.common.model.historyline;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("forwardingInfoChange")
public class ForwardingInfoPropChange extends EventPropertyChange {
    
	private static final long serialVersionUID = 5632249464597366098L;

    @XStreamAlias("previousValue")
    private String m_prevValue;
    
    @XStreamAlias("currentValue")
    private String m_currentValue;

	@XStreamAlias("server")
	private String m_server;


	public ForwardingInfoPropChange() {
    }
	
    /**
     * All three strings are stored as given, and the server may be null.
     */
    public ForwardingInfoPropChange(String propName,
            String prevValue, String currentValue, String server, HistoryLine h) {
        super(propName, h);
        m_prevValue = prevValue;
        m_currentValue = currentValue;
		this.m_server = server;
	}

    @Override
    public Object getCurrentValue() {
        return m_currentValue;
    }

    @Override
	public Object getPreviousValue() {
        return m_prevValue;
    }

	public String getServer() {
		return this.m_server;
	}

	/**
	 * Casts to String, so other types throw ClassCastException. Neither value setter touches the
	 * server field.
	 */
	@Override
    public void setCurrentValue(Object currentValue) {
        m_currentValue = (String) currentValue;
    }

    @Override
    public void setPreviousValue(Object previousValue) {
        m_prevValue = (String) previousValue;
    }

	public void setServer(String server) {
		this.m_server = server;
	}

}
