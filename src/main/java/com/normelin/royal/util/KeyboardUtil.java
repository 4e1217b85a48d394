/*
 * Drives an on-screen digit keyboard that fills a row of EditText cells, one character per cell,
 * while keeping the typed value in a StringBuilder. The constructor binds the keyboard layout to
 * the KeyboardView inside the passed container. It then wires the entry EditText so that touching
 * or focusing it hides the system input method and shows the container after a short delay. Key
 * presses go through the action listener, which keeps the builder and the filled cells in step.
 * The listener also tells the registered callback when six characters are reached or a character
 * is deleted, and the close image hides the container.
 */
package com.normelin.royal.util;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.normelin.royal_home.R;

import java.lang.reflect.Method;

/**
 * 自定义键盘 Util
 * 
 */
public class KeyboardUtil implements View.OnClickListener {
	private Activity mActivity;
	private LinearLayout mKeyBoardLinear;
	private Keyboard keyDig;
	private ImageView mCloseImageView;
	private KeyboardView mKeyboardView;

	private ViewGroup realEditTextGroup;
	/**
	 * Holds the entered characters; its length is also the index of the next empty cell in
	 * realEditTextGroup, so the two must always be changed together.
	 */
	private StringBuilder realEditBuilder;

	/**
	 * May be null; every call site checks it before use.
	 */
	private IOnPwdChangeListener mPwdChangeListener;

	public KeyboardUtil(Activity mActivity, View view, EditText pwdEdittext,
						ViewGroup realEditTextGroup) {
		this.mActivity = mActivity;
		this.realEditTextGroup = realEditTextGroup;

		realEditBuilder = new StringBuilder();

		keyDig = new Keyboard(mActivity, R.xml.keyborad_layout);

		mKeyBoardLinear = (LinearLayout) view;
		mCloseImageView = (ImageView) mKeyBoardLinear
				.findViewById(R.id.dial_layout_keyboard_closeiv);
		mKeyboardView = (KeyboardView) mKeyBoardLinear
				.findViewById(R.id.dial_layout_keyboard_view);
		mKeyboardView.setKeyboard(keyDig);
		mKeyboardView.setEnabled(true);
		mKeyboardView.setPreviewEnabled(false);
		mKeyboardView.setOnKeyboardActionListener(listener);

		// Must run after the view lookups above, because initEdittext registers the click listener
		// on mCloseImageView.
		initEdittext(pwdEdittext);
	}
	
	
	/**
	 * Returns the entered characters as a String, empty before any key is pressed; getEdittextData
	 * returns the same value.
	 */
	public String getPwd(){
		return realEditBuilder.toString();
	}

	/**
	 * 初始界面键盘与EditText的关联事件
	 * 
	 * @param editText
	 */
	private void initEdittext(EditText editText) {
		int sdkVersion = Build.VERSION.SDK_INT;
		// On SDK 10 and below the input type is set to TYPE_NULL so the system keyboard takes no
		// text. Newer versions call setShowSoftInputOnFocus(false) through reflection instead, and
		// any failure there is only printed.
		if (sdkVersion <= 10) {
			editText.setInputType(InputType.TYPE_NULL);
		} else {
			try {
				Class<?> cls = editText.getClass();
				Method setSoftInputShownOnFocus = cls.getMethod(
						"setShowSoftInputOnFocus", boolean.class);
				setSoftInputShownOnFocus.setAccessible(true);
				setSoftInputShownOnFocus.invoke(editText, false);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 触摸输入框时关闭系统键盘并显示自定义键盘
		 */
		editText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Clears focus from whatever view holds it and hides the system input method
				// before the custom keyboard is scheduled.
				closeBoard(mActivity, mActivity.getCurrentFocus());
				showKeyBoardDelayed();
				// Returning false passes the touch on to the EditText's own handling instead of
				// consuming it.
				return false;
			}
		});

		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					hideKeyboard();
				} else {
					showKeyBoardDelayed();
				}
			}
		});
		// Requesting focus after the focus listener is set lets that listener see the change and
		// schedule the keyboard.
		editText.requestFocus();
		mCloseImageView.setOnClickListener(this);
	}

	/**
	 * 关闭系统键盘
	 */
	public void closeBoard(Context context, View view) {
		if (view != null) {
			view.clearFocus();
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hiding uses the window token of the view that had focus; nothing is done when the
			// input method manager reports it is not active.
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}

	public String getEdittextData() {
		return realEditBuilder.toString();
	}

	/**
	 * 删除所有
	 */
	public void clearPwdEdittext() {
		int length = realEditBuilder.length();
		// Cells are cleared only when something was typed, and then every child is emptied, not
		// just the first length cells.
		if (length > 0) {
			int childCount = realEditTextGroup.getChildCount();
			for (int i = 0; i < childCount; i++) {
				// Every child of realEditTextGroup must be an EditText or this cast throws
				// ClassCastException.
				EditText edittext = (EditText) realEditTextGroup.getChildAt(i);
				edittext.setText("");
			}
			realEditBuilder.delete(0, length);
		}
	}

	/**
	 * 键盘展示
	 */
	public void showKeyboard() {
		int visibility = mKeyBoardLinear.getVisibility();
		// Both GONE and INVISIBLE count as hidden.
		if (visibility == View.GONE || visibility == View.INVISIBLE) {
			mKeyBoardLinear.setVisibility(View.VISIBLE);
		}
	}

	public void showKeyBoardDelayed() {
		if (mKeyBoardLinear != null) {
			// Runs showKeyboard 200 ms later through the container's message queue, so it follows
			// the closeBoard call made just before in the touch handler.
			mKeyBoardLinear.postDelayed(new Runnable() {
				@Override
				public void run() {
					showKeyboard();
				}
			}, 200);
		}
	}

	/**
	 * 键盘隐藏
	 */
	public void hideKeyboard() {
		int visibility = mKeyBoardLinear.getVisibility();
		if (visibility == View.VISIBLE) {
			// INVISIBLE keeps the container's layout space.
			mKeyBoardLinear.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 键盘是否展示
	 * 
	 * @return
	 */
	public boolean isShown() {
		// Only VISIBLE counts as shown, so GONE and INVISIBLE both return false.
		return mKeyBoardLinear.getVisibility() == View.VISIBLE;
	}

	/**
	 * 键盘按键处理
	 */

	private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {

		@Override
		public void swipeUp() {
		}

		@Override
		public void swipeRight() {
		}

		@Override
		public void swipeLeft() {
		}

		@Override
		public void swipeDown() {
		}

		@Override
		public void onText(CharSequence text) {
		}

		@Override
		public void onRelease(int primaryCode) {
		}

		@Override
		public void onPress(int primaryCode) {
		}

		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			// Read before any change, so it is the next cell to fill on input and one past the
			// last filled cell on delete.
			int length = realEditBuilder.length();
			switch (primaryCode) {
			case Keyboard.KEYCODE_DELETE:
				if (length > 0) {
					// Example: with "123" entered, length is 3, child 2 is emptied and index 2 is
					// removed, leaving "12".
					EditText editText = (EditText) realEditTextGroup
							.getChildAt(length - 1);
					editText.setText("");
					realEditBuilder.delete(length - 1, length);
					if (mPwdChangeListener != null) {
						mPwdChangeListener.notFinish();
					}
				}
				break;
			// The cancel key does nothing.
			case Keyboard.KEYCODE_CANCEL:
				break;
			default:
				// Any other code is taken as a character, e.g. 49 becomes "1". Input stops at six;
				// with five entered, length 5 fills child 5 and the builder reaches 6.
				if (length < 6) {
					String value = Character.toString((char) primaryCode);
					realEditBuilder.append(value); // 追加到已有文本最后

					// Needs at least six EditText children, since children up to index 5 are
					// filled here.
					EditText editText = (EditText) realEditTextGroup
							.getChildAt(length);
					editText.getEditableText().append(value);

					if (length > 0) {
						EditText editText2 = (EditText) realEditTextGroup.getChildAt(length - 1);
						editText2.setText(editText2.getText());
					}

					// Fires only on the press that brings the length to exactly six, passing the
					// full value.
					if (realEditBuilder.length() == 6) {
						if (mPwdChangeListener != null) {
							mPwdChangeListener.onFinish(realEditBuilder.toString());
						}
					}
				} else {
					if (mPwdChangeListener != null && realEditBuilder.length() < 6) {
						mPwdChangeListener.notFinish();
					}
				}
				break;
			}
		}
	};

	public void setOnPwdChangeListener(IOnPwdChangeListener changeListener) {
		this.mPwdChangeListener = changeListener;
	}

	/**
	 * Callback for the entered value: onFinish receives all six characters, and notFinish follows
	 * a deletion.
	 */
	public interface IOnPwdChangeListener {

		/**
		 * 密码完成
		 */
		void onFinish(String mPwd);

		/**
		 * 密码未完成
		 */
		void notFinish();
	}

	@Override
	public void onClick(View v) {
		// Only the close image is handled; other views routed here are ignored.
		if (v == mCloseImageView) {
			hideKeyboard();
		}
	}
}
