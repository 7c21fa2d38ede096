// Stand-in for xUtils 2 (not served): stores entity objects in SQLite, one table per class and one column per field, keyed by the field named id (or _id).
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbUtils {

	private static final String DB_NAME = "xUtils.db";

	private final SQLiteDatabase db;

	private final Set<Class<?>> createdTables = new HashSet<Class<?>>();

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * Each call opens a new DbUtils with its own set of created tables, while xUtils 2 hands back
	 * one cached instance per database name.
	 */
	public static DbUtils create(Context context) {
		return new DbUtils(context.getApplicationContext().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null));
	}

	/** Inserts the entity; an integer id that is still 0 is assigned by SQLite and set on the entity. */
	public void save(Object entity) throws DbException {
		try {
			Class<?> type = entity.getClass();
			Field id = idField(type);
			createTableIfNotExists(type);
			ContentValues values = toValues(entity, null);
			boolean autoId = isAutoId(id, entity);
			if (autoId) {
				values.remove(id.getName());
			}
			long rowId = db.insertOrThrow(tableName(type), null, values);
			if (autoId) {
				setValue(id, entity, rowId);
			}
		} catch (DbException e) {
			throw e;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** Saves an entity whose integer id is still 0; otherwise replaces the row with its id. */
	public void saveOrUpdate(Object entity) throws DbException {
		try {
			Class<?> type = entity.getClass();
			Field id = idField(type);
			if (isAutoId(id, entity)) {
				save(entity);
				return;
			}
			createTableIfNotExists(type);
			db.replaceOrThrow(tableName(type), null, toValues(entity, null));
		} catch (DbException e) {
			throw e;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** Writes the named columns (all when none are named) to the row with the entity's id. */
	public void update(Object entity, String... updateColumnNames) throws DbException {
		try {
			Class<?> type = entity.getClass();
			Field id = idField(type);
			Object idValue = id.get(entity);
			if (idValue == null || isAutoId(id, entity)) {
				throw new DbException("update: " + type.getName() + " has no id value");
			}
			createTableIfNotExists(type);
			ContentValues values = toValues(entity, updateColumnNames.length == 0 ? null : updateColumnNames);
			values.remove(id.getName());
			db.update(tableName(type), values, "\"" + id.getName() + "\" = ?", new String[] { String.valueOf(idValue) });
		} catch (DbException e) {
			throw e;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** The first stored entity that the selector's conditions match, or null. */
	@SuppressWarnings("unchecked")
	public <T> T findFirst(Selector selector) throws DbException {
		Class<?> type = selector.getEntityType();
		Cursor cursor = null;
		try {
			createTableIfNotExists(type);
			String sql = "SELECT * FROM \"" + tableName(type) + "\"";
			if (selector.getWhereClause() != null) {
				sql += " WHERE " + selector.getWhereClause();
			}
			cursor = db.rawQuery(sql + " LIMIT 1", selector.getWhereArgs());
			if (!cursor.moveToFirst()) {
				return null;
			}
			Constructor<?> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			Object entity = constructor.newInstance();
			for (Field field : columns(type)) {
				int index = cursor.getColumnIndex(field.getName());
				if (index >= 0) {
					setValue(field, entity, readColumn(cursor, index, field.getType()));
				}
			}
			return (T) entity;
		} catch (DbException e) {
			throw e;
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private static String tableName(Class<?> type) {
		return type.getName().replace('.', '_');
	}

	/** The fields stored as columns: instance fields of supported types, the class's and its superclasses'. */
	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()
						&& columnType(field.getType()) != null) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private static Field idField(Class<?> type) throws DbException {
		for (Field field : columns(type)) {
			if (field.getName().equals("id") || field.getName().equals("_id")) {
				return field;
			}
		}
		throw new DbException(type.getName() + " has no field named id or _id");
	}

	private static boolean isIntegerType(Class<?> t) {
		return t == int.class || t == Integer.class || t == long.class || t == Long.class;
	}

	/** True when the id is an integer not set yet (0 or null), so SQLite assigns it. */
	private static boolean isAutoId(Field id, Object entity) throws IllegalAccessException {
		if (!isIntegerType(id.getType())) {
			return false;
		}
		Object value = id.get(entity);
		return value == null || ((Number) value).longValue() == 0;
	}

	private static String columnType(Class<?> t) {
		if (t == String.class) {
			return "TEXT";
		}
		if (isIntegerType(t) || t == boolean.class || t == Boolean.class) {
			return "INTEGER";
		}
		if (t == double.class || t == Double.class) {
			return "REAL";
		}
		return null;
	}

	private void createTableIfNotExists(Class<?> type) throws DbException {
		synchronized (createdTables) {
			if (createdTables.contains(type)) {
				return;
			}
			Field id = idField(type);
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName(type)).append("\" (");
			sql.append('"').append(id.getName()).append("\" ")
					.append(isIntegerType(id.getType()) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : "TEXT PRIMARY KEY");
			for (Field field : columns(type)) {
				if (!field.getName().equals(id.getName())) {
					sql.append(", \"").append(field.getName()).append("\" ").append(columnType(field.getType()));
				}
			}
			db.execSQL(sql.append(')').toString());
			createdTables.add(type);
		}
	}

	/** The entity's column values; only the named columns (and the id) when names are given. */
	private static ContentValues toValues(Object entity, String[] only) throws IllegalAccessException {
		ContentValues values = new ContentValues();
		for (Field field : columns(entity.getClass())) {
			String name = field.getName();
			if (only != null && !name.equals("id") && !name.equals("_id") && !contains(only, name)) {
				continue;
			}
			Object value = field.get(entity);
			if (value == null) {
				values.putNull(name);
			} else if (value instanceof String) {
				values.put(name, (String) value);
			} else if (value instanceof Boolean) {
				values.put(name, (Boolean) value ? 1 : 0);
			} else if (value instanceof Double) {
				values.put(name, (Double) value);
			} else {
				values.put(name, ((Number) value).longValue());
			}
		}
		return values;
	}

	private static boolean contains(String[] names, String name) {
		for (String n : names) {
			if (n.equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	private static Object readColumn(Cursor cursor, int index, Class<?> t) {
		if (cursor.isNull(index)) {
			return null;
		}
		if (t == String.class) {
			return cursor.getString(index);
		}
		if (t == boolean.class || t == Boolean.class) {
			return cursor.getLong(index) != 0;
		}
		if (t == double.class || t == Double.class) {
			return cursor.getDouble(index);
		}
		if (t == int.class || t == Integer.class) {
			return cursor.getInt(index);
		}
		return cursor.getLong(index);
	}

	/** Sets a field from a column value or a new row id; null leaves a primitive at its default. */
	private static void setValue(Field field, Object entity, Object value) throws IllegalAccessException {
		if (value instanceof Long && (field.getType() == int.class || field.getType() == Integer.class)) {
			value = ((Long) value).intValue();
		}
		if (value != null || !field.getType().isPrimitive()) {
			field.set(entity, value);
		}
	}
}
