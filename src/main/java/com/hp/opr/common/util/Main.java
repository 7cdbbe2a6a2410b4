package com.hp.opr.common.util;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Starts the program: the root application context and the component contexts that Bootstrap adds.
 * It runs until the process is stopped, which closes the contexts.
 */
public final class Main
{
    public static final String ROOT_CONTEXT = "com/hp/opr/common/root-context.xml";

    private Main()
    {
    }

    public static void main(String[] args) throws InterruptedException
    {
        ClassPathXmlApplicationContext context = new Bootstrap(new String[] { ROOT_CONTEXT }).createApplicationContext();
        context.registerShutdownHook();
        Thread.currentThread().join();
    }
}
