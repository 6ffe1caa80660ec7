/*
 * Robolectric tests of the analytics SDK, driven through the app's ReportBigDataUtils and
 * ErrorUtils. Each test first takes the server's counts of the decoded messages of each kind, then
 * triggers events. It then waits with await() until those counts, the logged posts to /pb/click
 * and the rows left in the SDK's local database reach the expected values. Events do not arrive at
 * once, so every check polls in real time rather than on the Robolectric clock. The collector
 * switch on the server is shared between tests.
 */
package net.obrinex.bigdatasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import backend.BackendServer;
import com.veldadex.kznktv.host.AppTestBase;
import com.veldadex.kznktv.statistics.ErrorUtils;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import net.obrinex.bigdatasdk.common.DataType;
import net.obrinex.bigdatasdk.db.BigDataDbDao;
import net.obrinex.bigdatasdk.proto.ProbeSdk;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The analytics SDK as the app joins it (MyApplication calls ReportBigDataUtils.init), posting to the
 * collector of the backend stand-in, which the JVM's proxy settings put in place of the SDK's host.
 */
public class BigDataSDKTest extends AppTestBase {
    /**
     * Both are taken when JUnit builds a new instance for each test.
     */
    private final BackendServer server = host.server();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void collectorUp() {
        // Puts the collector back up after every test, failed ones included, so a down collector
        // does not carry into the next test.
        server.setCollectorDown(false);
    }

    @Test
    public void eventsAreStoredThenPostedAsProtobuf() throws Exception {
        // Counts are taken before any event, because the server keeps what earlier tests sent.
        int clicks = server.received("click").size();
        int pages = server.received("page").size();
        int errors = server.received("error").size();
        Map<String, String> ext = new HashMap<>();
        ext.put("k", "v");
        ReportBigDataUtils.onClickEvent("HomeFragment", "e1", "click", "t1", "poster", "model", ext);
        ReportBigDataUtils.onPageStart("SearchActivity", new HashMap<String, String>());
        ReportBigDataUtils.onPageEnd("SearchActivity", new HashMap<String, String>());
        ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.NETWORK, "timeout");

        // Waits until each kind has exactly one new message.
        await(() -> server.received("click").size() == clicks + 1 && server.received("page").size() == pages + 1
                && server.received("error").size() == errors + 1);
        // The newest click message carries the page, the target name and the extra map that were
        // passed in.
        ProbeSdk.PBClickSequence click = (ProbeSdk.PBClickSequence) last("click");
        assertEquals("HomeFragment", click.getPageId());
        assertEquals("poster", click.getTargetName());
        assertEquals("v", click.getDataMapMap().get("k"));
        assertEquals("YOUR_APP_KEY", click.getCommonInfo().getAppKey());
        ProbeSdk.PBPageSequence page = (ProbeSdk.PBPageSequence) last("page");
        assertEquals("SearchActivity", page.getPageId());
        // A page start and end become one page message whose out time is not before its in time,
        // and whose in time is set.
        assertTrue(page.getOutTime() >= page.getInTime() && page.getInTime() > 0);
        ProbeSdk.PBErrorSequence error = (ProbeSdk.PBErrorSequence) last("error");
        // ErrorType.NETWORK arrives as the error type "0", with the description passed in.
        assertEquals("0", error.getErrorType());
        assertEquals("timeout", error.getErrorDesc());
        // a row leaves the database once it is posted
        await(() -> rows(DataType.CLICK) == 0 && rows(DataType.PAGE) == 0 && rows(DataType.ERROR) == 0);
    }

    @Test
    public void failedPostKeepsTheRowAndTheNextInitSendsOneBatch() throws Exception {
        // With the collector down both clicks are still posted, one post each, and both are
        // refused before it comes back up.
        server.setCollectorDown(true);
        long posts = clickPosts();
        int refused = server.refused("/pb/click");
        int clicks = server.received("click").size();
        ReportBigDataUtils.onClickEvent("HomeFragment", "e1", "click", "t1", "a", "model", new HashMap<String, String>());
        ReportBigDataUtils.onClickEvent("HomeFragment", "e2", "click", "t2", "b", "model", new HashMap<String, String>());
        await(() -> clickPosts() == posts + 2);
        await(() -> server.refused("/pb/click") == refused + 2); // both answered before the collector comes back
        // Both rows stay in the database, and the server decodes no new click.
        await(() -> rows(DataType.CLICK) == 2);
        assertEquals(clicks, server.received("click").size());

        server.setCollectorDown(false);
        long before = clickPosts();
        // A second init with the collector up sends the two stored rows: the received clicks grow
        // by 2 while the posts grow by only 1.
        ReportBigDataUtils.init(app);
        await(() -> server.received("click").size() == clicks + 2);
        assertEquals(before + 1, clickPosts());
        await(() -> rows(DataType.CLICK) == 0);
    }

    private Object last(String kind) {
        // Newest decoded message of that kind; an empty list throws.
        java.util.List<?> list = server.received(kind);
        return list.get(list.size() - 1);
    }

    private long clickPosts() {
        // Counts logged request lines that end in /pb/click, one per post however many rows it
        // carries.
        return server.requests().stream().filter(r -> r.endsWith("/pb/click")).count();
    }

    private int rows(DataType type) {
        // Reads the SDK's own table for that data type, so a row still there has not been removed
        // after a post.
        return new BigDataDbDao(app, type).queryBigDataList().size();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 50 ms for up to 30000 ms of wall time, then fails with an AssertionError.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(50);
        }
    }
}
