// Stands in for the CMDB Java client API (com.hp.ucmdb.api): the operand kind of a link condition
// expression (a type argument only).
package com.hp.ucmdb.api.topology;

public interface LinkConditionOperand
{
}
