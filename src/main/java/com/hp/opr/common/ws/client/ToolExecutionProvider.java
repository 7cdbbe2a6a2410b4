/*
 * Declares the tool web service operations: reading a node's configuration item, running a tool
 * command on a connected server and re-reading an execution by its id, with every failure raised
 * as ActionProviderException.
 */
package com.hp.opr.common.ws.client;

import com.hp.opr.common.model.ConnectedServer;
import com.hp.opr.common.model.tools.ToolCommand;
import com.hp.schemas.ism.servicetransition.configurationmanagement._1.configurationitem.ConfigurationItemType;
import com.hp.schemas.opr.ws.serviceoperation.toolmanagement._1.toolexecution.ToolExecution;

public interface ToolExecutionProvider
{
   public ConfigurationItemType readNode(String node, ConnectedServer server) throws ActionProviderException;

   public ToolExecution executeTool(ToolCommand command, ConnectedServer server) throws ActionProviderException;

   /*
    * Get the latest version of the ToolExecution from the WS
    */
   public ToolExecution getToolExecution(String executionId) throws ActionProviderException;
}
