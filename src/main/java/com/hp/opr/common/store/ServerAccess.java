/*
 * Store access contract for Server records, which are stored, deleted and looked up by name, or
 * listed in full or as the DPS and GWS subsets.
 */
package com.hp.opr.common.store;

import com.hp.opr.common.model.csa.Server;

import java.util.List;

public interface ServerAccess
{

    public void storeServer( Server server);


    public List<Server> getAllServers();


    public Server getServer( String name);


    public List<Server> getAllDPS();


    public List<Server> getAllGWS();


    public void deleteServer( Server server);

}
