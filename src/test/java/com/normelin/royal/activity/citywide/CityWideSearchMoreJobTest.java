package com.normelin.royal.activity.citywide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.backend.BackendStandIn;

/** Job 43: city-wide search, the "more" results of one type, page by page. */
@RunWith(StandInRunner.class)
public class CityWideSearchMoreJobTest {

    private static final String ROUTE = "/searcher/searchv2";

    @Before
    public void setUp() {
        BackendStandIn.reset();
        BackendStandIn.putBody(ROUTE, "[{\"cat\":2,\"count\":4,\"list\":[{\"id\":\"s1\",\"title\":\"Tea House\"},"
                + "{\"id\":\"s2\",\"title\":\"Tea Garden\"}]}]");
    }

    @Test
    public void theNextPageIsAddedToTheSameResultGroup() throws Exception {
        Activity a = new Screens("citywide-search-more").start(new Intent(RuntimeEnvironment.getApplication(),
                SearchResultSingleMoreActivity.class).putExtra("searchType", 2).putExtra("searchContent", "tea"));
        BackendStandIn.Received first = BackendStandIn.awaitRequest(ROUTE, 5000);
        assertNotNull(first);
        assertEquals("tea", first.params.get("content"));
        assertEquals("2", first.params.get("cat"));
        assertEquals("1", first.params.get("page"));
        Screens.settle(500);
        ExpandableListAdapter results = ((ExpandableListView) a.findViewById(R.id.elv_search_list))
                .getExpandableListAdapter();
        assertEquals(1, results.getGroupCount());
        assertEquals(2, results.getChildrenCount(0));

        pullUp(a.findViewById(R.id.pull_to_refresh));
        List<BackendStandIn.Received> pages = null;
        for (int i = 0; i < 100; i++) {
            pages = BackendStandIn.requests(ROUTE);
            if (pages.size() == 2) break;
            Screens.settle(50);
        }
        assertEquals("2", pages.get(1).params.get("page"));
        Screens.settle(500);
        assertEquals(1, results.getGroupCount());
        assertEquals(4, results.getChildrenCount(0));
    }

    /** The user drags the list up past its end and lets go. */
    private static void pullUp(View view) throws Exception {
        long down = SystemClock.uptimeMillis();
        int x = view.getWidth() / 2, y = view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            y -= 60;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 240, MotionEvent.ACTION_UP, x, y, 0));
    }
}
