package com.hp.opr.common.ws.client;

import com.hp.opr.common.model.readonly.ReadOnlyNodeInfo;

import java.util.UUID;

/**
 * Interface for all the possible actions that can be executed for an event instance
 */
public interface ActionProvider {

	/**
	 * Start automatic action for the given event id
	 * @param id the event instance id
	 * @param origin from where the call is initiated, i.e. origin of the event
	 * @throws ActionProviderException in any given error case
	 */
	public void startAutomaticAction(UUID id, ReadOnlyNodeInfo origin) throws ActionProviderException;

	/**
	 * Start operator action for the given event id
	 * @param id the event instance id
	 * @param origin from where the call is initiated, i.e. origin of the event
	 * @throws ActionProviderException in any given error case
	 */
	public void startOperatorAction(UUID id, ReadOnlyNodeInfo origin) throws ActionProviderException;

	/**
	 * Stop an currently running automatic action for the given event id
	 * @param id the event instance id
	 * @param origin from where the call is initiated, i.e. origin of the event
	 * @throws ActionProviderException in any given error case
	 */
	public void stopAutomaticAction(UUID id, ReadOnlyNodeInfo origin) throws ActionProviderException;	

	/**
	 * Stop an currently running operator action for the given event id
	 * @param id the event instance id
	 * @param origin from where the call is initiated, i.e. origin of the event
	 * @throws ActionProviderException in any given error case
	 */
	public void stopOperatorAction(UUID id, ReadOnlyNodeInfo origin) throws ActionProviderException;
	
}
