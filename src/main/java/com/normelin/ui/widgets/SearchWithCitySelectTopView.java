/*
 * A top search bar with a back button, a search button, a city picker and a text field that drops
 * disallowed characters as they are typed. Tapping the field switches to search mode: the cancel
 * label shows, the city picker and back button hide, and the keyboard opens. A search can come
 * from the search button or from the keyboard's send or enter key. It is throttled to one per
 * second, reported to the Callback, and then the bar returns to normal mode. The query text is not
 * passed to the callback, so callers read it with getText.
 */
package com.normelin.ui.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.utils.KeyBoardUtil;

/**
 * 有城市选择的搜索栏
 *
 */
public class SearchWithCitySelectTopView extends RelativeLayout implements View.OnClickListener {

	private RelativeLayout mBackRL;
	private RelativeLayout mSearchRL;
	private LinearLayout mCitySelectLL;
	private EditText mEditText;
	private TextView mSearchCancelTV;
	private TextView mCityTV;
	private Callback mCallback;
	/**
	 * Time in milliseconds of the last accepted search. Starting at 0 lets the first search
	 * through, since the current time minus 0 is far above 1000.
	 */
	private long mLastSearchTime = 0;

	public SearchWithCitySelectTopView(Context context) {
		super(context);
		initView();
	}

	public SearchWithCitySelectTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SearchWithCitySelectTopView(Context context, AttributeSet attrs,
									   int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public void setCallback(Callback pCallback) {
		this.mCallback = pCallback;
	}

	private void initView() {
		// The layout is inflated with no parent and then added at MATCH_PARENT, so the lookups
		// below search this added child.
		View contentView = View.inflate(getContext(), R.layout.layout_search_with_city_select_top_view, null);
		addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mBackRL = (RelativeLayout) findViewById(R.id.rl_back);
		mSearchRL = (RelativeLayout) findViewById(R.id.rl_search);
		mEditText = (EditText) findViewById(R.id.et_search);
		mCitySelectLL = (LinearLayout) findViewById(R.id.ll_select_city);
		mSearchCancelTV = (TextView) findViewById(R.id.tv_search_cancel);
		mCityTV = (TextView) findViewById(R.id.tv_select_city);
		// This must run after the lookups above, because it attaches listeners to those fields.
		init();
	}

	private void init() {
		mBackRL.setOnClickListener(this);
		mSearchRL.setOnClickListener(this);
		mSearchCancelTV.setOnClickListener(this);
		mCitySelectLL.setOnClickListener(this);
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning true consumes the action. If a second call arrives within a second,
				// such as a repeated enter key event, the throttle in search drops it.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {//回车键
					//搜索
					search();
					return true;
				}
				return false;
			}
		});

		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String key = s.toString();
				// Removes every character that is not an ASCII letter, an ASCII digit or in the
				// listed Unicode range. For example, "a b!" becomes "ab".
				String temp = key.replaceAll("[^a-z0-9A-Z\\u4e00-\\u9fa5]", "");
				if (!key.equals(temp)) {
					int tempSelection = mEditText.getSelectionStart();
					// setText runs this watcher again. On that pass nothing is stripped, so it
					// stops there. The cursor steps back once per removed character, within the
					// new text: typing "!" at the end of "ab" leaves "ab" with the cursor at 2.
					mEditText.setText(temp);
					// A cursor at 0 is left as setText places it. Any failure from setSelection is
					// swallowed, so a bad index cannot break typing.
					if (tempSelection > 0) {
						try {
							mEditText.setSelection(Math.max(0, Math.min(temp.length(),
									tempSelection - (key.length() - temp.length()))));
						} catch (Exception e) {
						}
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Registered so that tapping the field reaches the et_search case in onClick and enters
		// search mode.
		mEditText.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			if (mCallback != null) {
				mCallback.onSearchBarBack();
			}
			break;
		case R.id.rl_search:
			search();
			break;
		case R.id.et_search:
			showSearch(true);
			break;
		case R.id.tv_search_cancel:
			showSearch(false);
			break;
		case R.id.ll_select_city:
			if (mCallback != null) {
				mCallback.onSearchBarCitySelect();
			}
			break;
		}
	}

	/**
	 * The two branches mirror each other: search mode shows the cursor, keyboard and cancel label,
	 * and normal mode shows the city picker and back button.
	 */
	private void showSearch(boolean show) {
		if (show) {
			mEditText.setCursorVisible(true);
			showKeyBord(true);
			mSearchCancelTV.setVisibility(VISIBLE);
			mCitySelectLL.setVisibility(GONE);
			mBackRL.setVisibility(GONE);
		} else {
			showKeyBord(false);
			mEditText.setCursorVisible(false);
			mSearchCancelTV.setVisibility(GONE);
			mCitySelectLL.setVisibility(VISIBLE);
			mBackRL.setVisibility(VISIBLE);
		}
	}

	/**
	 * 隐藏或显示键盘
	 */
	public void showKeyBord(boolean show) {
		if (show) {
			KeyBoardUtil.openKeybord(mEditText, getContext());
		} else {
			KeyBoardUtil.closeKeybord(mEditText, getContext());
		}
	}

	/**
	 * 搜索
	 */
	private void search() {
		long currentTime = System.currentTimeMillis();
		// The timestamp only moves on accepted calls, so the window counts from the last search
		// that went through. With the last search at 5000 and now at 5600, the difference is 600,
		// so the call returns; a call at 6000 passes.
		if (currentTime - mLastSearchTime < 1000) {
			return;
		}
		mLastSearchTime = currentTime;
		if (mCallback != null) {
			mCallback.onSearchBarSearch();
		}
		// Normal mode and the hidden keyboard are restored even when no callback is set.
		showSearch(false);
	}

	public void setHintText(String strHint) {
		mEditText.setHint(strHint);
	}

	/**
	 * 获取文本搜索框的文本
	 */
	public String getText() {
		return mEditText.getText().toString();
	}

	public void setText(String text) {
		mEditText.setText(text);
	}

	/**
	 * 获取城市文本
	 */
	public String getCityText() {
		return mCityTV.getText().toString();
	}

	public void setCityText(String cityText) {
		mCityTV.setText(cityText);
	}

	/**
	 * onSearchBarSearch carries no text, so the listener must call getText for the query.
	 */
	public interface Callback {
		void onSearchBarBack();

		void onSearchBarSearch();

		void onSearchBarCitySelect();
	}
}
