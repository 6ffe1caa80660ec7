package net.obrinex.bigdatasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import backend.BackendServer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import net.obrinex.bigdatasdk.common.DataType;
import net.obrinex.bigdatasdk.config.BigDataConfig;
import net.obrinex.bigdatasdk.config.internal.HostConfig;
import net.obrinex.bigdatasdk.db.BigDataDbDao;
import net.obrinex.bigdatasdk.proto.ProbeSdk;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The analytics SDK as BigDataSDK.init joins it, against the collector of the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BigDataSDKTest {
    private BackendServer server;
    private Application app;
    private BigDataConfig config;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        app = RuntimeEnvironment.getApplication();
        config = new BigDataConfig();
        config.setHostConfig(new HostConfig(server.url() + "/", server.url() + "/"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eventsAreStoredThenPostedAsProtobuf() throws Exception {
        BigDataSDK sdk = BigDataSDK.INSTANCE;
        sdk.init(app, config);
        Map<String, String> ext = new HashMap<>();
        ext.put("k", "v");
        sdk.onClickEvent("HomeFragment", "e1", "click", "t1", "poster", "model", ext);
        sdk.onPageStart("SearchActivity", "search", "normal", new HashMap<String, String>());
        sdk.onPageEnd("SearchActivity", "search", "normal", new HashMap<String, String>());
        sdk.onErrorEvent("0", "", "timeout", new HashMap<String, String>());

        await(() -> server.received("click").size() == 1 && server.received("page").size() == 1
                && server.received("error").size() == 1);
        ProbeSdk.PBClickSequence click = (ProbeSdk.PBClickSequence) server.received("click").get(0);
        assertEquals("HomeFragment", click.getPageId());
        assertEquals("poster", click.getTargetName());
        assertEquals("v", click.getDataMapMap().get("k"));
        ProbeSdk.PBPageSequence page = (ProbeSdk.PBPageSequence) server.received("page").get(0);
        assertEquals("SearchActivity", page.getPageId());
        assertTrue(page.getOutTime() >= page.getInTime() && page.getInTime() > 0);
        assertEquals("timeout", ((ProbeSdk.PBErrorSequence) server.received("error").get(0)).getErrorDesc());
        // a posted row leaves the database
        await(() -> rows(DataType.CLICK) == 0 && rows(DataType.PAGE) == 0 && rows(DataType.ERROR) == 0);
    }

    @Test
    public void failedPostKeepsTheRowAndTheNextInitSendsOneBatch() throws Exception {
        BigDataSDK sdk = BigDataSDK.INSTANCE;
        sdk.init(app, config);
        server.setCollectorDown(true);
        sdk.onClickEvent("HomeFragment", "e1", "click", "t1", "a", "model", Collections.<String, String>emptyMap());
        sdk.onClickEvent("HomeFragment", "e2", "click", "t2", "b", "model", Collections.<String, String>emptyMap());
        await(() -> server.requests().stream().filter(r -> r.endsWith("/pb/click")).count() == 2);
        await(() -> rows(DataType.CLICK) == 2);
        assertEquals(0, server.received("click").size());

        server.setCollectorDown(false);
        sdk.init(app, config);
        await(() -> server.received("click").size() == 2);
        assertEquals(3, server.requests().stream().filter(r -> r.endsWith("/pb/click")).count());
        await(() -> rows(DataType.CLICK) == 0);
    }

    private int rows(DataType type) {
        return new BigDataDbDao(app, type).queryBigDataList().size();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(50);
        }
    }
}
