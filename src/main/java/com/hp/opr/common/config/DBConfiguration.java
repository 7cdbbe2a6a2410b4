package com.hp.opr.common.config;

import org.hibernate.cfg.Configuration;

/**
 *  Interface for Database configuration
 */
public interface DBConfiguration
{
    /**
     * Supported DB types.
     */
    public enum DBType {ORACLE, SQLSERVER, H2, HSQLDB};

    /**
     * @return type of db
     */
    DBType getDBType();

    /**
     * Method for getting the database configuration.
     * @return The database configuration.
     */
    Configuration getConfiguration();
}
