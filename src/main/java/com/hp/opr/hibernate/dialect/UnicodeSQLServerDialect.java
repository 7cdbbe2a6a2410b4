package com.hp.opr.hibernate.dialect;

import java.sql.Types;

import org.hibernate.Hibernate;
import org.hibernate.dialect.SQLServerDialect;
import org.hibernate.dialect.function.StandardSQLFunction;

/**
 * 
 * Dialect for MS SQL Server which supports unicode data.
 * 
 * Any character data which need unicode is now stored as nvarchar
 * 
 * 
 */
public class UnicodeSQLServerDialect extends SQLServerDialect {

	public UnicodeSQLServerDialect() {
		super();
		// $l takes the column length, so a VARCHAR of length 255 becomes nvarchar(255). CLOB has
		// no length and maps to nvarchar(max).
		registerColumnType(Types.VARCHAR, "nvarchar($l)");
		registerColumnType(Types.CLOB, "nvarchar(max)");
		registerFunction("to_char", new StandardSQLFunction("", Hibernate.STRING));
	}
}
