/*
 * Shows received or sent red packets in ll_container by swapping between two MyRedPagerFragment
 * instances whose "type" argument is 0 or 1, as the radio group changes. onCreate builds the
 * type-0 fragment. getFragments lazily pairs it with a type-1 fragment in a list indexed by radio
 * position, and lastIndex records which one is attached.
 */
package com.normelin.royal.activity.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioGroup;

import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的红包（我收到的，我发出的）
 */
public class MyRedPagerActivity extends FragmentActivity
{

	
	private MyRedPagerFragment getRedPagerFragment;
	private MyRedPagerFragment outRedPagerFragment;
	/**
	 * getRedPagerFragment ，outRedPagerFragment
	 */
	private List<Fragment> fragments;

	/**
	 * Position in getFragments of the fragment currently in ll_container; it starts at 0, the
	 * received list.
	 */
	private int lastIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myredpaper);
		initView();
		// Created before getFragments first runs, so getFragments reuses this instance instead of
		// making its own.
		getRedPagerFragment = new MyRedPagerFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", 0);
		getRedPagerFragment.setArguments(bundle);
		// A page restored from saved state is taken out so that only one page stays in ll_container.
		Fragment restored = getSupportFragmentManager().findFragmentById(R.id.ll_container);
		if (restored != null)
		{
			getSupportFragmentManager().beginTransaction().remove(restored).commit();
		}
		// Adds the fragment at lastIndex, which is 0 at this point.
		getSupportFragmentManager().beginTransaction().add(R.id.ll_container, getFragments().get(lastIndex)).commit();
	}
	
	private void initView()
	{
		((RadioGroup) findViewById(R.id.rg_sc)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// Any checked id other than rb_get or rb_out falls back to position 0.
				int position = 0;
				switch (checkedId)
				{
				case R.id.rb_get:
					position = 0;
					break;
				case R.id.rb_out:
					position = 1;
					break;
				}
				if (position == lastIndex)
				{
					return;
				}
				// Remove and add are separate commits, and lastIndex is updated afterwards so the
				// next switch removes the fragment that is actually attached.
				getSupportFragmentManager().beginTransaction().remove(getFragments().get(lastIndex)).commit();
				getSupportFragmentManager().beginTransaction().add(R.id.ll_container, getFragments().get(position)).commit();
				lastIndex = position;
			}
		});
		
		findViewById(R.id.iv_fh).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}
	
	public List<Fragment> getFragments(){
		// Built once; later calls return the same two instances, so switching tabs re-adds
		// existing fragments rather than creating new ones.
		if(fragments==null){
			fragments = new ArrayList<Fragment>();
			if (getRedPagerFragment == null)
			{
				getRedPagerFragment = new MyRedPagerFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("type", 0);
				getRedPagerFragment.setArguments(bundle);
			}
			if(outRedPagerFragment==null){
				outRedPagerFragment = new MyRedPagerFragment();
				Bundle outBundle = new Bundle();
				outBundle.putInt("type", 1);
				outRedPagerFragment.setArguments(outBundle);
			}
			fragments.add(getRedPagerFragment);
			fragments.add(outRedPagerFragment);
		}
		return fragments;
	}
}
