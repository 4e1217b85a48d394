/*
 * Wraps an Android SharedPreferences store whose name and Context come from a subclass, and offers
 * typed getters and setters that each write through with a synchronous commit. The constructor
 * calls the subclass's getContext and getPreferName before any subclass field initialisers run, so
 * those methods see only default field values at that point. init can later reopen the same store
 * in multi-process mode. Objects are stored by Java-serialising them, Base64-encoding the bytes
 * and saving the text as a string under the key, and are read back by reversing those steps.
 */
package com.alrevex.utils.storages;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Set;

/**
 * 轻量级数据存储类，父类，需子类初始化
 * 
 */
public abstract class AbstractSharedPrefer {

	/**
	 * Stays null when getContext returned null during construction, until init is called; every
	 * accessor dereferences it, so calling one before that throws NullPointerException.
	 */
	protected SharedPreferences prefer;

	protected AbstractSharedPrefer() {
		if (getContext() != null){
			prefer = getContext().getSharedPreferences(getPreferName(), Context.MODE_PRIVATE);
		}

	}

	/**
	 * 提供prefername
	 */
	public abstract String getPreferName();
	/**
	 * 查找 prefer 的context 子类初始化
	 * @return
	 */
	public abstract Context getContext();


	/**
	 * Reopens the same-named store with MODE_MULTI_PROCESS and replaces whatever the constructor
	 * opened.
	 */
	public void init(Context context){
		prefer = context.getSharedPreferences(getPreferName(),Context.MODE_MULTI_PROCESS);
	}
	/**
	 * 保存int型数据
	 * 
	 * @param key
	 * @param value
	 */
	public void setInt(String key, int value) {
		// Every setter here uses commit, which writes synchronously before returning; the boolean
		// success result is discarded.
		prefer.edit().putInt(key, value).commit();
	}

	/**
	 * 获取int型数据
	 * 
	 * @param key
	 * @param defValue
	 * @return
	 */
	public int getInt(String key, int defValue) {

		return prefer.getInt(key, defValue);
	}

	/**
	 * 保存String类型数据
	 * 
	 * @param key
	 * @param value
	 */
	public void setString(String key, String value) {
		prefer.edit().putString(key, value).commit();
	}

	/**
	 * 获取String类型数据
	 * 
	 * @param key
	 * @param defValue
	 * @return
	 */
	public String getString(String key, String defValue) {

		return prefer.getString(key, defValue);
	}

	/**
	 * 保存boolean数据
	 * 
	 * @param key
	 * @param value
	 */
	public void setBoolean(String key, Boolean value) {
		// The Boolean is auto-unboxed for putBoolean, so passing null throws NullPointerException;
		// the same holds for a null defValue in getBoolean.
		prefer.edit().putBoolean(key, value).commit();
	}

	/**
	 * 获取boolean数据
	 * 
	 * @param key
	 * @param defValue
	 * @return
	 */
	public Boolean getBoolean(String key, Boolean defValue) {

		return prefer.getBoolean(key, defValue);
	}

	/**
	 * 保存float数据
	 * 
	 * @param key
	 * @param value
	 */
	public void setFloat(String key, float value) {
		prefer.edit().putFloat(key, value).commit();
	}

	/**
	 * 获取float数据
	 * 
	 * @param key
	 * @param defValue
	 * @return
	 */
	public float getFloat(String key, float defValue) {

		return prefer.getFloat(key, defValue);
	}

	/**
	 * 保存Long型数据
	 * 
	 * @param key
	 * @param value
	 */
	public void setLong(String key, long value) {
		prefer.edit().putLong(key, value).commit();
	}

	/**
	 * 获取Long型数据
	 * 
	 * @param key
	 * @param defValue
	 * @return
	 */
	public Long getLong(String key, long defValue) {

		return prefer.getLong(key, defValue);
	}


	public void setStringSet(String key, Set<String> value) {
		// Replaces any set already stored under the key.
		prefer.edit().putStringSet(key, value).commit();
	}

	public Set<String> getStringSet(String key, Set<String> defValue) {
		return prefer.getStringSet(key, defValue);
	}
	
	/**
	 * 保存对象
	 * @param key
	 * @param value
	 */
   	public void putObjectValue(String key, Object value)  
	{  
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		ObjectOutputStream oos = null;  

		try  
		{  
			oos = new ObjectOutputStream(baos);  
			oos.writeObject(value);  

			// Base64.DEFAULT inserts line breaks into long output, and getObjectValue's decoder
			// accepts them. If serialisation fails, for example on a value that is not
			// Serializable, the exception is printed and the old value under the key is left
			// unchanged.
			setString(key,new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT)));
		}  
		catch (Exception e)  
		{   
			e.printStackTrace();   
		}  
		finally  
		{  
			try  
			{   
				baos.close();   
				if(oos != null){
					oos.close();
				}   
			}  
			catch (Exception e)  
			{   
				e.printStackTrace();   
			}  
		}  
	}  

   	/**
   	 * 获取对象
   	 * @param key
   	 * @return
   	 */
	@SuppressWarnings("unchecked")
	public <T>T getObjectValue(String key,Class<T> clz)  
	{  
		// A missing key skips decoding and returns null.
		if (prefer.contains(key)) {
			String temp = prefer.getString(key, null);  

			byte[]  mobileBytes =Base64.decode(temp, Base64.DEFAULT);  
			ByteArrayInputStream  bais = new ByteArrayInputStream(mobileBytes);  
			ObjectInputStream  ois = null;  
			try  
			{  
				ois = new ObjectInputStream(bais);  
				// The cast is unchecked because of type erasure, so a stored object of another
				// type fails only where the caller uses the result.
				T value = (T)ois.readObject();  
				return value ;  
			}  
			catch (Exception e)  
			{   
				e.printStackTrace();   
			}  
			finally  
			{  
				try  
				{   
					bais.close();   
					if(ois != null){
						ois.close();  
					}
				}  
				catch (Exception e)  
				{   
					e.printStackTrace();   
				}  
			}  
		}
		// Reached when the key is absent or when decoding or deserialisation threw.
		return null;  
	}  



	/**
	 * 清除prefer所有数据
	 */
	public void clear() {

		// Removes every key in this named store, not only the ones written through putObjectValue.
		prefer.edit().clear().commit();
	}

	/**
	 * 删除某条数据
	 */
	public void remove(String key) {
		prefer.edit().remove(key).commit();
	}
}
