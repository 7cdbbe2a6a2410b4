/*
 * Instantiates a schema template either for one customer or for the shared meta-schema, keeping
 * only the statements that belong to that target.
 */
package com.hp.opr.hibernate.hbm2ddl;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TemplateUtil {
	private static final Pattern s_custPlaceHolder = Pattern.compile(SchemaTemplateGenerator.CUSTOMER_ID_PLACEHOLDER_REGEXP);

	private TemplateUtil() {
		
	}
	
	/**
	 * With a customer id, only statements containing the placeholder are kept, so "create table
	 * {{CUSTOMER_ID}}EVENTS" becomes "create table C42_EVENTS" when the id prints as 42. With a
	 * null id, only placeholder-free statements are kept, unchanged.
	 */
	public static List<String> generateScript(CustomerId customerId, List<String> template) {
		List<String> script = new ArrayList<String>();
		for (String templateStatement : template) {
			String replacement = "";
			if (customerId != null) {
				replacement = "C" + customerId + "_";
			}

			Matcher matcher = s_custPlaceHolder.matcher(templateStatement);
			boolean isTenantSpecific = matcher.find();
			String replaced = matcher.replaceAll(replacement);
			if (customerId == null && !isTenantSpecific) {
				// create meta-schema
				script.add(replaced);
				continue;
			}

			if (isTenantSpecific && customerId != null) {
				// creates tables in just one schema
				script.add(replaced);
			}
		}
		return script;
	}
}
