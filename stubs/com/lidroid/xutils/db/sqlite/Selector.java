// Stand-in for xUtils 2 (not served): a query for DbUtils, an entity class and where-conditions with their values as SQL parameters.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector {

	private final Class<?> entityType;

	private final StringBuilder whereClause = new StringBuilder();

	private final List<String> whereArgs = new ArrayList<String>();

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	/** columnName op value, e.g. where("userId", "=", id); a null value compares with IS NULL / IS NOT NULL. */
	public Selector where(String columnName, String op, Object value) {
		if (whereClause.length() > 0) {
			whereClause.append(" AND ");
		}
		whereClause.append('"').append(columnName).append('"');
		if (value == null) {
			whereClause.append("=".equals(op.trim()) ? " IS NULL" : " IS NOT NULL");
		} else {
			whereClause.append(' ').append(op).append(" ?");
			whereArgs.add(String.valueOf(value));
		}
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	public String getWhereClause() {
		return whereClause.length() == 0 ? null : whereClause.toString();
	}

	public String[] getWhereArgs() {
		return whereArgs.toArray(new String[whereArgs.size()]);
	}
}
