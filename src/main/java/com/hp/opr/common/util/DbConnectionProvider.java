package com.hp.opr.common.util;

import com.hp.opr.db.api.BSMConnectionProvider;
import com.hp.opr.db.api.Constants;
import com.hp.opr.util.api.logger.Logger;
import com.mercury.infra.utils.db.pools.DBType;
import com.mercury.infra.utils.db.pools.DbContext;

import java.util.Properties;

/**
 * BSM DB connection provider Factory.
 *
 */
public final class DbConnectionProvider {
    /**
     * Reference to Logger.
     */
    private static final Logger s_log = Logger.get(DbConnectionProvider.class);

    /**
     * Private CT.
     */
    private DbConnectionProvider() {
    }

    /**
     * creates BSMConnectionProvider by db parameters from dbContext.
     * @param dbCtx from which parameters are extracted
     * @return BSMConnectionProvider instance
     */
    public static BSMConnectionProvider getConnectionProvider(final DbContext dbCtx) {
        BSMConnectionProvider connProvider = new BSMConnectionProvider();
        Properties props = getProperties(dbCtx);
        // The provider is configured before it is returned, so callers never see an unconfigured
        // one.
        connProvider.configure(props);
        return connProvider;
    }

    /**
     * move properties from dbCtx to properties and set a missing server as empty.
     * @param dbCtx to get db parameters
     * @return Properties to be configured
     */
    private static Properties getProperties(final DbContext dbCtx) {

        Properties props = new Properties();

        props.setProperty("hibernate.connection.username", dbCtx.getUserName());
        props.setProperty("hibernate.connection.password", dbCtx.getPassword());

        props.setProperty(Constants.PORT_KEY, dbCtx.getPort());
        props.setProperty(Constants.SID_KEY, dbCtx.getSid());
        // Properties is a Hashtable and throws NullPointerException for a null value, so a missing
        // server is stored as an empty string. The other fields get no such default and must be
        // non-null.
        String server = dbCtx.getServer();
        if (server == null) {
            server = "";
        }
        props.setProperty(Constants.SERVER_KEY, server);
        props.setProperty(Constants.DB_NAME_KEY, dbCtx.getDbName());
        props.setProperty(Constants.HOST_KEY, dbCtx.getHostName());

        // This throws IllegalStateException for an unsupported type, so no provider is built.
        props.setProperty(Constants.DB_TYPE_KEY, mapDbType(dbCtx.getDbTypeEnum()));

        return props;
    }

    /**
     * maps dbType to BSM value.
     * @param dbTypeEnum to be mapped to BSM DBType string
     * @return BSM DBType string
     */
    public static String mapDbType(final DBType dbTypeEnum) {

        String dbType;

        // Only SQL Server and Oracle are mapped. Any other type is logged and rejected rather than
        // given a default.
        if (DBType.isMsSql(dbTypeEnum)) {
            dbType = Constants.DBTYPE_SQLSERVER;
        } else if (DBType.isOracle(dbTypeEnum)) {
            dbType = Constants.DBTYPE_ORACLE;
        } else {

            s_log.error("Database type is not supported");
            throw new IllegalStateException("Database type not supported: " + dbTypeEnum);
        }

        return dbType;
    }

}
