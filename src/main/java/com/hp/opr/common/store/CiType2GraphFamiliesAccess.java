package com.hp.opr.common.store;

import com.hp.opr.common.model.graphs.CiType2GraphFamilies;
import com.hp.ucmdb.api.types.TopologyCI;

import java.util.Collection;
import java.util.List;

/**
 * The interface for accessing the topology information for a CI and in BSM.
 */
public interface CiType2GraphFamiliesAccess {
	
	List<String> getGraphFamilies(String ciType);

	/**
	 * Each CI type has one attribute, read and written by the getter and setter below.
	 */
	String getAttribute(String ciType);
	
	void setAttribute(String ciType, String attribute);

	String getPattern(String graphFamily);

	/**
	 * Pattern and replacement belong to a graph family and are written together by setPattern.
	 */
	String getReplacement(String graphFamily);

	void setPattern(String graphFamily, String pattern, String replacement);

	Collection<String> getCiAttributes(String ciType);
	
	String getIdentifier(TopologyCI ci);
	
	/**
	 * Adds a mapping from CI type to Graph Families to the topology DB.
	 */
	void addCiType2GraphFamilies(CiType2GraphFamilies ciType2GraphFamilies);
	
	CiType2GraphFamilies getCiType2GraphFamilies(String ciType);

    /**
     * Varargs: a call with no types passes an empty array, not null.
     */
    List<CiType2GraphFamilies> getCiType2GraphFamilyList(String... ciTypes);

    List<CiType2GraphFamilies> getAllCiType2GraphFamilies();
	
	void addGraphFamily(String ciType, String graphFamily);

	void deleteGraphFamily(String ciType, String graphFamily);

	/**
	 * The one-argument overload takes only a CI type, unlike the pair-based delete above.
	 */
	void deleteGraphFamily(String ciType);
	
	void deleteGraphFamilyMapping(String ciType);

	void addGraphFamilyMapping(String ciType, String graphFamily);

	void addGraphFamilyMapping(String ciType, String graphFamily, String attribute);
	
}
