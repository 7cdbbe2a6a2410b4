package com.hp.opr.db.api;

/**
 * The properties that tell {@link BSMConnectionProvider} where the database is, and the database
 * types it serves.
 */
public final class Constants
{
    public static final String HOST_KEY = "opr.db.host";
    public static final String SERVER_KEY = "opr.db.server";
    public static final String PORT_KEY = "opr.db.port";
    public static final String SID_KEY = "opr.db.sid";
    public static final String DB_NAME_KEY = "opr.db.name";
    public static final String DB_TYPE_KEY = "opr.db.type";

    public static final String DBTYPE_ORACLE = "Oracle";
    public static final String DBTYPE_SQLSERVER = "SQL";
    /**
     * The embedded database that stands in for the others where they can't be had.
     */
    public static final String DBTYPE_H2 = "H2";

    private Constants()
    {
    }
}
