/*
 * Handles a six-digit payment password typed on an in-app KeyboardView rather than the system
 * input method. The constructor loads the key layout, attaches the key listener and keeps the
 * EditText from raising the soft keyboard. Each key press adds the character to realEditBuilder
 * and to the EditText child of realEditTextGroup at the same index; delete removes the last one.
 * Once six characters are held, onFinish receives them. The group must hold at least six EditText
 * children, in order, or the casts and getChildAt calls fail.
 */
package com.normelin.royal.util;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.normelin.royal_home.R;

import java.lang.reflect.Method;

/**
 * 安全键盘
 * 
 * 
 */
public class KeyboardPayUtil {
	private Keyboard keyDig;
	private ViewGroup realEditTextGroup; // 存储输入状态文本框的父布局
	private KeyboardView mKeyboardView;
	private StringBuilder realEditBuilder; // 用来存储交易密码的可变字符串
	private Activity mActivity;
	
	// 用于回调密码发生变化的时候
	private IOnPwdChangeListener mPwdChangeListener;

	public KeyboardPayUtil(Activity activity, KeyboardView keyboardView,
			EditText editText, ViewGroup realEditTexttGroup) {
		mActivity = activity;
		realEditTextGroup = realEditTexttGroup; 
		realEditBuilder = new StringBuilder();
		keyDig = new Keyboard(activity, R.xml.keyborad_layout);
		mKeyboardView = keyboardView;
		mKeyboardView.setKeyboard(keyDig);
		mKeyboardView.setEnabled(true);
		mKeyboardView.setPreviewEnabled(false);
		mKeyboardView.setOnKeyboardActionListener(listener);
		initEdittext(editText);
	}
	
	private void initEdittext(EditText editText){
		// On API 10 and below the input type is cleared; later versions call
		// setShowSoftInputOnFocus(false) by reflection. Reflection failures are only printed, so
		// the field keeps focus without showing the system keyboard.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			editText.setInputType(InputType.TYPE_NULL);
		} else {
			try {
				Method setShowSoftInputOnFocus  = editText.getClass().getMethod("setShowSoftInputOnFocus", boolean.class);
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(editText, false);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		editText.requestFocus();
	}
	
	/**
	 * 关闭键盘
	 */
	public void closeBoard(Context cotext,View editText) {
		// Hides the system input method only, not mKeyboardView; a null view makes the call do
		// nothing.
		if (editText != null) {
			editText.clearFocus();
			//关闭软键盘
			InputMethodManager imm = (InputMethodManager) cotext.getSystemService(Context.INPUT_METHOD_SERVICE);
			if(imm.isActive()){
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); 
			}
		}
	}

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
			//最大长度为6
			int realLen = realEditBuilder.length();
			switch (primaryCode) {
			// Cancel does nothing here.
			case Keyboard.KEYCODE_CANCEL: // 隐藏软键盘
				break;
			case Keyboard.KEYCODE_DELETE: // 删除
				// Clears the box for the last character and drops that character; it does nothing
				// when the input is empty.
				if (realLen > 0) {
					((EditText) realEditTextGroup.getChildAt(realLen - 1))
							.setText("");
					realEditBuilder.delete(realLen - 1, realLen);
				}
				break;
			default:
				// 当真实密码还没有达到最大长度的时候
				if (realLen < 6) {
					// The key code is cast straight to a char, so the layout's codes must be
					// character codes; 48, for example, becomes '0'.
					String ch = Character.toString((char) primaryCode);
					realEditBuilder.append(ch);
					//最后一个输入框显示内容
					((EditText) realEditTextGroup.getChildAt(realLen))
							.getEditableText().append(ch);
					//把倒数第二个输入框替换为内容
					if (realLen > 0) {
						EditText objET = (EditText) realEditTextGroup
								.getChildAt(realLen - 1);
						objET.setText(objET.getText());
					}
					
					//当密码输入已完成时，执行回调
					if (realEditBuilder.length() == 6) {
						if(mPwdChangeListener != null){
							mPwdChangeListener.onFinish(realEditBuilder.toString());
						}
					}
				}
				break;
			}
			
		}
	};
	
	public String getEdittextData(){
		// May hold fewer than six characters if the input is not complete.
		return realEditBuilder.toString();
	}
	/**
	 * 清除支付密码所有输入数据
	 */
	public void clearPwdEdittext(){
		int realLen = realEditBuilder.length();
		if(realLen > 0){
			// Blanks every child of the group, not only the filled ones, but only when at least
			// one character was entered.
			int count = realEditTextGroup.getChildCount();
			for(int i=0; i < count; i++){
				EditText mEdit = (EditText) realEditTextGroup.getChildAt(i);
				mEdit.setText("");
			}
			realEditBuilder.delete(0, realLen);
		}
	}

	// 暴露接口，用于回调
	public void setOnPwdChangeListener(IOnPwdChangeListener listener) {
		mPwdChangeListener = listener;
	}

	// 定义回调接口，当输入完成时
	public interface IOnPwdChangeListener {
		void onFinish(String pwd);
	}

}
