/*
 * Reads and stores the database schema version record, including its state and next step number.
 */
package com.hp.opr.common.store;

import com.hp.opr.common.model.DbSchemaVersion;

public interface DbSchemaVersionAccess {
	
	DbSchemaVersion getDbSchemaVersion();
	
	void setDbVersionState(DbSchemaVersion.State state);
	
	void setNextStep(int step);
	
	void storeOrUpdateDbSchemaVersion(DbSchemaVersion dbSchemaVersion);
	
}
