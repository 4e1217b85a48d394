/*
 * Activity that only runs BaseActivity's onCreate and sets no layout or views of its own.
 */
package com.normelin.royal.store;

import android.os.Bundle;

import com.normelin.royal.BaseActivity;

public class StoreClerkInfoActivity  extends  BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
