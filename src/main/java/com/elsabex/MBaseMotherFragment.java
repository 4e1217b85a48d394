/*
 * Seals LazyFragment's lazy lifecycle callbacks and forwards each one to an empty onMBase hook,
 * which subclasses override instead. Each sealed override runs the LazyFragment version first and
 * the hook second. Because the overrides are final, subclass code always runs after the base
 * handling and cannot skip it.
 */
package com.elsabex;

import android.os.Bundle;

import com.elsabex.fragment.LazyFragment;

/**
 *
 * 继承于 LazyFragment 处理懒加载
 *
 */
public class MBaseMotherFragment extends LazyFragment
{
	@Deprecated
	@Override
	final protected void onFragmentStartLazy()
	{
		super.onFragmentStartLazy();
		onMBaseFragmentStart();
	}

	@Deprecated
	@Override
	final protected void onFragmentStopLazy()
	{
		super.onFragmentStopLazy();

		onMBaseFragmentStop();
	}

	@Deprecated
	@Override
	final protected void onCreateViewLazy(Bundle savedInstanceState)
	{
		super.onCreateViewLazy(savedInstanceState);

		onMBaseCreateView(savedInstanceState);
	}

	@Deprecated
	@Override
	final protected void onResumeLazy()
	{
		super.onResumeLazy();

		onMBaseResume();
	}

	@Deprecated
	@Override
	final protected void onPauseLazy()
	{
		super.onPauseLazy();

		onMBasePause();
	}

	@Deprecated
	@Override
	final protected void onDestroyViewLazy()
	{
		super.onDestroyViewLazy();

		onMBaseDestroyView();
	}

	/**
	 * The hooks have empty bodies, so an override needs no super call.
	 */
	protected void onMBaseFragmentStart()
	{

	}

	protected void onMBaseFragmentStop()
	{

	}

	protected void onMBaseCreateView(Bundle savedInstanceState)
	{

	}

	protected void onMBaseResume()
	{

	}

	protected void onMBasePause()
	{

	}

	protected void onMBaseDestroyView()
	{

	}
}
