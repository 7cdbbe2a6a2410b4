/*
 * Extends the HSQL dialect so HQL can call to_char, registered as a standard SQL function typed as
 * a string.
 */
package com.hp.opr.hibernate.dialect;

import org.hibernate.Hibernate;
import org.hibernate.dialect.HSQLDialect;
import org.hibernate.dialect.function.StandardSQLFunction;

public class HSQLDialectWithToCharFunction extends HSQLDialect {

	public HSQLDialectWithToCharFunction() {
		super();
		registerFunction("to_char", new StandardSQLFunction("", Hibernate.STRING));
	}
}
