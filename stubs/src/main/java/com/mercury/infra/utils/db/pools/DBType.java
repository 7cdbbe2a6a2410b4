// Stand-in for the hosting platform's database kinds.
package com.mercury.infra.utils.db.pools;

public enum DBType {
    ORACLE, MSSQL;

    public static boolean isOracle(DBType type) {
        return type == ORACLE;
    }

    public static boolean isMsSql(DBType type) {
        return type == MSSQL;
    }
}
