/*
 * Keeps one user's chat preferences in a SharedPreferences file whose name joins "chat_settings",
 * "_" and the login id, so each login id gets its own file. A synchronized lazy singleton opens
 * that file once, and setSettingNull lets the next getInstance reopen it for the then-current
 * login id. Each setter writes one key through a fresh editor and commits it at once. Each getter
 * returns a fixed default when the key is absent, and a fallback (false, null or speaker mode)
 * when a ClassCastException shows the key holds another type.
 */
package com.normelin.royal.chat;

import android.content.SharedPreferences;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;

/**
 * Chat模块配置文件
 * */
public class ChatSettings{

	/**新消息提醒*/
	public static final String NEWS_NOTIFY = "news_notify";
	
	/**通知栏通知*/
	public static final String NOTIFICATION_BAR_NOTIFY = "notification_bar_notify";
	
	/**声音通知*/
	public static final String SOUND_NOTIFY = "sound_notify";
	
	/**振动通知*/
	public static final String VIBRATE_NOTIFY = "vibrate_notify";
	
	/**回车发送*/
	public static final String ENTER_KEY_SEND = "enter_key_send";
	
	/**使用耳机听筒*/
	public static final String USE_EARPHONE = "use_earphone";
	
	/**悬浮窗显示*/
	public static final String FLOAT_WINDOW_DISPLAY = "float_window_display";
	
	/**聊天背景*/
	public static final String GLOBAL_CHAT_BG = "global_chat_bg";
	
	
	/**
	 * Voice modes stored as ints under VOICE_MODE_SETTINGS; speaker mode is what getVoiceMode
	 * returns when nothing usable is stored.
	 */
	public static final int VOICE_MODE_SPEAKER = 0; 

	public static final int VOICE_MODE_EARPHONE = 1;

	public static final int VOICE_MODE_AUTO = 2;
	
	public static final String VOICE_MODE_SETTINGS = "voice_settings";

	/**
	 * Only the base name: for login id 42 the constructor opens "chat_settings_42".
	 */
	private static final String SHAREDPREFERENCES_NAME = "chat_settings";

	private static final String TAG = ChatSettings.class.getSimpleName();

	private SharedPreferences preferences;

	private static ChatSettings mSettings;

	/**
	 * Synchronized so concurrent first calls build just one instance; the instance keeps the file
	 * chosen when it was built.
	 */
	public static synchronized ChatSettings getInstance(){
		if(mSettings == null)
			mSettings = new ChatSettings();
		return mSettings;
	}
	
	/**
	 * Code still holding the old instance keeps reading and writing the old login id's file; only
	 * later getInstance calls see a new one.
	 */
	public static void setSettingNull(){
		mSettings = null;
	}
	
	private ChatSettings(){
		preferences = RoyalApplication.getInstance().getSharedPreferences(SHAREDPREFERENCES_NAME+ "_" + AppTools.getLoginId(), RoyalApplication.MODE_PRIVATE);
	}
	
	/**
	 * 新消息提醒
	 * */
	public void setNewsNotify(Boolean value){
		try{
			// commit writes synchronously on the calling thread and its boolean result is not
			// checked; a ClassCastException is only printed.
			this.getEditor().putBoolean(NEWS_NOTIFY, value).commit();
		}catch(ClassCastException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 新消息提醒
	 * */
	public boolean getNewsNotify(){
		try{
			// Unset means true; a value of another type gives false, so the two cases differ.
			return preferences.getBoolean(NEWS_NOTIFY, true);
		}catch(ClassCastException e){
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 通知栏通知
	 * */
	public void setNotificationBarNotify(Boolean value){
		try{
			this.getEditor().putBoolean(NOTIFICATION_BAR_NOTIFY, value).commit();
		}catch(ClassCastException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 通知栏通知
	 * */
	public boolean getNotificationBarNotify(){
		try{
			// Unset and wrongly typed both give false.
			return preferences.getBoolean(NOTIFICATION_BAR_NOTIFY, false);
		}catch(ClassCastException e){
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 声音通知
	 * */
	public  void setSoundNotify(Boolean value){
		try{
			this.getEditor().putBoolean(SOUND_NOTIFY, value).commit();
		}catch(ClassCastException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 声音通知
	 * */
	public boolean getSoundNotify(){
		try{
			// Unset means true, like the new-message flag.
			return preferences.getBoolean(SOUND_NOTIFY, true);
		}catch(ClassCastException e){
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 振动通知
	 * */
	public  void setVibrateNotify(Boolean value){
		try{
			this.getEditor().putBoolean(VIBRATE_NOTIFY, value).commit();
		}catch(ClassCastException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 振动通知
	 * */
	public boolean getVibrateNotify(){
		try{
			// Unset means false.
			return preferences.getBoolean(VIBRATE_NOTIFY, false);
		}catch(ClassCastException e){
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 回车发送
	 * */
	public void setEnterKeySend(Boolean value){
		try{
			this.getEditor().putBoolean(ENTER_KEY_SEND, value).commit();
		}catch(ClassCastException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 回车发送
	 * */
	public boolean getEnterKeySend(){
		try{
			// Unset means false, so send-on-enter is off until set.
			return preferences.getBoolean(ENTER_KEY_SEND, false);
		}catch(ClassCastException e){
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 使用耳机听筒
	 * */
	public void setUseEarphone(Boolean value){
		try{
			this.getEditor().putBoolean(USE_EARPHONE, value).commit();
		}catch(ClassCastException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 使用耳机听筒
	 * */
	public boolean getUseEarphone(){
		try{
			return preferences.getBoolean(USE_EARPHONE, false);
		}catch(ClassCastException e){
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 悬浮窗显示
	 * */
	public void setFloatWindowDisplay(Boolean value){
		try{
			this.getEditor().putBoolean(FLOAT_WINDOW_DISPLAY, value).commit();
		}catch(ClassCastException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 悬浮窗显示
	 * */
	public boolean getFloatWindowDisplay(){
		try{
			// Unset means true, but a wrongly typed value gives false.
			return preferences.getBoolean(FLOAT_WINDOW_DISPLAY, true);
		}catch(ClassCastException e){
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 聊天背景
	 * */
	public boolean setGlobalChatBg(String value){
		boolean result;
		try{
			this.getEditor().putString(GLOBAL_CHAT_BG, value).commit();
			// result only shows that no ClassCastException was thrown; commit's own return value
			// is not consulted.
			result = true;
		}catch(ClassCastException e){
			e.printStackTrace();
			result = false;
		}
		return result;
	}
	
	/**
	 * 聊天背景
	 * */
	public String getGlobalChatBg(){
		try{
			// null when no background has been stored.
			return preferences.getString(GLOBAL_CHAT_BG, null);
		}catch(ClassCastException e){
			e.printStackTrace();
		}
		return null;
	}
	
	public void setVoiceMode(int value){
		
		try{
			// The int is stored as given, with no check against the three VOICE_MODE constants.
			this.getEditor().putInt(VOICE_MODE_SETTINGS, value).commit();
		}catch(ClassCastException e){
			 e.printStackTrace();
		}
	}
	
	public int getVoiceMode(){
		try{
			// Speaker mode is returned both when unset and when the key holds another type.
			return preferences.getInt(VOICE_MODE_SETTINGS, VOICE_MODE_SPEAKER);
		}catch(ClassCastException e){
			 e.printStackTrace();
		}

		return VOICE_MODE_SPEAKER;
		
	}
	
	/**
	 * A new editor on each call makes every setter a separate single-key commit.
	 */
	private SharedPreferences.Editor getEditor(){
		return this.preferences.edit();
	}
}
