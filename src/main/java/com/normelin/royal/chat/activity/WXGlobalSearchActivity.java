/*
 * Searches friends, joined group chats and stored chat messages at once as the user types, and
 * shows the hits as titled sections in a RecyclerView. Friends come from ChatDBUtils, groups are
 * parsed from a cached JSON response in ACache, and messages are searched in the database on every
 * edit. Each edit rebuilds mDateList, which SearchSectionedAdapter shares, in the order friends,
 * groups, messages. Only sections with hits are kept. A tapped row opens a single chat, a group
 * chat or the record search, depending on its section type. The "more" action passes a whole
 * section to WXGlobalSearchMoreActivity.
 */
package com.normelin.royal.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.adapter.SearchSectionedAdapter;
import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.chat.bean.GroupBean;
import com.normelin.royal.chat.bean.SearchResultChild;
import com.normelin.royal.chat.bean.SearchResultGroup;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.ACache;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.view.DividerLine;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.widget.MBaseEditTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WXGlobalSearchActivity extends ChatBaseActivity implements SearchSectionedAdapter.ItemSelectListener {

	private RecyclerView mChatRV;
	/**
	 * Sections shown by the adapter, which holds this same list. Because empty sections are left
	 * out, an index here does not fix the section type.
	 */
	private List<SearchResultGroup> mDateList;

	private SearchSectionedAdapter mSectionedAdapter;
	
	private MBaseEditTextView searchET;
	/**
	 * Last typed text. It is passed to the adapter as the keyword and reused by onClickMore and
	 * the record search.
	 */
	private String searchWord;
	
	private List<GroupBean> allGroupBeanList;
	private List<ChatFriendBean> allChatFriendBeanList;
	
	private Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wx_global_search_activity);
		// initView registers the text watcher before initData creates mDateList and the adapter.
		// The watcher only runs when the text changes, so both exist by the time the user types.
		initView();
		initData();
	}

	private void initView() {
		this.mChatRV = (RecyclerView) this.findViewById(R.id.recyclerView);
		mChatRV.setLayoutManager(new LinearLayoutManager(this));
		DividerLine dividerLine = new DividerLine(1);
		dividerLine.setSize(1);
		dividerLine.setColor(0xFFE4E4E4);
		mChatRV.addItemDecoration(dividerLine);
		
		searchET = (MBaseEditTextView) findViewById(R.id.et_search);
		searchET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				searchWord = s.toString();
				// Clearing first means an empty box shows no sections and hides the list.
				mDateList.clear();
				if (!TextUtils.isEmpty(searchWord)) {
					SearchResultGroup friendsGroup = searchFriends(searchWord);
					if(friendsGroup != null){
						mDateList.add(friendsGroup);
					}
					
					SearchResultGroup groupChatGroup = searchGroups(searchWord);
					if(groupChatGroup != null){
						mDateList.add(groupChatGroup);
					}
					
					SearchResultGroup messageSearchGroup = searchMessages(searchWord);
					if(messageSearchGroup != null){
						mDateList.add(messageSearchGroup);
					}
				}
				// The keyword is set on every edit, even an empty one, so the adapter always uses
				// the current text.
				mSectionedAdapter.setKeyword(searchWord);
				mSectionedAdapter.notifyDataSetChanged();
				showSearchResultView();
			}

		});
	}
	
	private void initData(){
		this.mDateList = new ArrayList<SearchResultGroup>();
		mSectionedAdapter = new SearchSectionedAdapter(this, mDateList);
		mSectionedAdapter.setDispMode(1);
		mSectionedAdapter.setItemSelectListener(this);
		mChatRV.setAdapter(mSectionedAdapter);
		
		// Friends and groups are loaded once here. Messages are queried anew on each edit in
		// searchMessages.
		allChatFriendBeanList = ChatDBUtils.getInstance().queryAllChatFriends();
		allGroupBeanList = getAllGroups();
	}
	
    private List<GroupBean> getAllGroups() {
        // The group list is read from a cached JSON string under a per-account key built by
        // ChatUtil. With no cached string, the method returns an empty list.
        String groupStr = ACache.get(this).getAsString(ChatUtil.getACacheKey("group_chat_list"));
        List<GroupBean> groupBeanList = new ArrayList<GroupBean>();
        if (!AppTools.isEmptyString(groupStr)) {
            try {
                JSONObject json = new JSONObject(groupStr);
                if ("success".equals(json.optString("status"))){
                	// optString gives an empty string when "join" is missing, and parsing that
                	// throws JSONException. The catch below then yields an empty list.
                	JSONArray joinArray = new JSONArray(json.optString("join"));
                	
                    if(joinArray.length() > 0){
                        for(int i = 0; i < joinArray.length(); i++){
                        	String joinGroupStr = joinArray.getString(i);
                        	// Each array element is read as JSON text and turned into a GroupBean
                        	// by Gson.
                        	GroupBean bean = gson.fromJson(joinGroupStr, GroupBean.class);
                        	groupBeanList.add(bean);
                        }
                    }
                }
            } catch (JSONException e) {
                // The catch is outside the loop, so a bad element stops parsing, and only the
                // groups parsed before it are returned.
                e.printStackTrace();
            }
        }
        return groupBeanList;
    }
	
	/**
	 * Like the contacts search, but it also matches the store name. It returns null when no friend
	 * matches.
	 */
	private SearchResultGroup searchFriends(String searchWord){
		SearchResultGroup friendsGroup = null;
		for(ChatFriendBean friend : allChatFriendBeanList){
			if((!TextUtils.isEmpty(friend.getName()) && friend.getName().contains(searchWord)) 
					|| (!TextUtils.isEmpty(friend.getFname()) && friend.getFname().contains(searchWord))
					|| (!TextUtils.isEmpty(friend.getUsername()) && friend.getUsername().contains(searchWord))
					|| (!TextUtils.isEmpty(friend.getPhone()) && friend.getPhone().contains(searchWord))
					|| (!TextUtils.isEmpty(friend.getStoreName()) && friend.getStoreName().contains(searchWord))
					){
				// The section is created on the first match only, so a null result tells the
				// caller to add no friends section.
				if(friendsGroup == null){
					friendsGroup = new SearchResultGroup();
					friendsGroup.setGroupType(SearchResultGroup.GROUP_TYPE_FRIENDS);
					friendsGroup.setGroupName("联系人");
				}
				SearchResultChild friendChild = new SearchResultChild();
				friendChild.setPhoto(friend.getPhoto());
				friendChild.setTitle(ChatUtil.getDisplayName(friend));
				// Single chats are keyed by the friend's user id and marked as not group.
				friendChild.setChatId(friend.getUserid());
				friendChild.setGroup(false);
				friendsGroup.getChildList().add(friendChild);
			}
		}
		return friendsGroup;
	}
	
	/**
	 * Matches only on group name. Each hit carries the group chat id and icon and is marked as
	 * group.
	 */
	private SearchResultGroup searchGroups(String searchWord){
		SearchResultGroup groupChatGroup = null;
		for(GroupBean group : allGroupBeanList){
			if(!TextUtils.isEmpty(group.getName()) && group.getName().contains(searchWord)){
				if(groupChatGroup == null){
					groupChatGroup = new SearchResultGroup();
					groupChatGroup.setGroupType(SearchResultGroup.GROUP_TYPE_GROUPS);
					groupChatGroup.setGroupName("群聊");
				}
				SearchResultChild friendChild = new SearchResultChild();
				friendChild.setPhoto(group.getIco());
				friendChild.setTitle(group.getName());
				friendChild.setChatId(group.getGchatid());
				friendChild.setGroup(true);
				groupChatGroup.getChildList().add(friendChild);
			}
		}
		return groupChatGroup;
	}
	
	private SearchResultGroup searchMessages(String searchWord){
		SearchResultGroup messageSearchGroup = null;
		List<SearchResultChild> messageResultList = ChatDBUtils.getInstance().searchChatMessage(searchWord);
		// A null or empty result from the database produces no messages section.
		if(messageResultList != null && messageResultList.size() > 0){
			messageSearchGroup = new SearchResultGroup();
			messageSearchGroup.setGroupType(SearchResultGroup.GROUP_TYPE_MESSAGES);
			messageSearchGroup.setGroupName("聊天记录");
			// The database result list becomes the section's children directly.
			messageSearchGroup.setChildList(messageResultList);
		}
		return messageSearchGroup;
	}
	
	private void showSearchResultView(){
		if(mDateList.size() > 0){
			mChatRV.setVisibility(View.VISIBLE);
		} else {
			mChatRV.setVisibility(View.GONE);
		}
	}

	public void finishActivityOnClick(View v) {
		this.finish();
	}

	public void onClickMore(View view) {
		// The clicked view's tag must hold an Integer section index. An index outside mDateList
		// does nothing.
		int groupIndex = (Integer) view.getTag();
		if(groupIndex >= 0 && groupIndex < mDateList.size()){
			SearchResultGroup resultGroup = mDateList.get(groupIndex);
			// Passes the whole section, with all its children, plus the current keyword.
			Intent intent = WXGlobalSearchMoreActivity.obtainIntent(this, resultGroup, searchWord);
			startActivity(intent);
		}
	}

	/**
	 * Dispatches by section type, not by index, because the index of a section depends on which
	 * sections had hits. Out-of-range or null entries are ignored.
	 */
	@Override
	public void onClick(int groupPosition, int childPosition) {
		if(groupPosition >= 0 && groupPosition < mDateList.size()){
			SearchResultGroup resultGroup = mDateList.get(groupPosition);
			if(resultGroup != null && resultGroup.getChildList() != null){
				if(childPosition >= 0 && childPosition < resultGroup.getChildList().size()){
					SearchResultChild resultChildBean = resultGroup.getChildList().get(childPosition);
					if(resultChildBean != null){
						if(resultGroup.getGroupType() == SearchResultGroup.GROUP_TYPE_FRIENDS){
							startSingleChat(resultChildBean);
						} else if(resultGroup.getGroupType() == SearchResultGroup.GROUP_TYPE_GROUPS){
							startGroupChat(resultChildBean);
						} else if(resultGroup.getGroupType() == SearchResultGroup.GROUP_TYPE_MESSAGES){
							startMessageSearchDetail(resultChildBean);
						}
					}
				}
			}
		}
	}
	
	private void startSingleChat(SearchResultChild child){
		// Chats need a logged-in user. Otherwise the login screen opens instead.
		if (!AppTools.isLogin()) {
			ActivityJumpManager.toMine_activity_LoginActivity(this);
		} else
			ChatToolsNew.toWoXin(this, child.getChatId(), 1);
	}
	
	private void startGroupChat(SearchResultChild child){
		if (!AppTools.isLogin()) {
			ActivityJumpManager.toMine_activity_LoginActivity(this);
		} else
			ChatToolsNew.toWoXin(this, child.getChatId(), 0);
	}
	
	/**
	 * Opens the record search for one conversation. A group hit sends "sendgroup" with groupId, a
	 * single hit sends "sendmsg" with receiverId, and both carry the keyword.
	 */
	private void startMessageSearchDetail(SearchResultChild child){
		Intent intent = new Intent(this, SearchChatRecordActivity.class);
		if(child.isGroup()){
			intent.putExtra("operation", "sendgroup");
			intent.putExtra("groupId", child.getChatId());
		} else {
			intent.putExtra("operation", "sendmsg");
			intent.putExtra("receiverId", child.getChatId());
		}
		intent.putExtra("keyword", searchWord);
		startActivity(intent);
	}

}
