/*
 * Shows a screen with no title bar while MultiDex installs on a background thread, then marks the
 * first install as done and ends the process. The back button is ignored so the screen stays open
 * until the task finishes.
 */
package com.normelin.royal.home;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.view.Window;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal_home.R;

public class HomeDexInstallActivity extends Activity {

    @Override
    public void onCreate(Bundle icicle) {
        // A window feature has to be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(icicle);
        setContentView(R.layout.home_dex_install);
        new LoadDexTask().execute();
    }

    @Override
    public void onBackPressed() {
    }

    class LoadDexTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                MultiDex.install(getApplication());
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                ((RoyalApplication) getApplication()).setAppNoteFirstInstall(getApplication());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            finish();
            // After finish, the whole process ends, so the next launch starts a new process.
            System.exit(0);
        }
    }
}
