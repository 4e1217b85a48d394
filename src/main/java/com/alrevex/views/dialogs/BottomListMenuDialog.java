/*
 * Builds a bottom-anchored action-sheet dialog with up to three menu rows and a cancel row. The
 * nested Builder collects labels, click listeners and a cancelable flag through chained setters.
 * create then inflates the layout, fills in or hides rows, and wraps each row's click so the
 * caller's listener runs first and the dialog is then dismissed. Finally it pins the window to the
 * bottom edge at full width. Each create call builds a new dialog from the builder's current
 * values.
 */
package com.alrevex.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.alrevex.views.R;

public class BottomListMenuDialog extends Dialog {

	public BottomListMenuDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public BottomListMenuDialog(Context context) {
		super(context);
	}
	
	/**
	 * Unset fields stay null or false; a null listener means the row only dismisses the dialog.
	 */
	public static class Builder{
		
		private Context context;
		private String menuOneStr,menuTwoStr,menuThreeStr,cancelString;
		private View.OnClickListener menuOneClickListener,menuTwoClickListener,menuThreeClickListener,cancelClickListener;
		private boolean cancelable;
		
		public Builder(Context context){
			this.context = context;
		}
		
		public Builder setMenuOneStr(String menuOneStr){
			this.menuOneStr = menuOneStr;
			return this;
		}
		
		public Builder setMenuTwoStr(String menuTwoStr){
			this.menuTwoStr = menuTwoStr;
			return this;
		}
		
		public Builder setMenuThreeStr(String menuThreeStr){
			this.menuThreeStr = menuThreeStr;
			return this;
		}
		
		public Builder setCancelString(String cancelString){
			this.cancelString = cancelString;
			return this;
		}
		
		public Builder setMenuOneClickListener(View.OnClickListener menuOneClickListener){
			this.menuOneClickListener = menuOneClickListener;
			return this;
		}
		
		public Builder setMenuTwoClickListener(View.OnClickListener menuTwoClickListener){
			this.menuTwoClickListener = menuTwoClickListener;
			return this;
		}
		
		public Builder setMenuThreeClickListener(View.OnClickListener menuThreeClickListener){
			this.menuThreeClickListener = menuThreeClickListener;
			return this;
		}
		
		public Builder setCancelClickListener(View.OnClickListener cancelClickListener){
			this.cancelClickListener = cancelClickListener;
			return this;
		}
		
		public Builder setCancelable(boolean cancelable){
			this.cancelable = cancelable;
			return this;
		}
		
		public BottomListMenuDialog create(){
			// Declared final so the anonymous click handlers below can capture it and dismiss it.
			final BottomListMenuDialog dialog = new BottomListMenuDialog(context,R.style.mbasebottomdialog_style);
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_list_menu, null);

			TextView menuOneView = (TextView) view.findViewById(R.id.menuOne);
			TextView menuTwoView = (TextView) view.findViewById(R.id.menuTwo);
			TextView menuThreeView = (TextView) view.findViewById(R.id.menuThree);
			TextView cancelView = (TextView) view.findViewById(R.id.menuCancel);
			
			// Row one is never hidden: an empty or null label keeps the layout's own text, while
			// rows two and three are removed with GONE. The cancel row follows row one's rule.
			if(!TextUtils.isEmpty(menuOneStr)){
				menuOneView.setText(menuOneStr);
			}
			if(!TextUtils.isEmpty(menuTwoStr)){
				menuTwoView.setText(menuTwoStr);
			}else{
				menuTwoView.setVisibility(View.GONE);
			}
			
			if(!TextUtils.isEmpty(menuThreeStr)){
				menuThreeView.setText(menuThreeStr);
			}else{
				menuThreeView.setVisibility(View.GONE);
			}
			
			if(!TextUtils.isEmpty(cancelString)){
				cancelView.setText(cancelString);
			}
			
			menuOneView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The caller's listener runs before dismiss, so it still sees the dialog on
					// screen; each row's handler below uses the same order.
					if(menuOneClickListener != null){
						menuOneClickListener.onClick(v);
					}
					dialog.dismiss();
				}
			});
			
			menuTwoView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(menuTwoClickListener != null){
						menuTwoClickListener.onClick(v);
					}
					dialog.dismiss();
				}
			});
			
			menuThreeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(menuThreeClickListener != null){
						menuThreeClickListener.onClick(v);
					}
					dialog.dismiss();
				}
			});
			
			cancelView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(cancelClickListener != null){
						cancelClickListener.onClick(v);
					}
					dialog.dismiss();
				}
			});
			
			// cancelable defaults to false in the Builder, so back presses do not close the sheet
			// unless setCancelable(true) was called.
			dialog.setCancelable(cancelable);
		
			Window dialogWindow = dialog.getWindow();
			// BOTTOM with FILL_HORIZONTAL anchors the window to the bottom edge and stretches it
			// across the screen.
			dialogWindow.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
			dialogWindow.setBackgroundDrawableResource(R.drawable.app_transparency_icon);
			
			// A MATCH_PARENT width with a WRAP_CONTENT height makes the sheet span the width and
			// fit the rows that are still visible.
			dialog.setContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			return dialog;
		}
	}

}
