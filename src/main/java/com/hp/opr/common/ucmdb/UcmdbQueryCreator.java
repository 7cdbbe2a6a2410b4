package com.hp.opr.common.ucmdb;

import com.hp.opr.common.model.correlation.CorrelationRule;
import com.hp.opr.common.model.correlation.PathConstraint;
import com.hp.opr.common.model.correlation.Variable;
import com.hp.opr.util.api.logger.Logger;
import com.hp.ucmdb.api.UcmdbException;
import com.hp.ucmdb.api.UcmdbService;
import com.hp.ucmdb.api.topology.QueryDefinition;
import com.hp.ucmdb.api.topology.QueryNode;
import com.hp.ucmdb.api.topology.TopologyQueryFactory;
import com.hp.ucmdb.api.topology.TopologyQueryService;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates UCMDB queries from correlation rule definitions.
 */
public class UcmdbQueryCreator {

	/**
	 * logger
	 */
	private static final Logger s_log = Logger.get(UcmdbQueryCreator.class);

	private final TopologyQueryFactory m_tqf;

	/**
	 * Constructor.
	 * 
	 * @param service
	 *            UCMDB service
	 */
	public UcmdbQueryCreator(UcmdbService service) {
		// The service is used immediately, so it must be non-null and connected when this object
		// is built.
		TopologyQueryService tqs = service.getTopologyQueryService();

		m_tqf = tqs.getFactory();
	}

	/**
	 * Creates a UCMDB topology query from correlation rule.
	 * 
	 * @param name
	 *            name for the query
	 * @param rule
	 *            correlation rule
	 * @return UCMDB query
	 */
	public QueryDefinition createQuery(String name, CorrelationRule rule) {
		QueryDefinition qDef;

		try {
			// Create a new query
			qDef = m_tqf.createQueryDefinition(name);

			// make a map to easily look up the ucmdb variables
			Map<String, QueryNode> varNodes = new HashMap<String, QueryNode>();

			// first step is to add all variables to the query (as nodes)
			for (Variable var : rule.getVariables()) {
				String varId = var.getId().toString();

				// add variable to query - set type and remember node
				QueryNode node = (QueryNode) qDef.addNode(varId).ofType(
						var.getCiType());
				// Keyed by the id string; a repeated variable id leaves only the last node in the
				// map.
				varNodes.put(varId, node);
			}

			// second step is to add all links to the query
			for (Variable var : rule.getVariables()) {
				String fromVarId = var.getId().toString();
				QueryNode fromNode = varNodes.get(fromVarId);

				for (PathConstraint pc : var.getStart()) {
					// add all of the downstream variables to this variable

					String linkType = pc.getLinkType();

					String toVarId = pc.getEnd().getId().toString();
					// The end variable must be one of the rule's variables to be found here.
					QueryNode toNode = varNodes.get(toVarId);

					fromNode.linkedTo(toNode).withLinkOfType(linkType);
				}
			}

		} catch (UcmdbException e) {
			// Any UcmdbException yields null rather than a partial query, so callers must check
			// for null.
			s_log.warn(e, "failed to create correlation rule topology query '",
					name, '\'');
			qDef = null;
		}
		return qDef;
	}
}
