// Stand-in for the hosting platform's generic authorization operations, each of which is bound to
// a resource type to give that type's operation.
package com.mercury.topaz.security.authorization.engine.support;

import com.mercury.security.authorization.vo.Operation;

public enum TopazOperation {
    VIEW, CHANGE, ADD, EXECUTE, FULL_CONTROL,
    OPERATION_1, OPERATION_2, OPERATION_3, OPERATION_4, OPERATION_5, OPERATION_6, OPERATION_7, OPERATION_8,
    OPERATION_9, OPERATION_10, OPERATION_11, OPERATION_12, OPERATION_13, OPERATION_14, OPERATION_15,
    OPERATION_16, OPERATION_17;

    public Operation getOperation(String resourceType) {
        return new Operation(name(), resourceType);
    }
}
