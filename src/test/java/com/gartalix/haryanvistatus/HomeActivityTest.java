/*
 * Tests HomeActivity, the post list for one category, through Robolectric. Before each test four
 * posts are cached, and each test starts the screen with a category id and name in the intent
 * extras. Where a reply is wanted, a local PostsServer listens on the endpoint's port. The helpers
 * idleUntil and progressShowing, which AppStart and MainActivityTest also use, let the
 * asynchronous fetch finish by draining the main looper until the progress dialog closes.
 */
package com.gartalix.haryanvistatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartalix.haryanvistatus.database.DatabaseDataSource;
import com.gartalix.haryanvistatus.model.ShayariData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import postsserver.PostsServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * The share text ends with this link, and openAppRating opens it when no store app resolves;
     * it embeds the application id.
     */
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.gartalix.haryanvistatus";

    private Application app;
    private DatabaseDataSource db;

    /**
     * Caches four rows: 90, 101 and 91 in category 1, inserted in that order, then 92 in category
     * 2. Row 101 holds HTML and also comes back from the server for category 1.
     */
    @Before
    public void cachePosts() {
        app = RuntimeEnvironment.getApplication();
        db = new DatabaseDataSource(app);
        db.open();
        db.createShayari("90", "cached one", "1");
        db.createShayari("101", "<b>Chhora</b> Haryane ka, dil ka saaf", "1");
        db.createShayari("91", "cached two", "1");
        db.createShayari("92", "other category", "2");
    }

    /**
     * Polls every 20 ms and runs the queued main-looper tasks each time, so that delivered
     * responses are handled. It fails with "timed out" after ten seconds. The condition is checked
     * before the first idle, so a condition that already holds returns at once.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * False both after the latest dialog is dismissed and when no dialog has ever been shown.
     */
    static boolean progressShowing() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    /**
     * setup() runs create, start and resume, so the fetch is already under way when this returns.
     */
    private ActivityController<HomeActivity> launch(String catId, String catName) {
        Intent intent = new Intent(app, HomeActivity.class).putExtra("catid", catId).putExtra("catname", catName);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup();
    }

    private HomeActivity start(String catId, String catName) {
        return launch(catId, catName).get();
    }

    /**
     * Joins, with spaces, the ids of the data rows in arrayList in the order they are shown; ad
     * rows are not counted.
     */
    private static String rows(HomeActivity home) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < home.arrayList.size(); i++) {
            ids.append(i == 0 ? "" : " ").append(home.arrayList.get(i).getId());
        }
        return ids.toString();
    }

    @Test
    public void categoryFetchStoresNewPostsOnceAndPutsAdsAmongThem() throws Exception {
        // The data file path is relative, so it resolves against the directory that the test runs
        // from.
        PostsServer server = new PostsServer(Paths.get("stubs/posts.json"));
        server.start();
        try {
            HomeActivity home = start("1", "Attitude");
            assertEquals("Attitude", ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());
            idleUntil(() -> !progressShowing());

            // Table order 90 101 91 102 103, shown last first; 101 was already stored under "1".
            assertEquals("103 102 91 101 90", rows(home));
            // Finding a single row proves that the fetch skipped the post it already had instead
            // of inserting it again.
            assertEquals(1, db.getSingleShayari("101", "1").size());
            // A fetch for category 1 leaves category 2's cached post as it was.
            assertEquals("92", db.getSingleCatShayari("2").get(0).getId());
            assertEquals(1, db.getSingleCatShayari("2").size());
            // The reply's categories are stored as well: the three that the data file holds.
            assertEquals(3, db.getAllCat().size());
            // No toast means the fetch took the success path.
            assertNull(ShadowToast.getTextOfLatestToast());

            // Five rows allow 5 / 3 = 1 ad, after the fifth row.
            RecyclerView.Adapter<?> shown = ((RecyclerView) home.findViewById(R.id.rvMessages)).getAdapter();
            assertEquals(6, shown.getItemCount());
            // Row 5's view type differs from row 4's, which marks the sixth item as the ad and not
            // a post.
            assertTrue(shown.getItemViewType(5) != shown.getItemViewType(4));
        } finally {
            server.stop();
        }
    }

    @Test
    public void replyWithoutPostsStoresCategoriesAndKeepsCachedRows() throws Exception {
        // The reply carries category 7 and no posts. This checks that such a reply still stores
        // the categories and leaves the cached rows shown.
        Path data = Files.createTempFile("cats", ".json");
        data.toFile().deleteOnExit();
        Files.write(data, "{\"cat\": [{\"id\": \"7\", \"category_name\": \"New\"}]}".getBytes());
        PostsServer server = new PostsServer(data);
        server.start();
        try {
            // Id "-1" is the "all" entry, so every cached post shows, category 2's included, last
            // inserted first: 90 101 91 92 becomes 92 91 101 90.
            HomeActivity home = start("-1", "All");
            idleUntil(() -> !progressShowing());
            assertEquals("92 91 101 90", rows(home));
            assertEquals("New", db.getSingleCat("7").get(0).getName());
            assertNull(ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }

    @Test
    public void noServerShowsToastAndKeepsCachedRows() throws Exception {
        // No server is started, so nothing listens on the endpoint and the fetch fails.
        HomeActivity home = start("1", "Attitude");
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
        // The dialog was created and then dismissed on failure, leaving category 1's cached rows
        // last first.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(progressShowing());
        assertEquals("91 101 90", rows(home));
    }

    @Test
    public void destroyWhileFetchingClosesTheDialogAndDropsTheReply() throws Exception {
        // A server that takes the request and never answers keeps the fetch pending.
        ServerSocket silent = new ServerSocket(URI.create(Utils.GETALLPOSTS).getPort(), 1, InetAddress.getLoopbackAddress());
        // With the request taken but never answered, setup() returns while the dialog is still
        // showing.
        ActivityController<HomeActivity> rotated = launch("1", "Attitude");
        assertTrue(progressShowing());
        // Taking the activity through pause, stop and destroy, as a configuration change does,
        // must dismiss the dialog.
        rotated.pause().stop().destroy();
        assertFalse(progressShowing());

        // Closing the server fails the fetch at once; its error must not reach the destroyed screen.
        silent.close();
        // No condition marks a dropped reply, so the loop drains the looper for a fixed two
        // seconds to give any error time to arrive.
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postRowRendersHtmlCopiesAndSharesTheRawText() throws Exception {
        HomeActivity home = start("1", "Attitude");
        idleUntil(() -> !progressShowing());
        RecyclerView list = home.findViewById(R.id.rvMessages);
        list.measure(0, 0);
        // Layout creates the rows. Child 1 is post 101, second in the order 91 101 90.
        list.layout(0, 0, 1080, 5000);
        ShayariData row = (ShayariData) list.getChildAt(1);
        // The text view shows the HTML rendered, with its tags gone.
        assertEquals("Chhora Haryane ka, dil ka saaf", ((TextView) row.findViewById(R.id.tvShayari)).getText().toString());

        // Copy puts the raw stored text, tags included, on the clipboard and shows it in a toast
        // after "Copied : ".
        row.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("<b>Chhora</b> Haryane ka, dil ka saaf", clipboard.getPrimaryClip().getItemAt(0).getText());
        assertEquals("Copied : <b>Chhora</b> Haryane ka, dil ka saaf", ShadowToast.getTextOfLatestToast());

        // Share starts a chooser around a send intent whose text is the raw post, a blank line,
        // then the store link.
        row.findViewById(R.id.shareId).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("<b>Chhora</b> Haryane ka, dil ka saaf\n\n" + STORE_LINK, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void toolbarSharesTheAppAndBackLeaves() {
        HomeActivity home = start("1", "Attitude");
        home.findViewById(R.id.btn_share).performClick();
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE_LINK));

        // Back finishes the screen.
        home.findViewById(R.id.btn_back).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void appRatingOpensTheStoreAppWhenInstalledElseTheBrowser() {
        HomeActivity home = start("1", "Attitude");
        // Nothing resolves the market: link yet, so the https store link is opened instead.
        home.openAppRating(home);
        assertEquals(Uri.parse(STORE_LINK), shadowOf(home).getNextStartedActivity().getData());

        // Registering a store activity for the market: intent makes it resolvable, so the second
        // call opens that package with the market link.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "StoreActivity";
        store.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID)), store);
        home.openAppRating(home);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals("com.android.vending", opened.getComponent().getPackageName());
        assertEquals("market://details?id=" + BuildConfig.APPLICATION_ID, opened.getDataString());
    }
}
