/*
 * Shows every hit of one search section that WXGlobalSearchActivity passed in, and handles row
 * taps the same way that screen does. obtainIntent packs the section and keyword into the intent.
 * initData unpacks them into a one-element list shared with SearchSectionedAdapter, sets the
 * keyword, and refreshes the view. Taps dispatch by the section's type to a single chat, a group
 * chat or the record search, and chats need a logged-in user.
 */
package com.normelin.royal.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.adapter.SearchSectionedAdapter;
import com.normelin.royal.chat.bean.SearchResultChild;
import com.normelin.royal.chat.bean.SearchResultGroup;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.view.DividerLine;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the global search, no display mode is set on the adapter here.
 */
public class WXGlobalSearchMoreActivity extends ChatBaseActivity implements SearchSectionedAdapter.ItemSelectListener {
	
	public static final String EXTRA_GROUP = "group";
	public static final String EXTRA_KEYWORD = "keyword";

	private RecyclerView mChatRV;
	private List<SearchResultGroup> mDateList  = new ArrayList<SearchResultGroup>();

	private SearchSectionedAdapter mSectionedAdapter;
	
	private String searchWord;
	
	/**
	 * Builds the only intent shape initData reads: the section under EXTRA_GROUP and the keyword
	 * under EXTRA_KEYWORD.
	 */
	public static Intent obtainIntent(Context context, SearchResultGroup group, String keyword){
		Intent intent = new Intent(context, WXGlobalSearchMoreActivity.class);
		// The cast selects the Parcelable overload of putExtra, so the section is read back with
		// getParcelableExtra.
		intent.putExtra(EXTRA_GROUP, (Parcelable) group);
		intent.putExtra(EXTRA_KEYWORD, keyword);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wx_global_search_more_activity);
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
	}
	
	private void initData(){
		// A fresh list is created before the adapter, so the adapter and this field share one
		// instance.
		this.mDateList = new ArrayList<SearchResultGroup>();
		mSectionedAdapter = new SearchSectionedAdapter(this, mDateList);
		mSectionedAdapter.setItemSelectListener(this);
		mChatRV.setAdapter(mSectionedAdapter);
		
		SearchResultGroup group = getIntent().getParcelableExtra(EXTRA_GROUP);
		// The list holds just this one section, so only group position 0 can pass the bounds check
		// in onClick.
		mDateList.add(group);
		searchWord = getIntent().getStringExtra(EXTRA_KEYWORD);
		// The keyword from the first screen is passed on so the adapter gets the same search text.
		mSectionedAdapter.setKeyword(searchWord);
		mSectionedAdapter.notifyDataSetChanged();
		showSearchResultView();
	}
	
	private void showSearchResultView(){
		if(mDateList.size() > 0){
			mChatRV.setVisibility(View.VISIBLE);
		} else {
			mChatRV.setVisibility(View.GONE);
		}
	}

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
	 * Sends "sendgroup" with groupId or "sendmsg" with receiverId, depending on whether the hit is
	 * a group, plus the keyword received at start.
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
