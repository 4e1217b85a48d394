/*
 * Empty screen that only forwards creation to MBaseActivity and adds no behaviour.
 */
package com.normelin.royal.activity.yingyong;

import android.os.Bundle;

import com.elsabex.MBaseActivity;

public class FriendsActivity extends MBaseActivity {

	
	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		
	}
	
}
