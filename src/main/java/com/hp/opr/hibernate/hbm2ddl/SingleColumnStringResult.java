/*
 * Runs one fixed SQL query on a caller-supplied connection and returns the first column of every
 * row as strings, in result order; the list is empty when no rows match.
 */
package com.hp.opr.hibernate.hbm2ddl;

import com.hp.opr.common.store.SqlTask;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

final class SingleColumnStringResult implements SqlTask<List<String>> {

	private final String m_sql;
	
	public SingleColumnStringResult(String sql) {
		m_sql = sql;
	}
	
	@Override
	public List<String> execute(Connection connection) throws SQLException {
		List<String> tableNames = new ArrayList<String>();
		PreparedStatement stmt = null;
		// The nested finally blocks close the result set before the statement, even when the query
		// fails; the connection itself is left open for the caller.
		try {
			stmt = connection.prepareStatement(m_sql);
			ResultSet resultSet = null;

			try {
				resultSet = stmt.executeQuery();
				while (resultSet.next()) {
					String tName = resultSet.getString(1);
					tableNames.add(tName);
				}
			} finally {
				if (resultSet != null) {
					resultSet.close();
				}
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
		return tableNames;
	}

}
