/*
 * Activity that runs only the base class creation, setting no layout or views of its own.
 */
package com.normelin.royal.home;

import android.os.Bundle;

import com.normelin.royal.BaseActivity;

public class ShortcutLauncherActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
