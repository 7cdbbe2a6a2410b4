package com.hp.opr.common.util;

import com.hp.opr.util.api.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;

/**
 * This class is used to initialize the application context. A main class should create the single instance in the
 * following way:
 * <ul>
 * <li>Override the application context file in the classpath, however it should contain the root application context
 * file
 * <li>Instantiate this object to initialize the application context
 * </ul>
 */
public class Bootstrap
{

    private static final Logger s_log = Logger.get(Bootstrap.class);

    private final List<String> m_appContext;

    public Bootstrap(String[] contextList)
    {
        m_appContext = Arrays.asList(contextList);
    }

    /**
     * This method tries to find all application context instances under com/hp/opr/&ast;/modelext/application-context.xml
     * classpath resource pattern
     * 
     * @return the retrieved list of spring xml configs in package format
     */
    private String[] retrieveContextExtensions()
    {
        List<String> contexts = new ArrayList<String>(m_appContext);
        try
        {
            ResourcePatternResolver res = new PathMatchingResourcePatternResolver();
            final String pattern = "classpath*:com/hp/opr/*/modelext/application-context.xml";
            for (Resource r : res.getResources(pattern))
            {
                String p = r.getURL().getPath().replaceFirst(".*/" + "com/hp/opr" + "/", "com/hp/opr/");
                s_log.debug("Adding application context: " + p);
                contexts.add(p);
            }
        }
        catch (Exception e)
        {
            s_log.error(e, "Could not query component application context: " + e);
        }
        return contexts.toArray(new String[contexts.size()]);
    }

    public ClassPathXmlApplicationContext createApplicationContext()
    {
        return new ClassPathXmlApplicationContext(retrieveContextExtensions());
    }

}
