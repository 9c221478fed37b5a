/*
 * Replacement for xUtils 2 (com.lidroid.xutils), which no registry serves: DbUtils over
 * android.database.sqlite. One table per class (the full class name with dots replaced by
 * underscores), one column per non-static field of the class (String as TEXT; int and boolean as
 * INTEGER, a boolean stored as 0/1), the int field "id" as INTEGER PRIMARY KEY AUTOINCREMENT.
 * Values are always bound as parameters.
 */
package com.lidroid.xutils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

public class DbUtils {

	private static final String DB_NAME = "xUtils.db";
	private static final String ID = "id";

	private final SQLiteDatabase database;

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	public static DbUtils create(Context context) {
		return new DbUtils(context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null));
	}

	public <T> T findFirst(Selector selector) throws DbException {
		Class<?> type = selector.getEntityType();
		try {
			List<Field> fields = createTableIfNotExist(type);
			StringBuilder sql = new StringBuilder("SELECT * FROM ").append(quote(tableName(type)));
			String[] args = null;
			if (selector.getColumn() != null) {
				sql.append(" WHERE ").append(quote(selector.getColumn())).append(' ').append(selector.getOp()).append(" ?");
				args = new String[] { selector.getValue().toString() };
			}
			sql.append(" LIMIT 1");
			Cursor cursor = database.rawQuery(sql.toString(), args);
			try {
				@SuppressWarnings("unchecked")
				T entity = cursor.moveToFirst() ? (T) read(cursor, type, fields) : null;
				return entity;
			} finally {
				cursor.close();
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public <T> List<T> findAll(Class<T> type) throws DbException {
		try {
			List<Field> fields = createTableIfNotExist(type);
			// When the table does not exist, this stub creates it and returns an empty list;
			// xUtils returns null for a missing table.
			Cursor cursor = database.rawQuery("SELECT * FROM " + quote(tableName(type)), null);
			try {
				List<T> list = new ArrayList<T>();
				while (cursor.moveToNext()) {
					list.add(read(cursor, type, fields));
				}
				return list;
			} finally {
				cursor.close();
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** Inserts the entity (a zero id is left to the table) and writes the generated id back. */
	public void save(Object entity) throws DbException {
		try {
			List<Field> fields = createTableIfNotExist(entity.getClass());
			ContentValues values = toValues(entity, fields);
			Field idField = column(fields, ID);
			if (idField.getInt(entity) == 0) {
				values.remove(ID);
			}
			// The generated id is written back on every save here. In xUtils, save does not bind
			// the id; only saveBindingId does.
			idField.setInt(entity, (int) database.insertOrThrow(tableName(entity.getClass()), null, values));
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void update(Object entity) throws DbException {
		try {
			List<Field> fields = createTableIfNotExist(entity.getClass());
			ContentValues values = toValues(entity, fields);
			values.remove(ID);
			database.update(tableName(entity.getClass()), values, quote(ID) + " = ?", new String[] { idOf(entity, fields) });
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void delete(Object entity) throws DbException {
		try {
			List<Field> fields = createTableIfNotExist(entity.getClass());
			database.delete(tableName(entity.getClass()), quote(ID) + " = ?", new String[] { idOf(entity, fields) });
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void deleteAll(Class<?> type) throws DbException {
		try {
			createTableIfNotExist(type);
			database.delete(tableName(type), null, null);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private List<Field> createTableIfNotExist(Class<?> type) {
		List<Field> fields = columns(type);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(tableName(type)))
				.append(" (").append(quote(ID)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : fields) {
			if (!field.getName().equals(ID)) {
				sql.append(", ").append(quote(field.getName())).append(field.getType() == String.class ? " TEXT" : " INTEGER");
			}
		}
		database.execSQL(sql.append(')').toString());
		return fields;
	}

	private static String tableName(Class<?> type) {
		return type.getName().replace('.', '_');
	}

	private static String quote(String name) {
		return '"' + name + '"';
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : type.getDeclaredFields()) {
			Class<?> t = field.getType();
			if (!Modifier.isStatic(field.getModifiers()) && (t == String.class || t == int.class || t == boolean.class)) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static Field column(List<Field> fields, String name) {
		for (Field field : fields) {
			if (field.getName().equals(name)) {
				return field;
			}
		}
		return null;
	}

	private static ContentValues toValues(Object entity, List<Field> fields) throws IllegalAccessException {
		ContentValues values = new ContentValues();
		for (Field field : fields) {
			Object v = field.get(entity);
			if (v == null) {
				values.putNull(field.getName());
			} else if (v instanceof String) {
				values.put(field.getName(), (String) v);
			} else if (v instanceof Boolean) {
				values.put(field.getName(), ((Boolean) v) ? 1 : 0);
			} else {
				values.put(field.getName(), (Integer) v);
			}
		}
		return values;
	}

	private static <T> T read(Cursor cursor, Class<T> type, List<Field> fields) throws Exception {
		java.lang.reflect.Constructor<T> ctor = type.getDeclaredConstructor();
		ctor.setAccessible(true);
		T entity = ctor.newInstance();
		for (Field field : fields) {
			int i = cursor.getColumnIndex(field.getName());
			if (i < 0 || cursor.isNull(i)) {
				continue;
			}
			Class<?> t = field.getType();
			if (t == String.class) {
				field.set(entity, cursor.getString(i));
			} else if (t == int.class) {
				field.set(entity, cursor.getInt(i));
			} else {
				field.set(entity, cursor.getInt(i) != 0);
			}
		}
		return entity;
	}

	private static String idOf(Object entity, List<Field> fields) throws IllegalAccessException {
		return String.valueOf(column(fields, ID).get(entity));
	}
}
