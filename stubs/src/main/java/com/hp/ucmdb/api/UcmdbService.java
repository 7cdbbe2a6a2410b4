// Stands in for the CMDB Java client API (com.hp.ucmdb.api): the service of one CMDB, here an
// in-memory one with its class model and its CIs and relations.
package com.hp.ucmdb.api;

import com.hp.ucmdb.api.classmodel.ClassModelService;
import com.hp.ucmdb.api.topology.TopologyQueryService;
import com.hp.ucmdb.api.topology.TopologyUpdateFactory;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

public class UcmdbService
{
	private final ClassModelService m_classModelService = new ClassModelService();
	private final TopologyQueryService m_topologyQueryService = new TopologyQueryService(m_classModelService);
	private final TopologyUpdateFactory m_topologyUpdateFactory = new TopologyUpdateFactory();

	public UcmdbService()
	{
	}

	public ClassModelService getClassModelService()
	{
		return m_classModelService;
	}

	public TopologyQueryService getTopologyQueryService()
	{
		return m_topologyQueryService;
	}

	public TopologyUpdateFactory getTopologyUpdateFactory()
	{
		return m_topologyUpdateFactory;
	}

	/**
	 * Deploys a package (a zip file of content resources). The content itself is not read into the
	 * class model or the store; returns false for a package without resources.
	 *
	 * @throws IOException when the file is not a readable zip file
	 */
	public boolean deployPackage(File zip) throws IOException
	{
		try (ZipFile file = new ZipFile(zip))
		{
			return file.stream().anyMatch(e -> !e.isDirectory());
		}
	}
}
