/*
 * Keeps in-memory caches of chat display data in front of the chat database: names, store names
 * and photo paths for friends, groups and group members, profile versions, latest message times
 * and a blacklist. Getters check a map first, fall back to ChatDBUtils, and cache only non-empty
 * results, so a missing value is queried again on every call. When a photo is missing or an
 * incoming version is newer than the known one, a "broadCastCache" broadcast asks another
 * component to fetch fresh data. The remove and clear methods evict entries so the next get
 * rereads the database, and the file methods delete chat media folders.
 */
package com.normelin.royal.chat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.bean.BlackBean;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

public class ChatCacheUtil {
	private Context context;
	/**
	 * Single shared instance; setCacheNull discards it so the next getInstance builds a new object
	 * with empty caches.
	 */
	private static ChatCacheUtil chatFaceUtil;
	public static final String GROUP = "group:";
	public static final String FRIEND = "friend:";
	private ChatCacheUtil() {
		// The application context is kept rather than an Activity, so the long-lived singleton
		// holds no screen alive while sending broadcasts.
		context = RoyalApplication.getInstance();
	}

	public static synchronized ChatCacheUtil getInstance() {
		if (chatFaceUtil == null) {
			synchronized (ChatCacheUtil.class) {
				if (chatFaceUtil == null) {
					chatFaceUtil = new ChatCacheUtil();
				}
			}
		}
		return chatFaceUtil;
	}

	/**
	 * Only the static reference is cleared; code still holding the old instance keeps using the
	 * old maps.
	 */
	public static void setCacheNull() {
		chatFaceUtil = null;
	}
	
	/**
	 * Entries are the FRIEND or GROUP prefix plus an id, e.g. "friend:42" and "group:42", so equal
	 * friend and group ids stay separate. getPhoto adds an entry when it broadcasts a request and
	 * sends no further request for that id until onFriendInfoGetComplete or onGroupInfoGetComplete
	 * removes it.
	 */
	private HashSet<String> infoRequestSet = new HashSet<String>();
	public void onFriendInfoGetComplete(String friendId) {
		if(infoRequestSet.contains(FRIEND + friendId)) {
			infoRequestSet.remove(FRIEND + friendId);
		}
	}

	public void onGroupInfoGetComplete(String groupId) {
		if(infoRequestSet.contains(GROUP + groupId)) {
			infoRequestSet.remove(GROUP + groupId);
		}
	}
	
	/**
	 * Type 4 requests a friend, 2 a group and 3 a group member; for type 3,
	 * compareGroupFriendsVersion passes the user id as chatId and the group id as requestUserId.
	 */
	private void sendCacheBroadcast(int type, String chatId, String requestUserId) {
		Intent cacheIntent = new Intent();
		cacheIntent.setAction("broadCastCache");
		cacheIntent.putExtra("type", type);
		cacheIntent.putExtra("chatId", chatId);
		cacheIntent.putExtra("requestUserId", requestUserId);
		context.sendBroadcast(cacheIntent);
	}

	private HashMap<String, String> friendPhotoMap = new HashMap<String, String>();
	private HashMap<String, String> groupPhotoMap = new HashMap<String, String>();
	
	/**
	 * Keyed by friendId + "_" + groupId, the same order used by getName, getStoreName,
	 * clearCacheName and removeGroupFriendsNameMap.
	 */
	private HashMap<String, String> groupFriendNameMap = new HashMap<String, String>();
	private HashMap<String, String> friendNameMap = new HashMap<String, String>();
	private HashMap<String, String> groupNameMap = new HashMap<String, String>();
	
	private HashMap<String, String> friendStoreNameMap = new HashMap<String, String>();
	
	/**
	 * Picks the map exactly as getName does: empty group id clears the friend name, empty friend
	 * id clears the group name, and both ids clear the member entry.
	 */
	public void clearCacheName(String group_id, String friends_id) {
		if (TextUtils.isEmpty(group_id)) {
			if (friendNameMap.containsKey(friends_id)) {
				friendNameMap.remove(friends_id);
			}
		} else if (TextUtils.isEmpty(friends_id)) {
			if (groupNameMap.containsKey(group_id)) {
				groupNameMap.remove(group_id);
			}
		} else {
			String key = friends_id + "_" + group_id;
			if (groupFriendNameMap.containsKey(key)) {
				groupFriendNameMap.remove(key);
			}
		}
	}
	/**
	 * 获取昵称
	 * 
	 * @param group_id
	 * @param friends_id
	 * @return
	 */
	public String getName(String group_id, String friends_id) {
		// With only friend "7", the friend name is read and cached under "7". With only group "3",
		// the group name is cached under "3". With both, the member name is cached under "7_3",
		// and an empty result returns without caching.
		String result;
		if (AppTools.isEmpty(group_id)) {
			if (friendNameMap.containsKey(friends_id)) {
				result = friendNameMap.get(friends_id);
			} else {
				result = ChatDBUtils.getInstance().getFriendsName(friends_id);
				if (!AppTools.isEmpty(result)) {
					friendNameMap.put(friends_id, result);
				}
			}
		} else if (AppTools.isEmptyString(friends_id)) {
			if (groupNameMap.containsKey(group_id)) {
				result = groupNameMap.get(group_id);
			} else {
				result = ChatDBUtils.getInstance().getGroupName(group_id);
				if (!AppTools.isEmpty(result)) {
					groupNameMap.put(group_id, result);
				}
			}
		} else {
			String key = friends_id + "_" + group_id;
			if (groupFriendNameMap.containsKey(key)) {
				result = groupFriendNameMap.get(key);
			} else {
				result = ChatDBUtils.getInstance().getGroupFriendName(group_id, friends_id);
				if (!AppTools.isEmpty(result)) {
					groupFriendNameMap.put(key, result);
				} else {
					// A member with no group-specific name falls back to the friend name, which is
					// then cached under the member key, so a later change to the friend name is
					// not seen for that group until the entry is evicted.
					result = ChatDBUtils.getInstance().getFriendsName(friends_id);
					if (!AppTools.isEmpty(result)) {
						groupFriendNameMap.put(key, result);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Only the friend-only case differs from getName, reading the store name into
	 * friendStoreNameMap; the group and member cases share groupNameMap and groupFriendNameMap
	 * with getName.
	 */
	public String getStoreName(String group_id, String friends_id) {
		String result;
		if (AppTools.isEmpty(group_id)) {
			if (friendStoreNameMap.containsKey(friends_id)) {
				result = friendStoreNameMap.get(friends_id);
			} else {
				result = ChatDBUtils.getInstance().getFriendsStoreName(friends_id);
				if (!AppTools.isEmpty(result)) {
					friendStoreNameMap.put(friends_id, result);
				}
			}
		} else if (AppTools.isEmptyString(friends_id)) {
			if (groupNameMap.containsKey(group_id)) {
				result = groupNameMap.get(group_id);
			} else {
				result = ChatDBUtils.getInstance().getGroupName(group_id);
				if (!AppTools.isEmpty(result)) {
					groupNameMap.put(group_id, result);
				}
			}
		} else {
			String key = friends_id + "_" + group_id;
			if (groupFriendNameMap.containsKey(key)) {
				result = groupFriendNameMap.get(key);
			} else {
				result = ChatDBUtils.getInstance().getGroupFriendName(group_id, friends_id);
				if (!AppTools.isEmpty(result)) {
					groupFriendNameMap.put(key, result);
				} else {
					result = ChatDBUtils.getInstance().getFriendsName(friends_id);
					if (!AppTools.isEmpty(result)) {
						groupFriendNameMap.put(key, result);
					}
				}
			}
		}
		return result;
	}
	/**
	 * Evicts only in the friend-only case; group and member names fetched by getStoreName are
	 * cleared through clearCacheName or the remove methods.
	 */
	public void clearCacheStoreName(String group_id, String friends_id) {
		if (TextUtils.isEmpty(group_id)) {
			if (friendStoreNameMap.containsKey(friends_id)) {
				friendStoreNameMap.remove(friends_id);
			}
		}
	}
	
	public void clearCachePhoto(String group_id, String friends_id) {
		if (TextUtils.isEmpty(group_id)) {
			if (friendPhotoMap.containsKey(friends_id)) {
				friendPhotoMap.remove(friends_id);
			}
		} else if (TextUtils.isEmpty(friends_id)) {
			if (groupPhotoMap.containsKey(group_id)) {
				groupPhotoMap.remove(group_id);
			}
		} else {
			// Member photos are stored under the friend id alone, so clearing one member photo
			// clears it for every group and for the friend view.
			if (friendPhotoMap.containsKey(friends_id)) {
				friendPhotoMap.remove(friends_id);
			}
		}
	}

	/**
	 * 获取头像
	 * 
	 * @param group_id
	 * @param friends_id
	 * @return
	 */
	public String getPhoto(String group_id, String friends_id) {
		// Same three-way choice as getName, but photos always go to friendPhotoMap or
		// groupPhotoMap, and an empty database result triggers a single fetch request instead of
		// silent retries.
		String result;
		if (AppTools.isEmpty(group_id)) {
			if (friendPhotoMap.containsKey(friends_id)) {
				result = friendPhotoMap.get(friends_id);
			} else {
				result = ChatDBUtils.getInstance().getFirendsPhoto(friends_id);
				if (!AppTools.isEmpty(result)) {
					friendPhotoMap.put(friends_id, result);
				} else {
					// The set check means repeated lookups of a missing photo send one broadcast
					// until the completion callback clears the entry.
					if(!infoRequestSet.contains(FRIEND + friends_id)) {
						sendCacheBroadcast(4, friends_id, "");
						infoRequestSet.add(FRIEND + friends_id);
					}
				}
			}
		} else if (AppTools.isEmptyString(friends_id)) {
			if (groupPhotoMap.containsKey(group_id)) {
				result = groupPhotoMap.get(group_id);
			} else {
				result = ChatDBUtils.getInstance().getGroupPhoto(group_id);
				if (!AppTools.isEmpty(result)) {
					groupPhotoMap.put(group_id, result);
				} else {
					if(!infoRequestSet.contains(GROUP + group_id)) {
						sendCacheBroadcast(2, group_id, "");
						infoRequestSet.add(GROUP + group_id);
					}
				}
			}
		} else {
			if (friendPhotoMap.containsKey(friends_id)) {
				result = friendPhotoMap.get(friends_id);
			} else if(friends_id.equals(AppTools.getLoginId())){
				result = ChatDBUtils.getInstance().getFirendsPhoto(friends_id);
				if (!AppTools.isEmpty(result)) {
					friendPhotoMap.put(friends_id, result);
				} else {
					if(!infoRequestSet.contains(FRIEND + friends_id)) {
						sendCacheBroadcast(4, friends_id, "");
						infoRequestSet.add(FRIEND + friends_id);
					}
				}
			}else {
				// A member photo is read for this group but cached by friend id alone, so
				// whichever group is looked up first supplies the photo shown everywhere.
				result = ChatDBUtils.getInstance().getGroupFriendPhoto(group_id, friends_id);
				if (!AppTools.isEmpty(result)) {
					friendPhotoMap.put(friends_id, result);
				} else {
					result = ChatDBUtils.getInstance().getFirendsPhoto(friends_id);
					if (!AppTools.isEmpty(result)) {
						friendPhotoMap.put(friends_id, result);
					} else {
						if(!infoRequestSet.contains(FRIEND + friends_id)) {
							sendCacheBroadcast(4, friends_id, "");
							infoRequestSet.add(FRIEND + friends_id);
						}
					}
				}
			}
		}
		return result;
	}
	
	private HashMap<String, Integer> friendVersionMap = new HashMap<String, Integer>();
	private HashMap<String, Integer> groupFriendVersionMap = new HashMap<String, Integer>();
	private HashMap<String, Integer> groupVersionMap = new HashMap<String, Integer>();
	
	/**
	 * On the first call the database version is compared and the incoming version is then cached,
	 * so later calls compare against it. Example: database 3, incoming 5 sends a type 4 broadcast
	 * and caches 5; a second call with 5 sends nothing.
	 */
	public void compareFriendsVersion(String user_id, int version) {
		int location;
		if(friendVersionMap.containsKey(user_id)) {
			location = friendVersionMap.get(user_id);
		}else {
			location = ChatDBUtils.getInstance().getFriendsVersion(user_id);
			friendVersionMap.put(user_id, version);
		}
		if(location < version) {
			sendCacheBroadcast(4, user_id, "");
		}
	}
	
	public void compareGroupFriendsVersion(String group_id, String user_id, int version) {
		// This key is groupId + "_" + userId, the reverse of the name-map key;
		// removeGroupFriendsVersion builds it in the same order.
		String key = group_id + "_" + user_id;
		int location;
		if(groupFriendVersionMap.containsKey(key)) {
			location = groupFriendVersionMap.get(key);
		}else {
			location = ChatDBUtils.getInstance().getGroupFriendsVersion(group_id, user_id);
			groupFriendVersionMap.put(key, version);
		}
		if(location < version) {
			sendCacheBroadcast(3, user_id, group_id);
		}
	}
	

	public void compareGroupVersion(String group_id, int version) {
		int location;
		if(groupVersionMap.containsKey(group_id)) {
			location = groupVersionMap.get(group_id);
		}else {
			location = ChatDBUtils.getInstance().getGroupVersion(group_id);
			groupVersionMap.put(group_id, version);
		}
		if(location < version) {
			sendCacheBroadcast(2, group_id, "");
		}
	}
	
	public void removeFriendsVersion(String user_id) {
		if(friendVersionMap == null) {
			return;
		}
		friendVersionMap.remove(user_id);
	}
	
	public void removeGroupFriendsVersion(String group_id, String user_id) {
		if(groupFriendVersionMap == null) {
			return;
		}
		String key = group_id + "_" + user_id;
		groupFriendVersionMap.remove(key);
	}
	
	
	public void removeGroupVersion(String group_id) {
		if(groupVersionMap == null) {
			return;
		}
		groupVersionMap.remove(group_id);
	}
	
	public void removeFriendPhotoMap(String friends_id) {
		if (friendPhotoMap == null) {
			return;
		}
		friendPhotoMap.remove(friends_id);
	}
	
	public void removeGroupPhotoMap(String group_id) {
		if (groupPhotoMap == null) {
			return;
		}
		groupPhotoMap.remove(group_id);
	}
	
	public void removeFriendNameMap(String friends_id) {
		if (friendNameMap == null) {
			return;
		}
		friendNameMap.remove(friends_id);
	}
	
	public void removeGroupFriendsNameMap(String group_id, String user_id) {
		// Built as userId + "_" + groupId to match the key getName writes.
		String key = user_id + "_" + group_id;
		if (groupFriendNameMap == null) {
			return;
		}
		groupFriendNameMap.remove(key);
	}

	public void removeGroupNameMap(String group_id) {
		if (groupNameMap == null) {
			return;
		}
		groupNameMap.remove(group_id);
	}
	
	private HashSet<String> blackList = new HashSet<String>();
	
	/**
	 * Returns the live set, not a copy; loadBlackList clears and refills this same object.
	 */
	public HashSet<String> getBlackList() {
		return blackList;
	}
	
	public void loadBlackList(String userId) {
		ChatHttpUtils.getInstance().getBlackList(userId, new ChatHttpResponseHandler<ArrayList<BlackBean>>() {

			@Override
			public void onSuccess(ArrayList<BlackBean> data, String... msg) {
				// The reply arrives asynchronously; a null list leaves the previous blacklist in
				// place, and a non-null list replaces it completely.
				if(data != null) {
					blackList.clear();
					for(BlackBean blackBean : data) {
						blackList.add(blackBean.getUserid());
					}
				}
			}
		});
	}
	
	//存储最新的离线消息时间
	private HashMap<String, String> newMsgTimeMap = new HashMap<String, String>();
	
	/*
	 * 比较发送消息时间改则否可以显示
	 */
	public boolean compareTime(String receive_id, String from_id, String group_id, String send_time, String type) {
		// Returns true when send_time is not earlier than the newest known time for this
		// conversation: private chats are keyed by receiver, group chats by group. The cache is
		// checked first, then the database.
		boolean flag = false;
		String key;
		if(AppTools.isEmpty(group_id)) {
			key = "sendmsg_" + receive_id;
		}else {
			key = "sendgroup_" + group_id;
		}
		
		String oldTime;
		if(newMsgTimeMap.containsKey(key)) {
			oldTime = newMsgTimeMap.get(key);
		}else {
			oldTime = ChatDBUtils.getInstance().getMsgNewTime(receive_id, from_id, group_id,type);
		}
		
		if(AppTools.isEmpty(oldTime)) {
			// With no known time, a fixed default is cached and the message is allowed; later
			// calls compare against that default until putMsgTime stores a real time.
			oldTime = "2016-05-01 12:00:00";
			newMsgTimeMap.put(key, oldTime);
			flag = true;
		}else {
			int result = AppTools.compare_date(send_time, oldTime);
			//新消息时间大于上一条消息或者等于
			if(result == 1 || result == 0) {
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * Apart from the default in compareTime, this is the only way a time enters newMsgTimeMap;
	 * compareTime never records send_time itself.
	 */
	public void putMsgTime(String key, String value) {
		newMsgTimeMap.put(key, value);
	}
	
	public String getMsgTime(String key) {
		return newMsgTimeMap.get(key);
	}
	
	
	/**
	 * 
	 * 删除指定会话所有的图片、视频、语音、文件
	 * 
	 * @param chatId
	 * @param isGroup
	 */

	public void clearChatFile(String chatId, boolean isGroup) {
		if (AppTools.isEmptyString(chatId)) {
			return;
		}
		// Each media root is joined with the conversation's folder name, so only this chat's
		// images, videos, voice clips and files are removed.
		FileUtils.DeleteFolder(ChatUtil.getUserImageFolder() + ChatUtil.getFolderNameByChatId(chatId, isGroup));
		FileUtils.DeleteFolder(ChatUtil.getUserVideoFolder() + ChatUtil.getFolderNameByChatId(chatId, isGroup));
		FileUtils.DeleteFolder(ChatUtil.getUserVoiceFolder() + ChatUtil.getFolderNameByChatId(chatId, isGroup));
		FileUtils.DeleteFolder(ChatUtil.getUserFileFolder() + ChatUtil.getFolderNameByChatId(chatId, isGroup));

	}

	
	/*
	 * 删除离线文件缓存 
	 */
	public void clearAllMessageAndFile(){
		// Removes the whole image, video and voice roots for all chats, but not the chat file
		// folder that clearChatFile also deletes.
		FileUtils.DeleteFolder(ChatUtil.getUserVideoFolder());
		FileUtils.DeleteFolder(ChatUtil.getUserImageFolder());
		FileUtils.DeleteFolder(ChatUtil.getUserVoiceFolder());
		ChatDBUtils.getInstance().clearAllMessage();
		
		//清除临时文件
		clearTempFile();
	}
	
	public void clearTempFile(){
		FileUtils.DeleteFolder(Constants.TEMP_PATH);
		FileUtils.DeleteFolder(Constants.BASE_IMAGE_CACHE);
		FileUtils.DeleteFolder(Constants.Log_PATH);
	}
	
	/**
	 * Public and concurrent, unlike the private HashMaps above, which are accessed without
	 * locking.
	 */
	public ConcurrentHashMap<String, Integer> groupOffMsgMap = new ConcurrentHashMap<String, Integer>();
}
