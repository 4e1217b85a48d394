/*
 * Keeps one account's parcel pickup reminder options in a private SharedPreferences file: whether
 * reminders are on, how many times they repeat, and whether SMS and phone reminders are on. A
 * single lazily created instance opens the file once, using the login id current at that moment.
 * setExpressVolumeSettingNull drops that instance so the next getIntance opens the file for
 * whoever is then logged in. Every setter writes with commit, and every getter falls back to a
 * default (true for flags, 2 for times) when the key is absent or reading throws.
 */
package com.elsabex.cityexpress.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;

/**
 * 取件后设置保存短信和电话提示按钮设置
 */
public class ExpressVolumeSetting
{
	public final static int EXPRESS_TIPS_ONCE_TIME = 1;// 提示一次
	public final static int EXPRESS_TIPS_LOOP_TIMES = 3;// 循环三次直到取件完毕
	/**
	 * Value 2 is the repeat count getExpressPlayTimes returns when nothing has been stored yet.
	 */
	public final static int EXPRESS_TIPS_THRID_TIMES = 2;
	private final static String EXPRESS_TIPS_OPEN = "expressTipsOpen";// 是否提示
	private final static String EXPRESS_TIPS_TIMES = "expressTipsTimes";// 提示的次数
	private final static String EXPRESS_SMS_TIPS_OPEN = "expressSmsTipsOpen";// 是否短信提示
	private final static String EXPRESS_PHONE_TIPS_OPEN = "expressPhoneTipsOpen";// 是否电话提示
	private final static String EXPRESS_SHAREDPREFERENCES_NAME = "expressSetting";
	/**
	 * Holds the one shared instance; it stays bound to the login id read when it was built until
	 * it is cleared.
	 */
	private static ExpressVolumeSetting expressVolumeSetting;
	private SharedPreferences mPreferences;

	private ExpressVolumeSetting()
	{
		// One preferences file per login id, e.g. login id 123 opens "expressSetting_123", so each
		// account keeps its own settings.
		mPreferences = RoyalApplication.getInstance().getSharedPreferences(EXPRESS_SHAREDPREFERENCES_NAME + "_" + AppTools.getLoginId(), Context.MODE_PRIVATE);
	}

	public static ExpressVolumeSetting getIntance()
	{
		// The outer check avoids locking once the instance exists; the inner check stops a thread
		// that waited on the lock from building a second instance.
		if (expressVolumeSetting == null)
		{
			synchronized (ExpressVolumeSetting.class)
			{
				if (expressVolumeSetting == null)
				{
					expressVolumeSetting = new ExpressVolumeSetting();
				}
			}
		}

		return expressVolumeSetting;
	}

	/**
	 * 置空
	 */
	public void setExpressVolumeSettingNull()
	{
		// Only the static reference is cleared; code still holding the old instance keeps reading
		// and writing the previous account's file.
		expressVolumeSetting = null;
	}

	private SharedPreferences.Editor getEditor()
	{
		return mPreferences.edit();
	}

	public void setExpressPlayTimes(int times)
	{
		try
		{
			SharedPreferences.Editor editor = getEditor();
			// commit writes to storage before returning; its boolean result is ignored, so a
			// failed write is not reported to the caller.
			editor.putInt(EXPRESS_TIPS_TIMES, times).commit();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public int getExpressPlayTimes()
	{
		try
		{
			// getInt throws ClassCastException if the key holds a non-int value, and the catch
			// then returns the default 2.
			return mPreferences.getInt(EXPRESS_TIPS_TIMES, EXPRESS_TIPS_THRID_TIMES);
		} catch (Exception e)
		{
			e.printStackTrace();
			return EXPRESS_TIPS_THRID_TIMES;
		}
	}

	/**
	 * 设置是否开启
	 * 
	 * @param isOpen
	 *            是否开启
	 */
	public void setExpressTipsOpen(boolean isOpen)
	{
		try
		{
			SharedPreferences.Editor editor = getEditor();
			editor.putBoolean(EXPRESS_TIPS_OPEN, isOpen).commit();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 获取是否开启
	 */
	public boolean getExpressTipsOpen()
	{
		try
		{
			// Reminders count as on until they are explicitly switched off; the SMS and phone
			// flags below use the same default.
			return mPreferences.getBoolean(EXPRESS_TIPS_OPEN, true);
		} catch (Exception e)
		{
			e.printStackTrace();
			return true;
		}
	}

	/**
	 * 获取是否短信提示
	 */
	public boolean getExpressSmsTipsOpen()
	{
		try
		{
			return mPreferences.getBoolean(EXPRESS_SMS_TIPS_OPEN, true);
		} catch (Exception e)
		{
			e.printStackTrace();
			return true;
		}
	}

	/**
	 * 设置是否短信提示
	 */
	public void setExpressSmsTipsOpen(boolean isOpen)
	{
		try
		{
			SharedPreferences.Editor editor = getEditor();
			editor.putBoolean(EXPRESS_SMS_TIPS_OPEN, isOpen).commit();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 获取是否电话提示
	 */
	public boolean getExpressPhoneTipsOpen()
	{
		try
		{
			return mPreferences.getBoolean(EXPRESS_PHONE_TIPS_OPEN, true);
		} catch (Exception e)
		{
			e.printStackTrace();
			return true;
		}
	}

	/**
	 * 设置是否电话提示
	 */
	public void setExpressPhoneTipsOpen(boolean isOpen)
	{
		try
		{
			SharedPreferences.Editor editor = getEditor();
			editor.putBoolean(EXPRESS_PHONE_TIPS_OPEN, isOpen).commit();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
