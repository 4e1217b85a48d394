/*
 * Wraps an activity's content in a title-bar layout. When the loading view is enabled,
 * setContentView installs the loading root layout, puts the caller's content inside its
 * LoadingStateView, then runs initTitle. initTitle wires the back button and caches the title view
 * and the right-side container. The add and setTitle methods act only through those cached views,
 * so until initTitle has run they do nothing, and the add methods return null. When the loading
 * view is disabled, the content is set directly and this class never calls initTitle, so the
 * title-bar helpers stay inert.
 */
package com.elsabex;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.mbaselayout.LoadingStateView;

/**
 * 带标题的Activity，setTitle需要在setContentView之后调用，不然显示不出来
 *
 */
public class MBaseLoadingTitleActivity extends MBaseLoadingActivity
{

	/**
	 * Title text view cached by initTitle; it stays null until then, or if the layout has no view
	 * with that id.
	 */
	private TextView titleBarMiddleTitle ;
	/**
	 * Container that the add methods append new views to, in call order.
	 */
	private LinearLayout titleBarRightRoot ;

	@Override
	public void setContentView(int layoutResID)
	{
		// The order matters: the root layout must be set before findViewById can find the
		// LoadingStateView, and initTitle must run last so the title-bar views exist when it looks
		// them up.
		if( needLoaingView() )
		{
			setBaseContentView(getLoadingRootView());

			loadingStateView = (LoadingStateView) findViewById(R.id.loadingStateRootView);

			// Inflated with a null parent, so layout_ attributes on the root element of
			// layoutResID are not applied at this step.
			View contentView = LayoutInflater.from(this).inflate(layoutResID, null);
			loadingStateView.addContentView(contentView);

			initTitle();
		}
		else
		{
			setBaseContentView(layoutResID);
		}
	}

	@Override
	public void setContentView(View view)
	{
		if( needLoaingView() )
		{
			// Same steps as the resource overload, except the caller's view is added as it is
			// instead of being inflated.
			setBaseContentView(getLoadingRootView());

			loadingStateView = (LoadingStateView) findViewById(R.id.loadingStateRootView);

			loadingStateView.addContentView(view);

			initTitle();
		}
		else
		{
			setBaseContentView(view);
		}
	}

	@Override
	public int getLoadingRootView()
	{
		return R.layout.loading_default_title_root_layout ;
	}

	protected void initTitle()
	{
		// The back button is optional in the layout; when it is present, a click calls
		// finishActivity.
		if( this.findViewById(R.id.titleBarBack) != null )
		{
			this.findViewById(R.id.titleBarBack).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					finishActivity();
				}
			});
		}

		titleBarMiddleTitle = (TextView) this.findViewById(R.id.titleBarMiddleTitle);
		titleBarRightRoot = (LinearLayout) this.findViewById(R.id.titleBarRightRoot);

	}

	/**
	 * 添加标题栏右侧图标
	 *
	 * @param iconRes
	 * @param listener
	 */
	public ImageView addIcon( int iconRes , View.OnClickListener listener )
	{
		if( titleBarRightRoot != null )
		{
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(iconRes);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Each icon is a 48dp square with 15dp padding on every side, which leaves an 18dp
			// area (48 - 2 × 15) for the image itself.
			imageView.setPadding(AppTools.dip2px(this, 15), AppTools.dip2px(this, 15), AppTools.dip2px(this, 15), AppTools.dip2px(this, 15));

			params.height = AppTools.dip2px(this, 48);
			params.width = AppTools.dip2px(this, 48);

			titleBarRightRoot.addView(imageView, params);

			if( listener != null )
				imageView.setOnClickListener(listener);

			return imageView;
		}

		return null ;
	}

	/**
	 * 添加文字信息
	 *
	 * @param resId
	 * @param listener
	 * @return
	 */
	public TextView addText( int resId , View.OnClickListener listener )
	{
		// Passing -1 tells addIconText to add no drawable; the call then passes through the string
		// and default-colour overloads.
		return addIconText(resId, -1, listener);
	}

	/**
	 * 添加文字信息
	 *
	 * @param text
	 * @param listener
	 * @return
	 */
	public TextView addText( String text , View.OnClickListener listener )
	{
		return addIconText(text, -1, listener);
	}

	/**
	 * 添加文字信息
	 *
	 * @param text
	 * @param listener
	 * @return
	 */
	public TextView addText( String text,String color  , View.OnClickListener listener )
	{
		return addIconText(text, -1,color, listener);
	}
	/**
	 * 添加文字信息
	 *
	 * @param resId
	 * @param topResId
	 * @param listener
	 * @return
	 */
	public TextView addIconText(int resId , int topResId , View.OnClickListener listener )
	{
		// The string is resolved here, so an unknown resource id throws at this call rather than
		// later in the view code.
		return addIconText( getResources().getString(resId) , topResId , listener);
	}

	/**
	 * 添加文字信息
	 *
	 * @param text
	 * @param topResId
	 * @param listener
	 * @return
	 */
	public TextView addIconText(String text, int topResId, View.OnClickListener listener)
	{
		// Passes left = true and a null colour, which the full overload turns into the default
		// grey.
		return addIconText(text, topResId,true,null, listener);
	}
	/**
	 * 添加文字信息
	 *
	 * @param text
	 * @param topResId
	 * @param listener
	 * @return
	 */
	public TextView addIconText(String text, int topResId,String color, View.OnClickListener listener)
	{
		return addIconText(text, topResId,true,color, listener);
	}

	/**
	 * 添加文字信息
	 *
	 * @param text
	 * @param topResId
	 * @param listener
	 * @return
	 */
	public TextView addIconText(String text, int topResId, boolean left,String color, View.OnClickListener listener)
	{
		if( titleBarRightRoot != null )
		{
			TextView textView = new TextView(this);
			textView.setText(text);

			// Text items get 10dp padding on all sides and are added without explicit layout
			// params.
			textView.setPadding(AppTools.dip2px(this, 10), AppTools.dip2px(this, 10), AppTools.dip2px(this, 10), AppTools.dip2px(this, 10));

			titleBarRightRoot.addView(textView);

			// A null or blank colour falls back to #666666; any other value goes to
			// Color.parseColor, which throws IllegalArgumentException for a string it cannot
			// parse.
			textView.setTextColor(Color.parseColor(color == null || "".equals(color.trim()) ? "#666666" : color  ));

			if( topResId != -1 )
			{
				// setCompoundDrawables draws a drawable inside its existing bounds, so the bounds
				// are set to its minimum size first; with the default empty bounds nothing would
				// show.
				Drawable drawable = getResources().getDrawable(topResId);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

				// true puts the drawable to the left of the text and false to the right; it is
				// never placed above the text.
				if( left )
					textView.setCompoundDrawables(drawable, null, null, null);
				else
					textView.setCompoundDrawables(null, null, drawable, null);

				textView.setCompoundDrawablePadding(AppTools.dip2px(this, 5)); // 设置图片和文字的padding值
			}

			if( listener != null )
				textView.setOnClickListener(listener);

			return textView;
		}

		return null ;
	}

	@Override
	public void setTitle(int titleId)
	{
		if( titleBarMiddleTitle != null )
		{
			// The resource text is shown as it is, without the HTML parsing that the String
			// overload applies.
			titleBarMiddleTitle.setText(titleId);
		}
	}

	@Override
	public void setTitle(String title)
	{
		if( titleBarMiddleTitle != null )
		{
			// The string is parsed as HTML, so tags such as <b> style the text, and characters
			// like < or & must be escaped to appear literally.
			titleBarMiddleTitle.setText(Html.fromHtml(title));
		}
	}

}
