/*
 * Keeps a local copy of a province, city, area and town hierarchy, plus two township address
 * lists, in a WCDB SQLite database reached through the shared DatabaseHelper, and answers lookups
 * against it. The write methods take a server payload (a TownShipData object, a Gson-parsed
 * ProvinceIdBean, or a raw JSON array) and return early unless it passes SignUtil.isSuccessful or
 * carries is_pull "1". Each then empties its table and inserts every row again with one reused
 * prepared statement inside a transaction, so a load replaces the table rather than merging into
 * it. The read methods run rawQuery and map columns by position, so they rely on the insert order:
 * id, name, parent id, code, longitude, latitude. Write errors are only printed or logged; when an
 * exception skips setTransactionSuccessful, endTransaction ends the transaction without marking it
 * successful and its changes are discarded.
 */
package com.normelin.royal.service.impl;

import android.database.Cursor;

import com.google.gson.Gson;
import com.normelin.royal.bean.AreaBean;
import com.normelin.royal.bean.CityBean;
import com.normelin.royal.bean.ProvinceBean;
import com.normelin.royal.bean.ProvinceIdBean;
import com.normelin.royal.bean.TownBean;
import com.normelin.royal.service.ProvinceCityService;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.DatabaseHelper;
import com.normelin.royal.util.SignUtil;
import com.orhanobut.logger.Logger;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteStatement;
import com.solveren.utils.StringUtils;
import com.alrevex.bean.TownShipData;
import com.alrevex.core.storages.sharedprefer.StoreRegisterIdSharedPrefer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProviceCityServiceImpl implements ProvinceCityService {
	/**
	 * Shared DatabaseHelper instance, used for prepared statements, deletes and queries; the write
	 * methods also fetch the singleton again to open the writable database.
	 */
	private DatabaseHelper helper;
	
	
	public ProviceCityServiceImpl() {
		helper = DatabaseHelper.getInstance();
	}

	/**
	 * Data is written only when the body exists and is_pull is "1"; the update time is saved
	 * before any insert, so it is stored even if both inserts later fail.
	 */
	@Override
	public void saveTownShipData(TownShipData data) throws JSONException {
		if (data == null || data.body == null) {
			return;
		}
		if (!"1".equals(data.body.getIs_pull())) {
			return;
		}
		StoreRegisterIdSharedPrefer.getInstance().setString("key_township_data_update_time", data.body.getUpdate_time());
		List<TownShipData.Town> town = data.body.getTown();
		List<TownShipData.Un_town> un_town = data.body.getUn_town();
		SQLiteStatement statement = null;
		// Both blocks below use this one database and run as two separate transactions, so the
		// first table can be replaced while the second is left unchanged.
		SQLiteDatabase database = DatabaseHelper.getInstance().openWriteDB();
		// A null or empty un_town list leaves royal_special_up_township as it was; only a
		// non-empty list clears and refills it.
		if (un_town != null && un_town.size() > 0) {
			SQLiteStatement upTownStatement = null;
			try {
				// The statement is prepared before the transaction starts and is reused for every
				// row by binding all five positions again each time.
				upTownStatement = helper.getStatement("insert into royal_special_up_township values(?,?,?,?,?)");
				database.beginTransaction();
				helper.delete("delete from royal_special_up_township");
				for (TownShipData.Un_town item : un_town) {
					upTownStatement.bindString(1, item.getProvid());
					upTownStatement.bindString(2, item.getCityid());
					upTownStatement.bindString(3, item.getAreaid());
					upTownStatement.bindString(4, item.getTs_id());
					upTownStatement.bindString(5, item.getAddr_name());
					upTownStatement.executeInsert();
				}
				database.setTransactionSuccessful();

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (upTownStatement != null) {
					upTownStatement.close();
				}
				// endTransaction has its own try so that a failure there is logged rather than
				// thrown out of the method.
				try {
					database.endTransaction();
				} catch (Exception e) {
					Logger.e("--saveTownShipData--");
				}
			}
		}
		// Same replace-on-non-empty rule for royal_special_township, filled with the same five
		// fields in the same order.
		if (town != null && town.size() > 0) {
			try {
				statement = helper.getStatement("insert into royal_special_township values(?,?,?,?,?)");
				database.beginTransaction();
				helper.delete("delete from royal_special_township");
				for (TownShipData.Town item : town) {
					statement.bindString(1, item.getProvid());
					statement.bindString(2, item.getCityid());
					statement.bindString(3, item.getAreaid());
					statement.bindString(4, item.getTs_id());
					statement.bindString(5, item.getAddr_name());
					statement.executeInsert();
				}
				database.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (statement != null) {
					statement.close();
				}
				try {
					database.endTransaction();
				} catch (Exception e) {
					Logger.e("--saveTownShipData--");
				}
			}

		}
	}

	/**
	 * Scans every row and compares column 4, the fifth bound value (addr_name), with the given
	 * address using exact, case-sensitive equals. It returns true at the first match, closing the
	 * cursor before returning. Empty stored names are skipped, and a null address never matches.
	 */
	@Override
	public boolean findFromTown(String address) throws JSONException {
		String sql = "select * from royal_special_township";
		Cursor cursor = helper.rawQuery(sql, null);
		if (cursor != null) {
			// On an empty cursor isAfterLast is already true, so the loop does not run and the
			// method returns false.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String cursorAddress = cursor.getString(4);
				if (!AppTools.isEmpty(cursorAddress) && cursorAddress.equals(address)) {
					cursor.close();
					return true;
				} else {
					cursor.moveToNext();
				}
			}
			cursor.close();

		}
		return false;
	}

	/**
	 * Same exact-match scan over royal_special_up_township; the column index of addrname is only
	 * logged, and the comparison still reads position 4.
	 */
	@Override
	public boolean findFromUpTown(String address) throws JSONException {
		String sql = "select * from royal_special_up_township";
		Cursor cursor = helper.rawQuery(sql, null);
		if (cursor != null) {
			Logger.d("index==" + cursor.getColumnIndex("addrname"));
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String cursorAddress = cursor.getString(4);
				Logger.d("address==" + cursorAddress);
				if (!AppTools.isEmpty(cursorAddress) && cursorAddress.equals(address)) {
					cursor.close();
					return true;
				} else {
					cursor.moveToNext();
				}
			}
			cursor.close();

		}
		return false;
	}

	/**
	 * Two gates apply: SignUtil.isSuccessful, then a non-empty string. A Gson parse failure is
	 * caught and leaves provinceBean null, so nothing is written; the elapsed time is still
	 * logged.
	 */
	@Override
	public void loadProvince(String str) throws JSONException {
		if (!SignUtil.isSuccessful(str))
			return;
		if (StringUtils.isEmpty(str)) {
			return;
		}
		long val = System.currentTimeMillis();
		ProvinceIdBean provinceBean = null;
		try {
			provinceBean = new Gson().fromJson(str, ProvinceIdBean.class);
		} catch (Exception e) {
			provinceBean = null;
			e.printStackTrace();
		}
		// Only an is_pull of "1" triggers a refresh, and the stored update time is written before
		// any table is touched.
		if (provinceBean != null && "1".equals(provinceBean.getIs_pull())) {
			StoreRegisterIdSharedPrefer.getInstance().setString("key_province_city_area_update_time", provinceBean.getUpdate_time());
			List<ProvinceIdBean.Prov> prov = provinceBean.getProv();
			SQLiteStatement statement = null;
			// The province table is replaced only when the prov list is non-empty; the city and
			// area lists below are handled independently of this check.
			if (prov != null && prov.size() > 0) {
				SQLiteDatabase database = DatabaseHelper.getInstance().openWriteDB();
				try {
					statement = database.compileStatement("insert into royal_province values(?,?,?,?,?)");
					database.beginTransaction();
					helper.delete("delete from royal_province");
					for (int i = 0; i < prov.size(); i++) {
						ProvinceIdBean.Prov info = prov.get(i);
						statement.bindString(1, info.getProvid());
						statement.bindString(2, info.getProvince());
						// Only the code and coordinate fields are defaulted to empty strings when
						// null; the id and name are bound as they come.
						statement.bindString(3, info.getAmap_code() == null ? "" : info.getAmap_code());
						statement.bindString(4, info.getAmap_lng() == null ? "" : info.getAmap_lng());
						statement.bindString(5, info.getAmap_lat() == null ? "" : info.getAmap_lat());
						statement.executeInsert();
					}
					database.setTransactionSuccessful();

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (statement != null) {
						statement.close();
					}
					try {
						database.endTransaction();
					} catch (Exception e) {
						Logger.e("--loadProvince--");
					}
				}
			}
			List<ProvinceIdBean.City> city = provinceBean.getCity();
			// The city and area loaders run whenever their list is non-null, so an empty but
			// present list clears the table and inserts nothing.
			if (city != null)
				loadCity(city);
			List<ProvinceIdBean.Area> area = provinceBean.getArea();
			if (area != null)
				loadArea(area);
		}
		Logger.e("--初始化省市区表时间--" + (System.currentTimeMillis() - val));
	}

	/**
	 * Replaces royal_city with six columns in the order cityid, city, provid, code, lng, lat. The
	 * read methods use this order when they take index 0 as id, 1 as name, 2 as parent id and 3 as
	 * code.
	 */
	public void loadCity(List<ProvinceIdBean.City> city) {
		SQLiteDatabase database = DatabaseHelper.getInstance().openWriteDB();
		SQLiteStatement statement = null;
		try {
			statement = database.compileStatement("insert into royal_city values(?,?,?,?,?,?) ");
			database.beginTransaction();
			helper.delete("delete from royal_city");
			for (int i = 0; i < city.size(); i++) {
				ProvinceIdBean.City info = city.get(i);
				statement.bindString(1, info.getCityid());
				statement.bindString(2, info.getCity());
				statement.bindString(3, info.getProvid());
				statement.bindString(4, info.getAmap_code() == null ? "" : info.getAmap_code());
				statement.bindString(5, info.getAmap_lng() == null ? "" : info.getAmap_lng());
				statement.bindString(6, info.getAmap_lat() == null ? "" : info.getAmap_lat());
				statement.executeInsert();
			}
			database.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (statement != null) {
				statement.close();
			}
			try {
				database.endTransaction();
			} catch (Exception e) {
				Logger.e("--loadCity--");
			}
		}
	}

	/**
	 * Same replace-all pattern for royal_area, keyed by areaid with cityid as the parent column,
	 * and with the same six-column order.
	 */
	public void loadArea(List<ProvinceIdBean.Area> area) {
		SQLiteDatabase database = DatabaseHelper.getInstance().openWriteDB();
		SQLiteStatement statement = null;
		try {
			statement = database.compileStatement("insert into royal_area values(?,?,?,?,?,?)");
			database.beginTransaction();
			helper.delete("delete from royal_area");
			for (int i = 0; i < area.size(); i++) {
				ProvinceIdBean.Area info = area.get(i);
				statement.bindString(1, info.getAreaid());
				statement.bindString(2, info.getArea());
				statement.bindString(3, info.getCityid());
				statement.bindString(4, info.getAmap_code() == null ? "" : info.getAmap_code());
				statement.bindString(5, info.getAmap_lng() == null ? "" : info.getAmap_lng());
				statement.bindString(6, info.getAmap_lat() == null ? "" : info.getAmap_lat());
				statement.executeInsert();
			}

			database.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (statement != null) {
				statement.close();
			}
			try {
				database.endTransaction();
			} catch (Exception e) {
				Logger.e("--loadArea--");
			}
		}
	}

	/**
	 * Parses the text as a top-level JSON array and rebuilds each element as a JSONObject for the
	 * CityBean constructor. A malformed payload throws JSONException before the database is
	 * touched, and an empty array leaves royal_city unchanged. Unlike the list overload, column 4
	 * is filled from citycode rather than amap_code.
	 */
	@Override
	public void loadCity(String str) throws JSONException {
		if (!SignUtil.isSuccessful(str))
			return;
		List<CityBean> lst = new ArrayList<CityBean>();
		CityBean city = null;
		JSONArray jsonArray = new JSONArray(str);
		for (int i = 0; i < jsonArray.length(); i++) {
			String s = jsonArray.get(i).toString();
			JSONObject jsonObj = new JSONObject(s);
			city = new CityBean(jsonObj);
			lst.add(city);
		}
		if (lst.size() > 0) {
			SQLiteStatement statement = null;
			SQLiteDatabase database = DatabaseHelper.getInstance().openWriteDB();
			try {
				statement = database.compileStatement("insert into royal_city values(?,?,?,?,?,?) ");
				database.beginTransaction();
				helper.delete("delete from royal_city");
				for (CityBean cityInfo : lst) {
					statement.bindString(1, cityInfo.getCityid());
					statement.bindString(2, cityInfo.getCity());
					statement.bindString(3, cityInfo.getProvid());
					statement.bindString(4, cityInfo.getCitycode() == null ? "" : cityInfo.getCitycode());
					statement.bindString(5, cityInfo.getAmap_lng() == null ? "" : cityInfo.getAmap_lng());
					statement.bindString(6, cityInfo.getAmap_lat() == null ? "" : cityInfo.getAmap_lat());
					statement.executeInsert();
				}
				database.setTransactionSuccessful();

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (statement != null) {
					statement.close();
				}
				try {
					database.endTransaction();
				} catch (Exception e) {
					Logger.e("--loadCity--");
				}
			}
		}
	}

	/**
	 * Mirrors the string loadCity for royal_area, taking the code from areacode; here the
	 * statement comes from helper.getStatement instead of compileStatement.
	 */
	@Override
	public void loadArea(String str) throws JSONException {
		if (!SignUtil.isSuccessful(str))
			return;
		List<AreaBean> lst = new ArrayList<AreaBean>();
		AreaBean area = null;
		JSONArray jsonArray = new JSONArray(str);
		for (int i = 0; i < jsonArray.length(); i++) {
			String s = jsonArray.get(i).toString();
			JSONObject jsonObj = new JSONObject(s);
			area = new AreaBean(jsonObj);
			lst.add(area);
		}
		if (lst.size() > 0) {
			SQLiteStatement statement = null;
			SQLiteDatabase database = DatabaseHelper.getInstance().openWriteDB();
			try {
				statement = helper.getStatement("insert into royal_area values(?,?,?,?,?,?)");
				database.beginTransaction();
				helper.delete("delete from royal_area");
				for (AreaBean areaInfo : lst) {
					statement.bindString(1, areaInfo.getAreaid());
					statement.bindString(2, areaInfo.getArea());
					statement.bindString(3, areaInfo.getCityid());
					statement.bindString(4, areaInfo.getAreacode() == null ? "" : areaInfo.getAreacode());
					statement.bindString(5, areaInfo.getAmap_lng() == null ? "" : areaInfo.getAmap_lng());
					statement.bindString(6, areaInfo.getAmap_lat() == null ? "" : areaInfo.getAmap_lat());
					statement.executeInsert();
				}
				database.setTransactionSuccessful();

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (statement != null) {
					statement.close();
				}
				try {
					database.endTransaction();
				} catch (Exception e) {
					Logger.e("--loadCity--");
				}
			}

		}
	}

	/**
	 * Reads only the id, name and code columns; the stored coordinates are not copied into the
	 * beans.
	 */
	@Override
	public List<ProvinceBean> getAllProvince() {
		List<ProvinceBean> lst = new ArrayList<ProvinceBean>();
		String sql = "select * from royal_province";
		Cursor cursor = helper.rawQuery(sql, null);
		if (cursor != null) {
			cursor.moveToFirst();
			ProvinceBean prov = null;
			while (!cursor.isAfterLast()) {
				prov = new ProvinceBean();
				prov.setProvid(cursor.getString(0));
				prov.setProvince(cursor.getString(1));
				prov.setProvinceCode(cursor.getString(2));
				lst.add(prov);
				cursor.moveToNext();
			}
			cursor.close();
		}

		return lst;
	}

	/**
	 * String.valueOf turns a null id into the text "null", so a null argument matches only rows
	 * whose provid is literally that string.
	 */
	@Override
	public List<CityBean> getParentIdCity(String provid) {
		List<CityBean> cityLst = new ArrayList<CityBean>();
		String sql = "select * from royal_city where provid = ?";

		Cursor cursor = helper.rawQuery(sql, new String[]{String.valueOf(provid)});
		if (cursor != null) {
			cursor.moveToFirst();
			CityBean city = null;
			while (!cursor.isAfterLast()) {
				city = new CityBean();
				city.setCityid(cursor.getString(0));
				city.setCity(cursor.getString(1));
				city.setProvid(cursor.getString(2));
				city.setCitycode(cursor.getString(3));
				cityLst.add(city);
				cursor.moveToNext();
			}
			cursor.close();

		}
		return cityLst;
	}

	@Override
	public List<AreaBean> getParentIdArea(String cityid) {
		List<AreaBean> areaLst = new ArrayList<AreaBean>();
		String sql = "select * from royal_area where cityid = ?";
		Cursor cursor = helper.rawQuery(sql, new String[]{String.valueOf(cityid)});
		if (cursor != null) {
			cursor.moveToFirst();
			AreaBean area = null;
			while (!cursor.isAfterLast()) {
				area = new AreaBean();
				area.setAreaid(cursor.getString(0));
				area.setArea(cursor.getString(1));
				area.setCityid(cursor.getString(2));
				area.setAreacode(cursor.getString(3));
				areaLst.add(area);
				cursor.moveToNext();
			}
			cursor.close();

		}
		return areaLst;
	}

	/**
	 * Replaces royal_town with three columns (id, town, areaid) using the same parse and
	 * transaction steps as the other string loaders.
	 */
	@Override
	public void loadTown(String str) throws JSONException {
		if (!SignUtil.isSuccessful(str))
			return;
		List<TownBean> lst = new ArrayList<TownBean>();
		TownBean area = null;
		JSONArray jsonArray = new JSONArray(str);
		for (int i = 0; i < jsonArray.length(); i++) {
			String s = jsonArray.get(i).toString();
			JSONObject jsonObj = new JSONObject(s);
			area = new TownBean(jsonObj);
			lst.add(area);
		}
		if (lst.size() > 0) {
			SQLiteStatement statement = null;
			SQLiteDatabase database = DatabaseHelper.getInstance().openWriteDB();
			try {
				statement = database.compileStatement("insert into royal_town values(?,?,?) ");
				database.beginTransaction();
				helper.delete("delete from royal_town");
				for (TownBean townInfo : lst) {
					statement.bindString(1, townInfo.getId());
					statement.bindString(2, townInfo.getTown());
					statement.bindString(3, townInfo.getAreaid());
					statement.executeInsert();
				}
				database.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (statement != null) {
					statement.close();
				}
				try {
					database.endTransaction();
				} catch (Exception e) {
					Logger.e("loadTown--");
				}
			}
		}
	}

	/**
	 * Filters on the column named townid and maps the first three columns back in insert order.
	 */
	@Override
	public List<TownBean> getParentIdTown(String townid) {
		List<TownBean> townLst = new ArrayList<TownBean>();
		String sql = "select * from royal_town where townid = ?";
		Cursor cursor = helper.rawQuery(sql, new String[]{String.valueOf(townid)});
		if (cursor != null) {
			cursor.moveToFirst();
			TownBean town = null;
			while (!cursor.isAfterLast()) {
				town = new TownBean();
				town.setId(cursor.getString(0));
				town.setTown(cursor.getString(1));
				town.setAreaid(cursor.getString(2));
				townLst.add(town);
				cursor.moveToNext();
			}
			cursor.close();

		}
		return townLst;
	}

	/**
	 * Returns the id of the first row whose name matches exactly, or an empty string when none
	 * does.
	 */
	@Override
	public String getProvinceId(String province) {
		String provid = "";
		String sql = "select * from royal_province where province = ?";
		Cursor cursor = helper.rawQuery(sql, new String[]{String.valueOf(province)});
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				provid = cursor.getString(0);
			}
			cursor.close();
		}
		return provid;
	}

	/**
	 * Each array slot stays null when no province has that exact name.
	 */
	@Override
	public String[] getProvinceIdAndCode(String province) {
		String[] info = new String[5];
		String sql = "select * from royal_province where province = ?";
		Cursor cursor = helper.rawQuery(sql, new String[]{String.valueOf(province)});
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				info[0] = cursor.getString(0);// provid;
				info[1] = cursor.getString(1);// province;
				info[2] = cursor.getString(2);// provincecode;
				info[3] = cursor.getString(3);// amaplng;
				info[4] = cursor.getString(4);// amaplat;
			}
			cursor.close();
		}
		return info;
	}

	/**
	 * Matches the city name as a substring: "Su" is wrapped to "%Su%" and can match both "Suzhou"
	 * and "Suqian", and only the first joined row is used. The result order is provid, cityid,
	 * citycode, citylng, citylat, province, and slots stay null when nothing matches.
	 */
	@Override
	public String[] getProvinceIdAndCityId(String city) {
		String[] info = new String[6];
		String sql = "select b.provid,a.cityid,a.citycode,a.citylng,a.citylat,b.province from royal_city a inner join royal_province"
				+ " b on a.provid = b.provid where a.city like ?";
		Cursor cursor = helper.rawQuery(sql, new String[]{"%" + city + "%"});
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				info[0] = cursor.getString(0);
				info[1] = cursor.getString(1);
				info[2] = cursor.getString(2);
				info[3] = cursor.getString(3);
				info[4] = cursor.getString(4);
				info[5] = cursor.getString(5);
			}
			cursor.close();
		}
		return info;
	}

	/**
	 * The first argument is compared with the area name and the second with the area's cityid.
	 * Every matching row overwrites the array, so the last row wins. On an exception a new
	 * two-element array is returned, so callers must check the length before reading beyond index
	 * 1.
	 */
	@Override
	public String[] getCityFromAreaName(String area, String areaId) {
		String[] info = new String[6];
		try {
			String sql = "select a.city,a.cityid,c.areaid,c.areacode,c.arealng,c.arealat from royal_city a inner join royal_area"
					+ " c on a.cityid = c.cityid  where c.area = ? and c.cityid = ?";
			Cursor cursor = helper.rawQuery(sql, new String[]{String.valueOf(area), String.valueOf(areaId)});
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					Logger.t("getCityFromAreaName").d("cityname" + cursor.getString(0));
					info[0] = cursor.getString(0);
					info[1] = cursor.getString(1);
					info[2] = cursor.getString(2);
					info[3] = cursor.getString(3);
					info[4] = cursor.getString(4);
					info[5] = cursor.getString(5);
					cursor.moveToNext();
				}
				cursor.close();
			}
		} catch (Exception e) {
			info = new String[2];
		}
		return info;
	}

	/**
	 * The arguments are bound in the SQL order, cityId against c.cityid and then areaId against
	 * the area name c.area. The result order is provid, cityid, areaid, areacode, citycode,
	 * arealng, arealat, citylng, citylat, and the last matching row wins.
	 */
	@Override
	public String[] getProvinceIAndCityIdAndAreaId(String areaId, String cityId) {
		String[] info = new String[9];
		try {
			String sql = "select  b.provid,a.cityid,c.areaid,c.areacode,a.citycode,c.arealng,c.arealat,a.citylng,a.citylat from royal_city a inner join "
					+ "royal_area c on a.cityid = c.cityid inner join royal_province b on a.provid = b.provid  where c.cityid = ?"
					+ " and c.area = ?";

			Cursor cursor = helper.rawQuery(sql, new String[]{String.valueOf(cityId), String.valueOf(areaId)});
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					info[0] = cursor.getString(0);
					info[1] = cursor.getString(1);
					info[2] = cursor.getString(2);
					info[3] = cursor.getString(3);
					info[4] = cursor.getString(4);
					info[5] = cursor.getString(5);
					info[6] = cursor.getString(6);
					info[7] = cursor.getString(7);
					info[8] = cursor.getString(8);
					cursor.moveToNext();
				}
				cursor.close();
			}
		} catch (Exception e) {
			// On an exception the three id slots become "0", while the other slots keep whatever a
			// partly read row had already set.
			info[0] = "0";
			info[1] = "0";
			info[2] = "0";
		}
		return info;
	}

	/**
	 * Lists every city with id, name, provid and code, leaving the coordinates unread.
	 */
	@Override
	public List<CityBean> getAllCity() {
		List<CityBean> cityLst = new ArrayList<CityBean>();
		String sql = "select * from royal_city";
		Cursor cursor = helper.rawQuery(sql, null);
		if (cursor != null) {
			cursor.moveToFirst();
			CityBean city = null;
			while (!cursor.isAfterLast()) {
				city = new CityBean();
				city.setCityid(cursor.getString(0));
				city.setCity(cursor.getString(1));
				city.setProvid(cursor.getString(2));
				city.setCitycode(cursor.getString(3));
				cityLst.add(city);
				cursor.moveToNext();
			}
			cursor.close();
		}
		return cityLst;
	}

	/**
	 * Runs the same query as getParentIdCity and returns the same list.
	 */
	@Override
	public List<CityBean> getProvinceOfCity(String provId) {
		List<CityBean> cityLst = new ArrayList<CityBean>();
		String sql = "select * from royal_city where provid = ?";
		Cursor cursor = helper.rawQuery(sql, new String[]{String.valueOf(provId)});
		if (cursor != null) {
			cursor.moveToFirst();
			CityBean city = null;
			while (!cursor.isAfterLast()) {
				city = new CityBean();
				city.setCityid(cursor.getString(0));
				city.setCity(cursor.getString(1));
				city.setProvid(cursor.getString(2));
				city.setCitycode(cursor.getString(3));
				cityLst.add(city);
				cursor.moveToNext();
			}
			cursor.close();
		}
		return cityLst;
	}

	/**
	 * Lists every area with id, name, cityid and code.
	 */
	@Override
	public List<AreaBean> getAllArea() {
		List<AreaBean> areaLst = new ArrayList<AreaBean>();
		String sql = "select * from royal_area";
		Cursor cursor = helper.rawQuery(sql, null);
		if (cursor != null) {
			cursor.moveToFirst();
			AreaBean area = null;
			while (!cursor.isAfterLast()) {
				area = new AreaBean();
				area.setAreaid(cursor.getString(0));
				area.setArea(cursor.getString(1));
				area.setCityid(cursor.getString(2));
				area.setAreacode(cursor.getString(3));
				areaLst.add(area);
				cursor.moveToNext();
			}
			cursor.close();
		}
		return areaLst;
	}

	/**
	 * Runs the same query as getParentIdArea and returns the same list.
	 */
	@Override
	public List<AreaBean> getCityOfArea(String cityId) {
		List<AreaBean> areaLst = new ArrayList<AreaBean>();
		String sql = "select * from royal_area where cityid = ?";
		Cursor cursor = helper.rawQuery(sql, new String[]{String.valueOf(cityId)});
		if (cursor != null) {
			cursor.moveToFirst();
			AreaBean area = null;
			while (!cursor.isAfterLast()) {
				area = new AreaBean();
				area.setAreaid(cursor.getString(0));
				area.setArea(cursor.getString(1));
				area.setCityid(cursor.getString(2));
				area.setAreacode(cursor.getString(3));
				areaLst.add(area);
				cursor.moveToNext();
			}
			cursor.close();
		}
		return areaLst;
	}

	/**
	 * Uses "0" as the not-found value, unlike the name lookups below, which return an empty
	 * string.
	 */
	@Override
	public String getCityId(String city) {
		String cityId = "0";
		String sql = "select cityid from royal_city where city = ?";
		Cursor cursor = helper.rawQuery(sql, new String[]{String.valueOf(city)});
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				cityId = cursor.getString(0);
			}
			cursor.close();
		}
		return cityId;
	}

	/**
	 * Returns the name of the first city with this id, or an empty string.
	 */
	@Override
	public String getCityName(String cityid) {
		String cityName = "";
		String sql = "select city from royal_city where cityid = ?";
		Cursor cursor = helper.rawQuery(sql, new String[]{String.valueOf(cityid)});
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				cityName = cursor.getString(0);
			}
			cursor.close();
		}
		return cityName;
	}

	/**
	 * Reads the name from column 1 of the first match; a read error is printed and the empty
	 * default is returned.
	 */
	@Override
	public String getProvinceName(String provid) {
		String sql = "select * from royal_province where provid = ?";
		Cursor cursor = helper.rawQuery(sql, new String[]{String.valueOf(provid)});
		String provinceName = "";
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				try {
					provinceName = cursor.getString(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			cursor.close();
		}
		return provinceName;
	}

	/**
	 * The SQL names the column areaId; SQLite column names are case-insensitive, so it matches the
	 * areaid column. The name is read from column 1, as in getProvinceName.
	 */
	@Override
	public String getAreaName(String areaid) {
		String sql = "select * from royal_area where areaId = ?";
		Cursor cursor = helper.rawQuery(sql, new String[]{String.valueOf(areaid)});
		String areaName = "";
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				try {
					areaName = cursor.getString(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			cursor.close();
		}
		return areaName;
	}
}
