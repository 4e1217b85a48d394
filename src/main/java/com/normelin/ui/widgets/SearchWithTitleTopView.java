/*
 * A title bar that swaps between a normal view (title, back, search entry) and a search view
 * holding a text field. Every edit reports the trimmed text to Callback.onTopViewSearch, so the
 * listener can filter as the user types. Cancel closes the keyboard, restores the normal view,
 * clears the field and reports an empty query.
 */
package com.normelin.ui.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.utils.KeyBoardUtil;

/**
 * 带标题的搜索栏
 *
 */
public class SearchWithTitleTopView extends RelativeLayout implements View.OnClickListener {

	private Callback mCallback;
	private TextView mTitleTextView;
	private EditText mEditText;
	private View mNormalView;
	private View mSearchView;

	public SearchWithTitleTopView(Context context) {
		super(context);
		initView();
	}

	public SearchWithTitleTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SearchWithTitleTopView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public void setCallback(Callback pCallback) {
		this.mCallback = pCallback;
	}

	private void initView() {
		View contentView = View.inflate(getContext(), R.layout.layout_search_with_title_top_view, null);
		addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mNormalView = findViewById(R.id.rl_normal);
		mSearchView = findViewById(R.id.rl_search_view);
		mEditText = (EditText) findViewById(R.id.et_search);
		// tv_title and tv_cancel come from the com.alrevex.api resource class, so the inflated
		// layout must hold views with those ids.
		mTitleTextView = (TextView) findViewById(com.alrevex.api.R.id.tv_title);
		findViewById(R.id.rl_search).setOnClickListener(this);
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(com.alrevex.api.R.id.tv_cancel).setOnClickListener(this);

		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// This runs after every change, including the setText("") in the cancel branch.
				if (mCallback != null) {
					mCallback.onTopViewSearch(mEditText.getText().toString().trim());
				}
			}
		});

	}
	
	public void setSearchHint(String strSearch){
		mEditText.setHint(strSearch);
	}
	
	public void setTitle(String title) {
		mTitleTextView.setHint(title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			if (mCallback != null) {
				mCallback.onTopViewBack();
			}
			break;
		case R.id.rl_search:
			// Entering search mode only swaps the views and focuses the field; the keyboard is not
			// opened explicitly here.
			mNormalView.setVisibility(GONE);
			mSearchView.setVisibility(VISIBLE);
			mEditText.requestFocus();
			break;
		case com.alrevex.api.R.id.tv_cancel:
			KeyBoardUtil.closeKeybord(mEditText, getContext());
			mNormalView.setVisibility(VISIBLE);
			mSearchView.setVisibility(GONE);
			// Clearing the field fires afterTextChanged, which already sends "". The explicit call
			// below then sends "" a second time.
			mEditText.setText("");
			if (mCallback != null) {
				mCallback.onTopViewSearch("");
			}
			break;
		}
	}

	

	public interface Callback {
		void onTopViewBack();

		void onTopViewSearch(String str);
	}
}
