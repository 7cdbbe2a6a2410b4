// Stand-in for the hosting platform's access to its Spring beans. Declare it as a bean of the
// program's context with factory-method="getInstance"; loadBean then looks beans up there.
package com.mercury.infra.adapter;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public final class SpringManager implements ApplicationContextAware {

    private static final SpringManager s_instance = new SpringManager();

    private volatile ApplicationContext m_context;

    private SpringManager() {
    }

    public static SpringManager getInstance() {
        return s_instance;
    }

    @Override
    public void setApplicationContext(ApplicationContext context) {
        m_context = context;
    }

    public Object loadBean(String name) {
        ApplicationContext context = m_context;
        if (context == null) {
            throw new IllegalStateException("no Spring context set, can't load bean '" + name + "'");
        }
        return context.getBean(name);
    }
}
