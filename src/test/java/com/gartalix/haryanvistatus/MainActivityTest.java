/*
 * Checks the launcher with Robolectric against a local PostsServer. A fresh start shows only the
 * "all" cell. openCell runs one round trip through HomeActivity, and the return adds the
 * categories the fetch stored. cells reads the names from freshly built cell views.
 */
package com.gartalix.haryanvistatus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Paths;

import postsserver.PostsServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void allCellFetchesPostsAndBringsBackTheServersCategories() throws Exception {
        PostsServer server = new PostsServer(Paths.get("stubs/posts.json"));
        server.start();
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
            // MainActivity is built with the manifest's launch intent, so it starts as the
            // launcher would start it.
            Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
            GridView grid = main.findViewById(R.id.gridView);
            // Nothing is stored yet, so the grid holds only the "all" cell.
            assertEquals("[All]", cells(grid));

            // The "all" cell lists all seven posts that the data file holds. The fetch also stores
            // three categories, which the reload shows after All.
            assertEquals(7, openCell(main, grid, 0));
            assertEquals("[All, Attitude, Love, Dosti]", cells(grid));
            // Position 2 is Love, the second stored category, which has two posts.
            assertEquals(2, openCell(main, grid, 2));
        } finally {
            server.stop();
        }
    }

    /**
     * Taps a cell, runs the HomeActivity that it starts until the server's posts show, then comes
     * back with request code 1; returns how many posts the list showed.
     */
    private static int openCell(Activity main, GridView grid, int position) throws Exception {
        grid.getAdapter().getView(position, null, grid).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // MainActivity reloads only for request code 1, so a cell must start HomeActivity with
        // that code.
        assertEquals(1, started.requestCode);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started.intent).setup().get();
        HomeActivityTest.idleUntil(() -> !HomeActivityTest.progressShowing());
        int posts = home.adapter.getItemCount();
        home.finish();
        // Handing back the result runs onActivityResult, which reloads the grid before the next
        // call to cells.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        return posts;
    }

    /**
     * Cell views are built from the adapter instead of taken from laid-out children, so this works
     * without measuring the grid.
     */
    private static String cells(GridView grid) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            names.append(i == 0 ? "" : ", ").append(((TextView) cell.findViewById(R.id.textView1)).getText());
        }
        return "[" + names + "]";
    }
}
