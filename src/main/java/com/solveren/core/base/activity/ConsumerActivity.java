/*
 * Keeps one Bundle per activity that comes from the launching Intent's extras on a fresh start or
 * a new intent, or from saved state after recreation, and passes it to onMBaseBundleCreate.
 * onCreate calls the restore hook only when saved state exists, then onMBaseCreate, then sets up
 * the bundle. onSaveInstanceState stores the bundle under a private key so recreation can read it
 * back.
 */
package com.solveren.core.base.activity;

import android.content.Intent;
import android.os.Bundle;

    public class ConsumerActivity  extends MBaseActivity {
        private static final String KEY_MBASESAVEDATABUNDLE = "key_mbasesavedatabundle";

        /**
         * Never null once initMBaseBundle has run, because a missing source is replaced with an
         * empty Bundle.
         */
        protected Bundle mbaseSaveDataBundle = null;

        @Override
        @Deprecated
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            if (savedInstanceState != null) {
                onMBaseRestoreInstanceState(savedInstanceState);
            }
            // Runs before initMBaseBundle, so on a first creation mbaseSaveDataBundle is still
            // null inside onMBaseCreate.
            onMBaseCreate(savedInstanceState);
            initMBaseBundle(savedInstanceState);
        }

        @Override
        protected void onNewIntent(Intent intent) {
            super.onNewIntent(intent);

            setIntent(intent);
            initMBaseBundle(null); // 用除 savedInstanceState 以外的参数初始化 mBundle, 因为此时 getIntent 已经返回这个 newIntent 了。
        }

        private void initMBaseBundle(Bundle savedInstanceState) {
            // A fresh launch or new intent reads the Intent extras; a recreation reads the saved
            // bundle, and if that key is absent getBundle yields null, which becomes an empty
            // Bundle below.
            if (savedInstanceState == null) {
                Intent intent = getIntent();
                if (intent != null)
                    mbaseSaveDataBundle = intent.getExtras(); // 注意, 括号里面不是 savedInstanceState.
            } else {
                mbaseSaveDataBundle = savedInstanceState.getBundle(KEY_MBASESAVEDATABUNDLE);
            }

            if (mbaseSaveDataBundle == null) {
                mbaseSaveDataBundle = new Bundle();
            }

            // Called on every initialisation, including each onNewIntent, so overrides must expect
            // repeated calls with a replaced bundle.
            onMBaseBundleCreate(mbaseSaveDataBundle);

        }

        protected void onMBaseBundleCreate(Bundle mbaseSaveDataBundle) {
        }

        protected void onMBaseCreate(Bundle savedInstanceState) {
        }

        public void onMBaseRestoreInstanceState(Bundle savedInstanceState) {
        }

        @Override
        protected void onSaveInstanceState(Bundle outState) {
            // Saves the same Bundle object, so changes a subclass made to it after creation are
            // carried across recreation.
            outState.putBundle(KEY_MBASESAVEDATABUNDLE, mbaseSaveDataBundle);
            super.onSaveInstanceState(outState);
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
        }
}
