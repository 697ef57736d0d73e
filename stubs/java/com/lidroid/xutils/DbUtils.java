/*
 * Stand-in for xUtils 2's DbUtils (the library is not served here): one table per entity class on
 * Android's SQLite, a column per instance field ("id" is the key), and findAll by a Selector.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {

	private final SQLiteDatabase database;

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * Each call opens a new instance, unlike xUtils, which caches one DbUtils per database name.
	 */
	public static DbUtils create(Context context, String dbName) {
		return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
	}

	public void createTableIfNotExist(Class<?> entityType) throws DbException {
		// This stub names the table after the class's simple name, unlike xUtils, which by default
		// uses the full class name with dots replaced by underscores.
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(entityType.getSimpleName())
				.append("\" (");
		String separator = "";
		for (Field field : columns(entityType)) {
			sql.append(separator).append('"').append(field.getName()).append('"')
					.append(field.getType() == String.class ? " TEXT" : " INTEGER");
			if (field.getName().equals("id")) {
				sql.append(" PRIMARY KEY AUTOINCREMENT");
			}
			separator = ", ";
		}
		try {
			database.execSQL(sql.append(')').toString());
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		Class<T> type = (Class<T>) selector.getEntityType();
		String where = selector.getWhere();
		List<T> result = new ArrayList<T>();
		try {
			Cursor cursor = database.rawQuery("SELECT * FROM \"" + type.getSimpleName() + "\""
					+ (where.length() == 0 ? "" : " WHERE " + where), selector.getArgs());
			try {
				while (cursor.moveToNext()) {
					T entity = type.newInstance();
					for (Field field : columns(type)) {
						int index = cursor.getColumnIndex(field.getName());
						if (index >= 0 && !cursor.isNull(index)) {
							field.set(entity, value(cursor, index, field.getType()));
						}
					}
					result.add(entity);
				}
			} finally {
				cursor.close();
			}
		} catch (RuntimeException e) {
			throw new DbException(e);
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		}
		return result;
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : type.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static Object value(Cursor cursor, int index, Class<?> type) {
		if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		} else if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(index) != 0;
		}
		return cursor.getString(index);
	}
}
