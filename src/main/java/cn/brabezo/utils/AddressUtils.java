/*
 * Gives access to a bundled SQLite database of provinces, cities and zones. The constructor opens
 * it, first copying it from a raw resource into the app's databases directory when the file is
 * missing. getProvince and getCityByPid read through the instance's db and close it in their
 * finally blocks, so openDatabase must be called again before a second such query on the same
 * instance. getAreaByPid is static and opens and closes its own connection on a file the caller
 * supplies.
 */
package cn.brabezo.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import cn.cylavel.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相关地址获取
 */
public class AddressUtils {
	private Context context;
	private final int BUFFER_SIZE = 400000;
	public static final String PACKAGE_NAME = "cn.cylavel";
	/**
	 * Resolves to the data directory followed by /data/cn.cylavel/databases.
	 */
	public static final String DB_PATH = Environment.getDataDirectory()
			.getAbsolutePath() + "/data/" + PACKAGE_NAME + "/databases";
	public static final String DB_NAME = "china_province_city_zone.db";
	private SQLiteDatabase db;

	public AddressUtils(Context context) {
		this.context = context;
		openDatabase();
	}

	/**
	 * Creates the directory if it is missing, then assigns the instance db; calling it again
	 * replaces db with a new connection.
	 */
	public void openDatabase() {
		File databaseDir = new File(DB_PATH);
		if (!databaseDir.exists() || !databaseDir.isDirectory()) {
			// mkdir creates only the last path element, so the parent directory must already
			// exist.
			new File(DB_PATH).mkdir();
		}
		db = openDatabase(DB_PATH + "/" + DB_NAME);

	}

	private SQLiteDatabase openDatabase(String databaseFilename) {
		SQLiteDatabase db = null;
		try {
			File database = new File(databaseFilename);
			// An existing file is opened as is, so a copy made earlier is never refreshed from the
			// resource.
			if (database.exists()) {
				db = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
			} else {
				// 首次使用时从raw资源复制数据库文件
				InputStream is = context.getResources().openRawResource(
						R.raw.china_province_city_zone);
				FileOutputStream fos = new FileOutputStream(databaseFilename);
				// The buffer is sized by available() and filled by a single read, so the copy
				// holds only the bytes that one call returns.
				byte[] buffer = new byte[is.available()];
				int count = is.read(buffer);
				if (count > 0) {
					fos.write(buffer, 0, count);
					db = SQLiteDatabase.openOrCreateDatabase(databaseFilename,
							null);
				} else {
					fos.close();
					is.close();
					db = SQLiteDatabase.openOrCreateDatabase(databaseFilename,
							null);
				}
			}

		} catch (FileNotFoundException e) {
			Log.e("Database", "File not found");
			e.printStackTrace();

		} catch (IOException e) {
			Log.e("Database", "IO exception");
			e.printStackTrace();

		}

		// Stays null when the copy threw FileNotFoundException or IOException.
		return db;

	}

	/**
	 * 查询省级数据 （0:名称与编号 1:名称列表）
	 * 
	 * @return
	 */
	public Map<Integer, List> getProvince() {

		Cursor cursor = null;
		// Key 0 holds a list of one-entry maps from name to ProSort, and key 1 holds the names
		// alone in the same order; if the query throws, the map is returned without these keys.
		Map<Integer, List> manage = new HashMap<Integer, List>();

		try {
			cursor = db.rawQuery(
					"select ProSort ,ProName from T_Province ",
					null);

			List<HashMap<String, Integer>> nameSorts = new ArrayList<HashMap<String, Integer>>();
			List<String> names = new ArrayList<String>();
			while (cursor.moveToNext()) {
				HashMap<String, Integer> pro = new HashMap<String, Integer>();
				// Each row gets its own map, so a repeated name stays a separate entry.
				pro.put(cursor.getString(1), cursor.getInt(0));
				nameSorts.add(pro);
				names.add(cursor.getString(1));
			}

			manage.put(0, nameSorts);
			manage.put(1, names);
		} catch (Exception e) {
			Log.d("WineStock", "getProvince:" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			// Closes the instance db, so later queries on this object need openDatabase first.
			if (db != null) {
				db.close();
			}
		}
		return manage;

	}

	/**
	 * 查询城市数据 （0:名称与编号 1:名称列表）
	 * 
	 * @param pid
	 * @return
	 */
	public Map<Integer, List> getCityByPid(int pid) {

		Cursor cursor = null;
		// Same shape as getProvince, but both keys are put inside the loop, so an empty result
		// leaves a map with no keys rather than two empty lists.
		Map<Integer, List> manage = new HashMap<Integer, List>();

		try {
			cursor = db.rawQuery(
					"select CitySort,CityName  from T_City", null);

			List<HashMap<String, Integer>> nameSorts = new ArrayList<HashMap<String, Integer>>();
			List<String> names = new ArrayList<String>();
			while (cursor.moveToNext()) {
				HashMap<String, Integer> pro = new HashMap<String, Integer>();
				pro.put(cursor.getString(1), cursor.getInt(0));
				nameSorts.add(pro);
				names.add(cursor.getString(1));
				manage.put(0, nameSorts);
				manage.put(1, names);
			}

		} catch (Exception e) {
			Log.d("WineStock", "getCityByPid:" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return manage;

	}

	/**
	 * 查询某城市下的区县名称
	 * 
	 * @param pid
	 *            cityid
	 * @return
	 */
	public static List<String> getAreaByPid(int pid, File databaseFilename) {
		// pid is concatenated into the SQL; for a pid of 12 the statement ends in "where CityID=
		// 12".
		String sql = "select ZoneName  from T_Zone where CityID= " + pid;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		// names stays null if opening the database throws, and is an empty list when no zone
		// matches.
		List<String> names = null;

		try {
			// Uses its own connection on the given file and closes it in finally, independent of
			// any AddressUtils instance.
			db = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
			cursor = db.rawQuery(sql, null);
			names = new ArrayList<String>();
			while (cursor.moveToNext()) {
				names.add(cursor.getString(0));
			}
		} catch (Exception e) {
			Log.d("WineStock", "getAreaByPid:" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return names;

	}
}
