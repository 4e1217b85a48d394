/*
 * Lists the phone's contacts sorted by the first pinyin letter of each name, with a side letter
 * bar that jumps to a section and a search box that filters the list. onCreate applies the saved
 * text-size theme first, then loads every contact synchronously into SourceDateList, wraps it in
 * the adapter and sorts it. Tapping a row returns that contact's phone to the caller as the
 * activity result and closes the screen.
 */
package com.normelin.royal.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import city_list.lib.copy.CharacterParser;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.CommunicationRecordAdapter;
import com.normelin.royal.bean.FriendsModel;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.PinyinComparator;
import com.normelin.royal.util.ViewSetUtil;
import com.normelin.royal.view.MyEditText;
import com.normelin.royal.view.SideBar;
import com.normelin.royal_home.R;
import com.elsabex.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通讯录
 * 
 */
public class CommunicationRecordActivity extends BaseActivity implements View.OnClickListener {

	private CharacterParser characterParser;
	private List<FriendsModel> SourceDateList = new ArrayList<FriendsModel>();
	private PinyinComparator pinyinComparator;
	private SideBar sideBar;
	private TextView dialog;
	private ListView sortListView;
	private CommunicationRecordAdapter adapter;
	private MyEditText searchView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate and setContentView, so the inflated views use the
		// chosen text size.
		initTheme();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_friendsactivity);
		ViewSetUtil.setChatActivityTranslucentStatus(this);
		initViews();
		initData();
	}
	
	private void initTheme() {
		// Defaults to the normal size. A stored value that matches no branch leaves the activity's
		// existing theme in place.
		String wxTheme = PreferenceUtils.getPrefString(this, "wxtheme", "WXTheme_textSize_normal");
		if (wxTheme.equals("WXTheme_textSize_small"))
			this.setTheme(R.style.WXTheme_textSize_small);
		else if (wxTheme.equals("WXTheme_textSize_normal"))
			this.setTheme(R.style.WXTheme_textSize_normal);
		else if (wxTheme.equals("WXTheme_textSize_large"))
			this.setTheme(R.style.WXTheme_textSize_large);
		else if (wxTheme.equals("WXTheme_textSize_larger"))
			this.setTheme(R.style.WXTheme_textSize_larger);
		else if (wxTheme.equals("WXTheme_textSize_largest"))
			this.setTheme(R.style.WXTheme_textSize_largest);
	}

	private void initViews() {
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		// 标题设置
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("通讯录");
		searchView = (MyEditText) findViewById(R.id.et_search);
		searchView.setHint("搜索联系人");
	}

	private void initData() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		// Contacts are read on the main thread before the adapter is created, so the list starts
		// out full.
		getLocationContact();
		adapter = new CommunicationRecordAdapter(this, SourceDateList);
		sortListView.setAdapter(adapter);

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});

		// 根据a-z进行排序源数据
		pinyinComparator = new PinyinComparator();
		Collections.sort(SourceDateList, pinyinComparator);

		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is taken from the adapter's current list, so the position matches the
				// filtered rows shown rather than SourceDateList.
				FriendsModel nearHuandian = adapter.getNewList().get(position);
				Intent intent = new Intent();
				intent.putExtra("phone", nearHuandian.getPhone());
				// Result code 1 with a "phone" extra is how the caller receives the chosen number.
				setResult(1,intent);
				finish();
			}
		});

		searchView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				// Both digit runs may be empty, so any hyphen matches. "138-1234" becomes
				// "1381234", and a lone "-" is removed.
				Pattern p = Pattern.compile("[0-9]*-[0-9]*");
				Matcher m = p.matcher(str);
				if (m.find()) {
					StringBuilder newStr = new StringBuilder(str);
					String phone = m.group();
					int index = newStr.indexOf(phone);
					newStr.replace(index, index + phone.length(), phone.replace("-", ""));
					// setText fires afterTextChanged again, so a string with several hyphens loses
					// them one per pass, and filtering runs only once none are left.
					searchView.setText(newStr.toString());
					// The cursor is put back at the end, because setText would otherwise leave it
					// at the start.
					searchView.setSelection(searchView.getText().toString().length());
					return;
				}
				filterAdapter(s.toString());
			}
		});
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterAdapter(CharSequence filterStr) {
		ListAdapter adapter = sortListView.getAdapter();
		if (adapter instanceof Filterable) {
			Filter filterable = ((Filterable) adapter).getFilter();

			// Empty search text passes null to the filter instead of an empty string.
			if (filterStr == null || filterStr.length() == 0) {
				filterable.filter(null);
			} else {
				filterable.filter(filterStr.toString());
			}
		}
	}

	private void getLocationContact() {
		Uri CONTENT_URI = Uri.parse("content://com.android.contacts/contacts");
		ContentResolver resolver = getContentResolver();
		// Only each contact's _id is read here; names and numbers come from a second query per
		// contact.
		Cursor cursor = resolver.query(CONTENT_URI, new String[] { "_id" }, null, null, null);
		while (cursor != null && cursor.moveToNext()) {
			FriendsModel friendsModel = new FriendsModel();
			// 读取查询到的条的Id
			int id = cursor.getInt(0);

			// 根据_ID列的值获取该联系人的数据
			Cursor phones = resolver.query(Uri.parse("content://com.android.contacts/contacts/" + id + "/data"), new String[] { "mimetype", "data1", "data2" }, null, null,
					null);
			while (phones.moveToNext()) {
				String data = phones.getString(phones.getColumnIndex("data1"));
				String type = phones.getString(phones.getColumnIndex("mimetype"));
				// If a contact has several name or phone rows, the last one read overwrites the
				// earlier ones; email rows are ignored.
				if ("vnd.android.cursor.item/name".equals(type)) {
					// 电话名称
					friendsModel.setName(data);
				} else if ("vnd.android.cursor.item/email_v2".equals(type)) {
					// 电子邮箱
				} else if ("vnd.android.cursor.item/phone_v2".equals(type)) {
					// 电话号码
					friendsModel.setPhone(data);
				}
			}
			// A contact with no name is listed under its phone number, for example "13800000000"
			// for both name and phone.
			if (AppTools.isEmptyString(friendsModel.getName())) {
				friendsModel.setName(friendsModel.getPhone());
			}
			try {
				String pinyin = characterParser.getSelling(friendsModel.getName());
				// The first pinyin letter, upper-cased, is the section key, for example "Z" for a
				// name whose pinyin starts with "zhang".
				String sortString = pinyin.substring(0, 1).toUpperCase();

				if (sortString.matches("[A-Z]")) {
					friendsModel.setSortLetters(sortString.toUpperCase());
				} else {
					// Names whose pinyin starts with anything other than A to Z are grouped under
					// "#".
					friendsModel.setSortLetters("#");
				}
			} catch (Exception e) {
			}
			phones.close();
			// Every contact is added, even one with no name and no phone.
			SourceDateList.add(friendsModel);
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the view with id iv_fh closes the screen.
		if (v.getId() == R.id.iv_fh) {
			finish();
		}
	}

}
