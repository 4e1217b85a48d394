/*
 * Gives fragments the same title-bar layout. With the loading view enabled, setContentView
 * installs the loading root layout, places the inflated content in its LoadingStateView and runs
 * initTitle, which wires the back button and caches the title and right-side container views. The
 * icon, text and title methods act only through those cached views. The add methods also act only
 * while the fragment has an activity; otherwise they silently do nothing. Without the loading view
 * the layout is set directly and this class does not call initTitle.
 */
package com.elsabex;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.mbaselayout.LoadingStateView;

public class MBaseLoadingTitleFragment extends MBaseLoadingFragment
{
	private TextView titleBarMiddleTitle ;
	private LinearLayout titleBarRightRoot ;

	@Override
	public void setContentView(int layoutResID)
	{
		if( needLoaingView() )
		{
			setBaseContentView(getLoadingRootView());

			loadingStateView = (LoadingStateView) findViewById(R.id.loadingStateRootView);

			// Inflated with the application context, so this step does not need getActivity().
			// With a null parent, the root element's layout_ attributes are ignored.
			View contentView = LayoutInflater.from( RoyalApplication.getInstance() ).inflate(layoutResID, null);
			loadingStateView.addContentView(contentView);

			initTitle();
		}
		else
		{
			setBaseContentView(layoutResID);
		}
	}

	@Override
	public int getLoadingRootView()
	{
		return R.layout.loading_default_title_root_layout ;
	}


	protected void initTitle()
	{
		if( this.findViewById(R.id.titleBarBack) != null )
		{
			this.findViewById(R.id.titleBarBack).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The back click goes to finishFragment, whose body in this class is empty;
					// what the button does comes from a subclass override.
					finishFragment();
				}
			});
		}

		titleBarMiddleTitle = (TextView) this.findViewById(R.id.titleBarMiddleTitle);
		titleBarRightRoot = (LinearLayout) this.findViewById(R.id.titleBarRightRoot);
	}

	public void finishFragment()
	{
		
	}

	/**
	 * 添加标题栏右侧图标
	 * 
	 * @param iconRes
	 * @param listener
	 */
	public void addIcon( int iconRes , View.OnClickListener listener )
	{
		// getActivity() is null while the fragment is detached; in that case no view is created,
		// because there is no activity to give it a context.
		if( titleBarRightRoot != null && this.getActivity() != null )
		{
			ImageView imageView = new ImageView( this.getActivity() );
			imageView.setImageResource(iconRes);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			imageView.setPadding(AppTools.dip2px(this.getActivity(), 15), AppTools.dip2px(this.getActivity(), 15), AppTools.dip2px(this.getActivity(), 15), AppTools.dip2px(this.getActivity(), 15));

			// A 48dp square with 15dp padding per side leaves 18dp (48 - 2 × 15) for the image.
			params.height = AppTools.dip2px(this.getActivity(), 48);
			params.width = AppTools.dip2px(this.getActivity(), 48);

			titleBarRightRoot.addView(imageView, params);

			if( listener != null )
				imageView.setOnClickListener(listener);
		}
	}

	/**
	 * 添加文字信息
	 * 
	 * @param resId
	 * @param listener
	 */
	public void addText( int resId , View.OnClickListener listener )
	{
		// Passing -1 tells addIconText to add no drawable.
		addIconText(resId, -1, listener);
	}

	/**
	 * 添加文字信息
	 * 
	 * @param text
	 * @param listener
	 */
	public void addText( String text , View.OnClickListener listener )
	{
		addIconText(text, -1, listener);
	}

	/**
	 * 添加文字信息
	 * 
	 * @param resId
	 * @param topResId
	 * @param listener
	 */
	public void addIconText(int resId , int topResId , View.OnClickListener listener )
	{
		// getResources() needs the fragment to be attached, so calling this while detached throws
		// here, before the later getActivity() check can skip the work.
		addIconText( getResources().getString(resId) , topResId , listener);
	}

	/**
	 * 添加文字信息
	 * 
	 * @param text
	 * @param topResId
	 * @param listener
	 */
	public void addIconText(String text, int topResId, View.OnClickListener listener)
	{
		addIconText(text, topResId,true, listener);
	}
	
	/**
	 * 添加文字信息
	 * 
	 * @param text
	 * @param topResId
	 * @param listener
	 */
	public void addIconText(String text, int topResId, boolean left , View.OnClickListener listener)
	{
		if( titleBarRightRoot != null && this.getActivity() != null )
		{
			TextView textView = new TextView( this.getActivity() );
			textView.setText(text);

			textView.setPadding(AppTools.dip2px(this.getActivity(), 10), AppTools.dip2px(this.getActivity(), 10), AppTools.dip2px(this.getActivity(), 10), AppTools.dip2px(this.getActivity(), 10));

			titleBarRightRoot.addView(textView);

			// Every text item added here uses the fixed colour #666666.
			textView.setTextColor(Color.parseColor("#666666"));

			if( topResId != -1 )
			{
				Drawable drawable = getResources().getDrawable(topResId);
				// The bounds are set to the drawable's minimum size because setCompoundDrawables
				// draws within the existing bounds, which start empty.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

				// true puts the drawable to the left of the text and false to the right.
				if( left )
					textView.setCompoundDrawables(drawable, null, null, null);
				else 
					textView.setCompoundDrawables(null, null, drawable, null);

				textView.setCompoundDrawablePadding(AppTools.dip2px(this.getActivity(), 5)); // 设置图片和文字的padding值
			}

			if( listener != null )
				textView.setOnClickListener(listener);
		}
	}
	
	public void setTitle(int titleId)
	{
		// Resolves the string and routes it through setTitle(String), so both overloads end in the
		// same null check.
		this.setTitle(getResources().getString(titleId));
	}

	public void setTitle(String title)
	{
		if( titleBarMiddleTitle != null )
		{
			// Set as plain text; no HTML parsing is done here.
			titleBarMiddleTitle.setText(title);
		}
	}
}
