/*
 * Wraps every screen's layout in a shared root layout that has a toolbar. Both setContentView
 * overloads do the same steps. They inflate the root and put the caller's view into its
 * baseLayoutContent container. Next they set the toolbar as the action bar with a back arrow, and
 * finally call setContentViewAfter for subclasses. A tap on the home arrow and the hardware back
 * key both go through finishActivity, so overriding it changes both.
 */
package com.alrevex.core.base.activity;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.alrevex.core.R;

import java.lang.reflect.Method;

/**
 * 带标题的Activity
 */
public class AppTitlebarActivity extends MBaseActivity {
	private ViewGroup layoutBaseContent;// 布局容器
	private ActionBar actionBar;

	@Override
	public void setContentView(int layoutResID) {
		// The root layout becomes the window content, not the given one; override getRootlayout to
		// supply a different root.
		super.setContentView(getRootlayout());
		layoutBaseContent = (ViewGroup) findViewById(R.id.baseLayoutContent);
		// Inflated with no parent, so the layout_ attributes on the given layout's root element
		// are not applied.
		View baseContent = LayoutInflater.from(this).inflate(layoutResID, null);
		// If the root has no baseLayoutContent, the given view is created but never shown.
		if (layoutBaseContent != null) {
			// Clears earlier content, so a repeated call replaces the views instead of stacking
			// them.
			layoutBaseContent.removeAllViews();
			layoutBaseContent.addView(baseContent);
		}
		// The title is set up before setContentViewAfter, so subclass hooks find the action bar
		// ready.
		initTitle();
		setContentViewAfter();
	}

	@Override
	public void setContentView(View layoutView) {
		super.setContentView(getRootlayout());
		layoutBaseContent = (ViewGroup) findViewById(R.id.baseLayoutContent);
		if (layoutBaseContent != null) {
			layoutBaseContent.removeAllViews();
			layoutBaseContent.addView(layoutView);
		}
		initTitle();
		setContentViewAfter();
	}

	public ViewGroup getLayoutBaseContent() {
		return layoutBaseContent;
	}

	protected void initTitle() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.baseToolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
		}
		// Read even when there is no toolbar, so an action bar from the theme still gets the back
		// icon; it is null when neither exists.
		actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setHomeAsUpIndicator(R.drawable.top_back_finish);// 设置navigation
			// back按钮的图标
			actionBar.setDisplayHomeAsUpEnabled(true);// 设置navigation back按钮可见
		}
	}

	/**
	 * Has effect only after initTitle has run, because actionBar is null before then.
	 */
	public void setBackIcon(int id) {
		if (actionBar != null) {
			actionBar.setHomeAsUpIndicator(id);// 设置navigation back按钮的图标
			actionBar.setDisplayHomeAsUpEnabled(true);// 设置navigation back按钮可见
		}
	}

	@Override
	public void setTitle(int titleId) {
		// Goes through the String overload, so the support action bar title is updated too.
		setTitle(getResources().getString(titleId));
	}

	@Override
	protected void setTitle(String title) {
		super.setTitle(title);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(title);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Set menu's icons visible via the hidden "setOptionalIconsVisible"
		if (menu != null && menu.getClass().getSimpleName().equals("MenuBuilder")) {
			// Uses reflection on the menu's hidden method to show icons in the overflow menu; any
			// failure is only logged and the menu is still prepared.
			try {
				Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", boolean.class);
				m.setAccessible(true);
				m.invoke(menu, true);
			} catch (Exception e) {
				Log.e(getClass().getSimpleName(), "onMenuOpened...unable to set icons for overflow menu", e);
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemID = item.getItemId();
		if (itemID == android.R.id.home) {
			finishActivity();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true to consume the back key, so the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Override this to change what both the home arrow and the back key do.
	 */
	public void finishActivity() {
		finish();
	}

	/**
	 * Activity基础布局
	 */
	public int getRootlayout() {
		return R.layout.apptitle_activity;
	}

	/**
	 * 赋值之后操作
	 */
	protected void setContentViewAfter() {

	}
}
