/*
 * Reports the current usage count for one licensed item by running a database query through an
 * injected executor. getCurrentCapacity chooses the query by the item's feature id. For id 6508 it
 * averages the connector counts stored in TGT_COUNT. For any other id it counts the
 * LIC_PRODUCT_COUNT rows whose product name equals the item's feature name. Both setters must be
 * called first, since getCurrentCapacity reads both fields without checks, and query failures are
 * logged and reported as zero.
 */
package com.hp.opr.common.features.impl;

import com.hp.bsm.platform.license.FeatureCapacityStatus;
import com.hp.bsm.platform.license.LicensedItem;
import com.hp.opr.common.store.DbTask;
import com.hp.opr.common.store.DbTaskExecutor;
import com.hp.opr.common.tascontext.OprMgmtIntegrationAdapter;
import com.hp.opr.util.api.logger.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class CapacityStatusBean implements FeatureCapacityStatus{
	private LicensedItem m_feature;
	private static final Logger s_log = Logger.get(OprMgmtIntegrationAdapter.class);
    private DbTaskExecutor m_dbTaskExecutor;

    public void setDbTaskExecutor(DbTaskExecutor dbTaskExecutor) {
        m_dbTaskExecutor = dbTaskExecutor;
    }

    public void setFeature(LicensedItem feature) {
		m_feature = feature;
	}

	/* (non-Javadoc)
	 * @see com.hp.bsm.platform.license.FeatureCapacityStatus#getFeature()
	 */
	@Override
	public LicensedItem getFeature() {
		return m_feature;
	}

	/* (non-Javadoc)
	 * @see com.hp.bsm.platform.license.FeatureCapacityStatus#getCurrentCapacity(int)
	 */
	@Override
	public int getCurrentCapacity(int customerId) {
		// Returned as 0 when either query throws, because both catch blocks only log.
		int status = 0;
		try {
			 
			if (m_feature.getFeatureId() != 6508) {
				 AgentCalculator agentCalculator = new AgentCalculator(m_feature.getFeatureName());
				 Integer executeSql = m_dbTaskExecutor.executeDbTask(agentCalculator);
				 status = executeSql;
			} else
			{
				StatusCalculator statusCalculator = new StatusCalculator();
				 Integer executeSql = m_dbTaskExecutor.executeDbTask(statusCalculator);
				 status = executeSql;
			}
		} catch (SQLException e) {
			s_log.error(new Object[] {"Error in JDBC: " + e});
		} catch (Exception e) {
			s_log.error(new Object[] {"Unexpected error while performing OMi DB query: " + e});			
		}
		return status;
	}

    private static final class AgentCalculator implements DbTask<Integer> {

        private final String m_productName;

        public AgentCalculator(String productName) {
            m_productName = productName;
        }

        @Override
        public Integer dbWork(Connection connection) throws SQLException {
            int numOfAgents = 0;
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try {
                stmt = connection.prepareStatement("SELECT LIC_MANAGER FROM LIC_PRODUCT_COUNT where PRODUCT_NAME = ?");
                stmt.setString(1, m_productName);
                rs = stmt.executeQuery();
                while(rs != null && rs.next()) {
                    numOfAgents++;
                }
                return numOfAgents;
            } finally {
                if(stmt != null) {
                    stmt.close();
                }
                if(rs != null) {
                    rs.close();
                }
            }
        }
    }

    private static final class StatusCalculator implements DbTask<Integer> {

        @Override
        public Integer dbWork(Connection connection) throws SQLException {
            int sum = 0;
            int numOfMeasurements = 0;
            Statement stmt = null;
            ResultSet rs = null;
            try {
                stmt = connection.createStatement();
                rs = stmt.executeQuery("SELECT NUM_OF_TGT_CONNECTORS FROM TGT_COUNT");
                while(rs != null && rs.next()) {
                    sum += rs.getInt("NUM_OF_TGT_CONNECTORS");
                    numOfMeasurements++;
                }
                // Returns 0 for an empty table before any division takes place.
                if (numOfMeasurements == 0)
                    return 0;
                // Example: rows 3, 4 and 4 sum to 11 over 3 rows, giving 3.67, which rounds to 4;
                // Math.round rounds halves up, so 2.5 gives 3.
                double avgTgtConnectors = (double) sum / numOfMeasurements;
                return (int) Math.round(avgTgtConnectors);
            } finally {
                if(stmt != null) {
                    stmt.close();
                }
                if(rs != null) {
                    rs.close();
                }
            }
        }
    }
}
