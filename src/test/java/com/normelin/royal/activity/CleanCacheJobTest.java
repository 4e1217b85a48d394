package com.normelin.royal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.normelin.royal.tools.Constants;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Job 10: settings -> general settings -> clear the cache. */
@RunWith(StandInRunner.class)
public class CleanCacheJobTest {

    @Test
    public void clearingTheCacheDeletesTheTemporaryFilesAndShowsWhatIsLeft() throws Exception {
        File temp = new File(Constants.TEMP_PATH, "photo.tmp");
        temp.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(temp)) {
            out.write(new byte[500]);
        }
        Screens screens = new Screens("clean-cache");
        Mine_activity_PreferencesActivity prefs = (Mine_activity_PreferencesActivity) screens.start(
                new Intent(RuntimeEnvironment.getApplication(), Mine_activity_PreferencesActivity.class));
        prefs.doCleanCache(null);
        MineCleanCacheActivity clean = (MineCleanCacheActivity) screens.follow(prefs, 3000);
        TextView size = (TextView) clean.findViewById(R.id.text);
        TextView button = (TextView) clean.findViewById(R.id.clean_btn);
        for (int i = 0; i < 40 && !button.isEnabled(); i++) Screens.settle(1);
        assertTrue(size.getText().toString(), size.getText().toString().startsWith("当前缓存")
                && !size.getText().toString().startsWith("当前缓存0B"));

        clean.doCleanCache(button);
        for (int i = 0; i < 40 && !"清理缓存完成".equals(button.getText().toString()); i++) Screens.settle(1);
        assertEquals("清理缓存完成", button.getText().toString());
        assertEquals("当前缓存0B（不含我信）", size.getText().toString());
        assertTrue(!temp.exists());
    }
}
