/*
 * Extends the H2 dialect so HQL can call to_char, registered as a standard SQL function typed as a
 * string.
 */
package com.hp.opr.hibernate.dialect;

import org.hibernate.Hibernate;
import org.hibernate.dialect.H2Dialect;
import org.hibernate.dialect.function.StandardSQLFunction;

public class H2DialectWithToCharFunction extends H2Dialect {

	public H2DialectWithToCharFunction() {
		super();
		registerFunction("to_char", new StandardSQLFunction("", Hibernate.STRING));
	}
}
