/*
 * Stores and reads city rows in the smarttown_city table of the shared DatabaseHelper database.
 * insertAll replaces the table's contents with a new list inside one transaction. The three
 * readers map each row's vid, vname, pvid, pvname and sortLetters columns back into City objects.
 * They return all rows, the first exact name match, or every row whose name contains a substring.
 */
package com.normelin.royal.util;

import android.app.Activity;
import android.database.Cursor;

import com.normelin.royal.smarttown.bean.City;
import com.normelin.royal.tools.DatabaseHelper;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public class SmartTownCityUtil {
	public static void insertAll(Activity context, List<City> list) {
		DatabaseHelper helper = DatabaseHelper.getInstance();
		SQLiteDatabase db = helper.getWritableDatabase();
		SQLiteStatement stat = null;

		try {
			// Values are bound by position, so the table's column order must be vid, vname, pvid,
			// pvname, sortLetters.
			String sql = "insert into smarttown_city values(?,?,?,?,?) ";
			stat = db.compileStatement(sql);
			db.beginTransaction(); // 手动设置开始事务
			// 数据插入操作循环
			helper.delete("delete from smarttown_city");
			for (City city : list) {
				stat.bindString(1, city.getVid());
				stat.bindString(2, city.getVname());
				stat.bindString(3, city.getPvid());
				stat.bindString(4, city.getPvname());
				stat.bindString(5, city.getSortLetters());
				stat.executeInsert();
			}
			db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stat != null) {
				stat.close();
			}
			db.endTransaction(); // 处理完成
		}
	}

	public static List<City> getCities(Activity context) {
		DatabaseHelper helper = DatabaseHelper.getInstance();
		SQLiteDatabase db = helper.getReadableDatabase();
		List<City> list = new ArrayList<City>();
		String sql = "select * from smarttown_city";
		Cursor cursor = helper.rawQuery(sql, null);
		if (cursor != null) {
			// On an empty table moveToFirst finds no row and isAfterLast is already true, so an
			// empty list is returned.
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				City bean = new City();
				bean.setVid(cursor.getString(cursor.getColumnIndex("vid")));
				bean.setVname(cursor.getString(cursor.getColumnIndex("vname")));
				bean.setPvid(cursor.getString(cursor.getColumnIndex("pvid")));
				bean.setPvname(cursor.getString(cursor.getColumnIndex("pvname")));
				bean.setSortLetters(cursor.getString(cursor.getColumnIndex("sortLetters")));
				list.add(bean);
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * Returns the first row whose vname equals the argument exactly, or null when none matches or
	 * the cursor is null.
	 */
	public static City getCityByVname(Activity context, String vname) {
		DatabaseHelper helper = DatabaseHelper.getInstance();
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select * from smarttown_city where vname = ?";
		Cursor cursor = helper.rawQuery(sql, new String[] { String.valueOf(vname) });
		City bean = null;
		if (cursor != null) {
			while (cursor.moveToNext()) {

				bean = new City();
				bean.setVid(cursor.getString(cursor.getColumnIndex("vid")));
				bean.setVname(cursor.getString(cursor.getColumnIndex("vname")));
				bean.setPvid(cursor.getString(cursor.getColumnIndex("pvid")));
				bean.setPvname(cursor.getString(cursor.getColumnIndex("pvname")));
				bean.setSortLetters(cursor.getString(cursor.getColumnIndex("sortLetters")));
				break;
			}
			cursor.close();
		}
		return bean;
	}

	public static List<City> getCityLikeVname(Activity context, String vname) {
		DatabaseHelper helper = DatabaseHelper.getInstance();
		SQLiteDatabase db = helper.getReadableDatabase();
		List<City> list = new ArrayList<City>();
		// Wraps the term for a substring match: "an" becomes "%an%". A null term becomes "%null%"
		// by string concatenation, and any % or _ in the input also acts as a wildcard.
		vname = "%" + vname + "%";

		Cursor cursor = db.query("smarttown_city", null, "vname like?", new String[] { vname }, null, null, null);
		if (cursor != null) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				City bean = new City();
				bean.setVid(cursor.getString(cursor.getColumnIndex("vid")));
				bean.setVname(cursor.getString(cursor.getColumnIndex("vname")));
				bean.setPvid(cursor.getString(cursor.getColumnIndex("pvid")));
				bean.setPvname(cursor.getString(cursor.getColumnIndex("pvname")));
				bean.setSortLetters(cursor.getString(cursor.getColumnIndex("sortLetters")));
				list.add(bean);
			}
			cursor.close();
		}
		return list;
	}

}
