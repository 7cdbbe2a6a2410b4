/*
 * A fixed set of CPU type constants, each pairing a display name with an integer code. The private
 * constructor registers every constant in a shared map, and valueOf resolves codes through that
 * map.
 */
package com.hp.opr.common.model.csa;

import java.util.HashMap;
import java.util.Map;

public final class CpuType {
    /**
     * Must be declared before the constants, because static initializers run in textual order and
     * each constructor call puts itself into this map.
     */
    public static final Map<Integer, CpuType> ALL_INSTANCES = new HashMap<Integer, CpuType>();

    public static final CpuType UNDEFINED = new CpuType("Undefined", 0);
    public static final CpuType ALPHA = new CpuType("Alpha", 1);
    public static final CpuType IA32 = new CpuType("IA32", 2);
    public static final CpuType IPF = new CpuType("IPF", 3);
    public static final CpuType PA_RISC = new CpuType("PARISC", 4);
    public static final CpuType POWER_PC = new CpuType("PowerPC", 5);
    public static final CpuType SPARC = new CpuType("Sparc", 6);
    public static final CpuType X64 = new CpuType("x64", 7);

    private final String m_name;
    private final int m_code;

    private CpuType(final String name, final int code) {
        m_name = name;
        m_code = code;
        ALL_INSTANCES.put(code, this);
    }

    /**
     * @param code cpu type code
     * @return the cpu type associated to the code
     */
    public static CpuType valueOf(final int code) {
        // Unknown codes fall back to UNDEFINED. For example, valueOf(42) returns UNDEFINED, whose
        // toString is "Undefined".
        CpuType cpuType = ALL_INSTANCES.get(code);
        if(cpuType == null){
            cpuType = UNDEFINED;
        }
        return cpuType;
    }

    /**
     * get code.
     * @return the code
     */
    public int getCode() {
        return m_code;
    }

    @Override
    public String toString() {
        return m_name;
    }
}
