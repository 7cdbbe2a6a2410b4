/*
 * Returns canned runbook entries without querying any flow service. Every non-null CI type gets a
 * "Restart Server" entry, and non-automatic requests also get a "Windows Update" entry, each
 * labelled with the requested type. The user data and customer id never influence the result.
 */
package com.hp.opr.common.dev;

import com.hp.bsm.platform.oo.integration.RunBookConfId;
import com.hp.bsm.platform.oo.integration.RunBookInfo;
import com.hp.opr.common.runbooks.IRunbookRetriever;
import com.mercury.topaz.util.session.BasicUserData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RunbookRetrieverMock implements IRunbookRetriever {

	/**
	 * @see com.hp.opr.common.runbooks.IRunbookRetriever#getAllFlowsForCiType(String,
	 *      com.mercury.topaz.util.session.BasicUserData, int)
	 */
	@Override
	public Collection<RunBookInfo> getAllFlowsForCiType(String ciType,
			BasicUserData userData, int customerId) {
		// All flows means the non-automatic branch, which yields both entries.
		return getFlowsForCiType(ciType, userData, customerId, false);
    }

	/**
	 * @see com.hp.opr.common.runbooks.IRunbookRetriever#getAutomaticFlowsForCiType(String,
	 *      com.mercury.topaz.util.session.BasicUserData, int)
	 */
	@Override
	public Collection<RunBookInfo> getAutomaticFlowsForCiType(String ciType,
			BasicUserData userData, int customerId) {
		// Automatic requests get only the first entry.
		return getFlowsForCiType(ciType, userData, customerId, true);
    }

	/**
	 * @see com.hp.opr.common.runbooks.IRunbookRetriever#getFlowsForCiType(String,
	 *      com.mercury.topaz.util.session.BasicUserData, int, boolean)
	 */
	@Override
	public Collection<RunBookInfo> getFlowsForCiType(String ciType,
			BasicUserData userData, int customerId, boolean auto) {
		List<RunBookInfo> objects = new ArrayList<RunBookInfo>();

		// A null type yields an empty list, not null.
		if (ciType != null) {

			RunBookInfo rb1 = new RunBookInfo(new RunBookConfId(42l),
					"Restart Server", "", "", ciType);

			objects.add(rb1);

			// The second entry is added only when auto is false, so getAllFlowsForCiType returns
			// two entries and getAutomaticFlowsForCiType returns one.
			if (!auto) {

				RunBookInfo rb2 = new RunBookInfo(new RunBookConfId(4242l),
						"Windows Update", "", "", ciType);
				objects.add(rb2);
			}
		}
		return objects;
    }

	/**
	 * @see com.hp.opr.common.runbooks.IRunbookRetriever#getFlowTitle(String,
	 *      com.mercury.topaz.util.session.BasicUserData)
	 */
	@Override
	public String getFlowTitle(String flowId, BasicUserData userData) {
		// The title is built from the id alone, so any id, known or not, gets a title.
		return "Title for Runbook: " + flowId;
    }

	/**
	 * @see com.hp.opr.common.runbooks.IRunbookRetriever#getAllFlows(com.mercury.topaz.util.session.BasicUserData, int,
	 *      boolean)
	 */
	@Override
	public Collection<RunBookInfo> getAllFlows(BasicUserData userData, int customerId, boolean automatic) {
		// Delegates with the fixed type "nt", so the result holds the same one or two entries,
		// each labelled "nt".
		return getFlowsForCiType("nt", userData, customerId, automatic);
	}
}
