/*
 * Writes a temporary file under Constants.TEMP_PATH, walks from system settings through
 * preferences to the clean-cache screen, and checks the reported size before and after clearing.
 * It then checks that the chat-storage entry opens the chat list. The token and user id are set
 * directly on ConsumerApplication, so the chat-storage step runs as a logged-in user.
 */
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
import com.solveren.core.base.ConsumerApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Job 10: settings -> general settings -> clear the cache; then the chat storage behind it. */
@RunWith(StandInRunner.class)
public class CleanCacheJobTest {

    @Test
    public void clearingTheCacheDeletesTheTemporaryFilesAndShowsWhatIsLeft() throws Exception {
        ConsumerApplication.setToken("tok-clean");
        ConsumerApplication.setUserId("6020");
        // A 500-byte file makes the cache nonempty, so the label is expected to show more than 0B
        // before clearing.
        File temp = new File(Constants.TEMP_PATH, "photo.tmp");
        // mkdirs creates the temp directory when it does not exist yet; FileOutputStream fails if
        // the parent directory is missing.
        temp.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(temp)) {
            out.write(new byte[500]);
        }
        Screens screens = new Screens("clean-cache");
        Activity settings = screens.start(
                new Intent(RuntimeEnvironment.getApplication(), Mine_activity_SystemSetActivity.class));
        Screens.tap(settings.getWindow().getDecorView(), "个性设置");
        Activity prefs = screens.follow(settings, 3000);
        assertTrue(prefs instanceof Mine_activity_PreferencesActivity);
        Screens.tap(prefs.getWindow().getDecorView(), "清除缓存");
        Activity clean = screens.follow(prefs, 3000);
        assertTrue(clean instanceof MineCleanCacheActivity);

        TextView size = (TextView) clean.findViewById(R.id.text);
        TextView button = (TextView) clean.findViewById(R.id.clean_btn);
        // Settles one step at a time, at most 40 times, until the clean button is enabled; the
        // size label is read only after that.
        for (int i = 0; i < 40 && !button.isEnabled(); i++) Screens.settle(1);
        // The label text doubles as the failure message, so a wrong size shows up in the report.
        assertTrue(size.getText().toString(), size.getText().toString().startsWith("当前缓存")
                && !size.getText().toString().startsWith("当前缓存0B"));

        Screens.tap(clean.getWindow().getDecorView(), "点击清理缓存");
        // Clearing completes after the tap returns, so the loop polls for the button's done text
        // for at most 40 steps.
        for (int i = 0; i < 40 && !"清理缓存完成".equals(button.getText().toString()); i++) Screens.settle(1);
        assertEquals("清理缓存完成", button.getText().toString());
        assertEquals("当前缓存0B（不含我信）", size.getText().toString());
        // The file written at the start must be gone, which ties the 0B label to a real deletion.
        assertTrue(!temp.exists());

        // the chat storage is listed for a logged-in user
        Screens.tap(clean.getWindow().getDecorView(), "查询储存空间");
        Activity chats = screens.follow(clean, 3000);
        // String.valueOf(chats) as the message names the activity actually reached, and prints
        // null if none was reached.
        assertTrue(String.valueOf(chats), chats instanceof MineCleanChatListActivity);
    }
}
