package com.hp.opr.util.api.logger;

import org.apache.log4j.Level;

/**
 * The logger of the project. Each level method takes the parts of one message, which are joined
 * into one text only when the level is enabled, and optionally a leading Throwable whose stack
 * trace is written after the message. It writes through the log4j 1.2 API.
 */
public final class Logger
{
    private static final String s_fqcn = Logger.class.getName();

    private final org.apache.log4j.Logger m_logger;

    private Logger(org.apache.log4j.Logger logger)
    {
        m_logger = logger;
    }

    /**
     * @param clazz The class whose name names the logger.
     * @return The logger of the class.
     */
    public static Logger get(Class<?> clazz)
    {
        return new Logger(org.apache.log4j.Logger.getLogger(clazz));
    }

    public boolean isTraceEnabled()
    {
        return m_logger.isTraceEnabled();
    }

    public boolean isDebugEnabled()
    {
        return m_logger.isDebugEnabled();
    }

    public boolean isInfoEnabled()
    {
        return m_logger.isInfoEnabled();
    }

    public void trace(Object... parts)
    {
        log(Level.TRACE, null, parts);
    }

    public void trace(Throwable t, Object... parts)
    {
        log(Level.TRACE, t, parts);
    }

    public void debug(Object... parts)
    {
        log(Level.DEBUG, null, parts);
    }

    public void debug(Throwable t, Object... parts)
    {
        log(Level.DEBUG, t, parts);
    }

    public void info(Object... parts)
    {
        log(Level.INFO, null, parts);
    }

    public void info(Throwable t, Object... parts)
    {
        log(Level.INFO, t, parts);
    }

    public void warn(Object... parts)
    {
        log(Level.WARN, null, parts);
    }

    public void warn(Throwable t, Object... parts)
    {
        log(Level.WARN, t, parts);
    }

    public void error(Object... parts)
    {
        log(Level.ERROR, null, parts);
    }

    public void error(Throwable t, Object... parts)
    {
        log(Level.ERROR, t, parts);
    }

    public void fatal(Object... parts)
    {
        log(Level.FATAL, null, parts);
    }

    public void fatal(Throwable t, Object... parts)
    {
        log(Level.FATAL, t, parts);
    }

    private void log(Level level, Throwable t, Object[] parts)
    {
        if (!m_logger.isEnabledFor(level))
        {
            return;
        }
        StringBuilder message = new StringBuilder();
        if (parts != null)
        {
            for (Object part : parts)
            {
                message.append(part);
            }
        }
        // A lone Throwable is logged with its own text as the message.
        if (message.length() == 0 && t != null)
        {
            message.append(t);
        }
        m_logger.log(s_fqcn, level, message.toString(), t);
    }
}
