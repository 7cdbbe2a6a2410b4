// Stands in for the CMDB Java client API (com.hp.ucmdb.api): a query link matched by a path of
// relations from the source CI to the target CI; each relation of the path must fit one of the
// link's steps.
package com.hp.ucmdb.api.topology.indirectlink;

import com.hp.ucmdb.api.topology.QueryLink;
import com.hp.ucmdb.api.topology.QueryNode;

import java.util.ArrayList;
import java.util.List;

public class IndirectLink extends QueryLink<IndirectLink>
{
	private final List<IndirectLinkStepToPart> m_steps = new ArrayList<IndirectLinkStepToPart>();
	private int m_minSteps = 1;
	private int m_maxSteps = -1;
	private int m_maxStepsMatched = -1;
	private boolean m_showEntirePath;

	public IndirectLink(QueryNode source, QueryNode target)
	{
		super(source, target);
	}

	public IndirectLinkStepToPart withStep()
	{
		IndirectLinkStepToPart step = new IndirectLinkStepToPart();
		m_steps.add(step);
		return step;
	}

	/**
	 * The least number of relations on the path.
	 */
	public IndirectLink atLeast(int minSteps)
	{
		m_minSteps = minSteps;
		return this;
	}

	/**
	 * The most relations on the path, -1 for no limit.
	 */
	public IndirectLink atMost(int maxSteps)
	{
		m_maxSteps = maxSteps;
		return this;
	}

	public IndirectLink withMaxNumberOfStepsMatched(int maxSteps)
	{
		m_maxStepsMatched = maxSteps;
		return this;
	}

	/**
	 * The result holds the CIs and relations of the path instead of one relation from the source
	 * CI to the target CI.
	 */
	public IndirectLink showEntirePath()
	{
		m_showEntirePath = true;
		return this;
	}

	/**
	 * How many paths (min to max, -1 unbounded) a CI of the target node must be reached by.
	 */
	public IndirectLink withTargetCardinality(int min, int max)
	{
		return withTargetCardinalityOf(min, max);
	}

	public List<IndirectLinkStepToPart> getSteps()
	{
		return m_steps;
	}

	public int getMinSteps()
	{
		return m_minSteps;
	}

	/**
	 * The lower of the two upper limits; -1 when neither is set.
	 */
	public int getMaxSteps()
	{
		if (m_maxSteps < 0 || m_maxStepsMatched < 0)
		{
			return Math.max(m_maxSteps, m_maxStepsMatched);
		}
		return Math.min(m_maxSteps, m_maxStepsMatched);
	}

	public boolean isShowEntirePath()
	{
		return m_showEntirePath;
	}
}
