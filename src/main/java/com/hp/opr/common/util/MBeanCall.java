package com.hp.opr.common.util;

import com.sun.tools.attach.VirtualMachine;
import com.sun.tools.attach.VirtualMachineDescriptor;

import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

/**
 * Calls an operation of a managed resource of the running program from a shell and prints what it
 * returns. It needs the JDK only, so it also runs from its source file:
 * <pre>
 * java src/main/java/com/hp/opr/common/util/MBeanCall.java &lt;object name&gt; &lt;operation&gt; [argument ...]
 * </pre>
 * The program is the process started with {@link Main} (or the one whose id the system property
 * "pid" gives); the JDK's attach API starts its local management agent. The arguments are
 * converted to the parameters of the operation of that name and number of parameters that takes
 * strings, numbers and booleans only.
 */
public final class MBeanCall
{
    private static final String MAIN = "com.hp.opr.common.util.Main";

    private MBeanCall()
    {
    }

    public static void main(String[] args) throws Exception
    {
        if (args.length < 2)
        {
            System.err.println("usage: MBeanCall <object name> <operation> [argument ...]");
            System.exit(1);
        }
        String pid = System.getProperty("pid");
        for (VirtualMachineDescriptor descriptor : VirtualMachine.list())
        {
            if (pid == null && descriptor.displayName().startsWith(MAIN))
            {
                pid = descriptor.id();
            }
        }
        if (pid == null)
        {
            System.err.println("The program (" + MAIN + ") is not running");
            System.exit(1);
        }
        VirtualMachine vm = VirtualMachine.attach(pid);
        String address;
        try
        {
            address = vm.startLocalManagementAgent();
        }
        finally
        {
            vm.detach();
        }
        try (JMXConnector connector = JMXConnectorFactory.connect(new JMXServiceURL(address)))
        {
            MBeanServerConnection server = connector.getMBeanServerConnection();
            ObjectName name = new ObjectName(args[0]);
            for (MBeanOperationInfo operation : server.getMBeanInfo(name).getOperations())
            {
                MBeanParameterInfo[] parameters = operation.getSignature();
                if (!operation.getName().equals(args[1]) || parameters.length != args.length - 2)
                {
                    continue;
                }
                Object[] values = new Object[parameters.length];
                String[] types = new String[parameters.length];
                for (int i = 0; i < parameters.length && values != null; i++)
                {
                    types[i] = parameters[i].getType();
                    values[i] = convert(types[i], args[i + 2]);
                    values = values[i] == null ? null : values;
                }
                if (values != null)
                {
                    System.out.println(server.invoke(name, args[1], values, types));
                    return;
                }
            }
        }
        System.err.println("No operation " + args[1] + " with " + (args.length - 2) + " such parameters on " + args[0]);
        System.exit(1);
    }

    private static Object convert(String type, String value)
    {
        switch (type)
        {
            case "java.lang.String":
                return value;
            case "int":
            case "java.lang.Integer":
                return Integer.valueOf(value);
            case "long":
            case "java.lang.Long":
                return Long.valueOf(value);
            case "boolean":
            case "java.lang.Boolean":
                return Boolean.valueOf(value);
            default:
                return null;
        }
    }
}
