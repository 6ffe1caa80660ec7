/*
 * Checks the analytics uploads the app makes, by polling the decoded messages the test server
 * keeps per kind until one satisfies a condition. Each test drives the app through host, then
 * calls await for the expected kind and checks the returned message's fields. The kinds used are
 * "customer", "heart", "hb", "page" and "click".
 */
package com.veldadex.kznktv.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import com.google.protobuf.Message;
import com.veldadex.kznktv.host.AppTestBase;
import com.veldadex.kznktv.ui.home.MainActivity;
import com.veldadex.kznktv.ui.search.SearchActivity;
import java.util.List;
import java.util.function.Predicate;
import net.obrinex.bigdatasdk.proto.ProbeSdk;
import org.junit.Test;

/** The app's analytics as its screens send them, decoded by the collector of the backend stand-in. */
public class AnalyticsTest extends AppTestBase {

    @Test
    public void startSendsTheLaunchEventAndBothHeartbeats() throws Exception {
        host.launch();
        await("customer", m -> ((ProbeSdk.PBCustomerSequence) m).getEventType().equals("app_launch"));
        // A condition of true accepts any message, so only the arrival of each heartbeat kind is
        // checked.
        await("heart", m -> true);
        await("hb", m -> true);
    }

    @Test
    public void leavingAScreenRecordsOnePageEventWithItsTimes() throws Exception {
        host.launch();
        // Page messages already received are counted, so the final check sees only those sent
        // after this point.
        int before = host.server().received("page").size();
        Activity top = host.foreground();
        top.startActivity(new Intent(top, SearchActivity.class));
        host.settle();
        assertEquals(SearchActivity.class, host.foreground().getClass());
        // Three seconds of advanced clock on search make the recorded out time later than the in
        // time.
        host.advance(3000);
        host.key(KeyEvent.KEYCODE_BACK);
        ProbeSdk.PBPageSequence page = (ProbeSdk.PBPageSequence) await("page",
                m -> ((ProbeSdk.PBPageSequence) m).getPageId().equals("SearchActivity"));
        assertEquals("搜索", page.getPageName());
        assertTrue(page.getOutTime() > page.getInTime());
        List<Message> pages = host.server().received("page");
        // Leaving search must record exactly one page event for it, not one per lifecycle step.
        assertEquals(1, pages.subList(before, pages.size()).stream()
                .filter(m -> ((ProbeSdk.PBPageSequence) m).getPageId().equals("SearchActivity")).count());
    }

    @Test
    public void okOnAHomeTileRecordsAClickEvent() throws Exception {
        host.launch();
        Activity top = host.foreground();
        top.startActivity(new Intent(top, MainActivity.class));
        host.settle();
        // Waits up to 20 s for the dialogs MainActivity shows; the two back presses dismiss them
        // before down focuses a home tile.
        host.awaitDialog(20000);
        host.key(KeyEvent.KEYCODE_BACK); // today's updates
        host.key(KeyEvent.KEYCODE_BACK); // first-launch note
        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        ProbeSdk.PBClickSequence click = (ProbeSdk.PBClickSequence) await("click",
                m -> ((ProbeSdk.PBClickSequence) m).getEventId().equals("model"));
        assertEquals("MainActivity", click.getPageId());
        assertTrue(click.getDataMapMap().containsKey("modelType"));
    }

    /** Waits for a decoded upload of that kind matching the condition, and returns it. */
    private Message await(String kind, Predicate<Message> condition) throws InterruptedException {
        // A 15 s wall-clock deadline. Each pass checks the whole received list, including messages
        // that came before the call, so an earlier matching upload is also returned. Between
        // passes it settles and sleeps 100 ms, and on timeout it throws an AssertionError naming
        // the kind.
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            for (Message m : host.server().received(kind)) {
                if (condition.test(m)) return m;
            }
            host.settle();
            Thread.sleep(100);
        }
        throw new AssertionError("no matching " + kind + " upload");
    }
}
