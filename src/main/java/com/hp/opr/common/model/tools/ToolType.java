package com.hp.opr.common.model.tools;

import java.util.Locale;

/**
 * Type of tool, e.g. a URL, an OM Agent command or a script.
 * 
 */
public enum ToolType
{
    /** 
     * Infers that the command is actually a URL. The parameters, if any,
     * must accompany the URL.
     */
    URL,

    /** infers that the tool is actually an OM agent command. */
    OM_AGENT_COMMAND,
    
    /**
     * Infers that the command is to be executed as VBScript
     */
    VB_SCRIPT,

    /**
     * Infers that the command is to be executed as JavaScript
     */
    JAVA_SCRIPT,

    /**
     * Infers that the command is to be executed as PERL
     */
    PERL,

    /**
     * Infers that the command is to be executed as WSH
     */
    WSH;
    
    /**
     * The lookup ignores case, so "url" or "Url" gives URL. A null argument throws
     * NullPointerException; an unknown name throws IllegalArgumentException.
     */
    public static ToolType fromString(String s)
    {
        return ToolType.valueOf(s.toUpperCase(Locale.ROOT));
    }
}
