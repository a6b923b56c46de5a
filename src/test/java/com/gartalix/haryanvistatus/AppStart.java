/*
 * Prints each screen's text instead of asserting on it. The run fails only if a view or the launch
 * intent is missing, or if the wait in HomeActivityTest.idleUntil times out.
 */
package com.gartalix.haryanvistatus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start here (README): Robolectric, its host, starts the launcher activity that the
 * manifest names, against the posts server stand-in that must already be running, and prints what
 * the screens show: the category grid, the "All" cell's posts, and the grid again on coming back.
 * Surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The launcher is looked up from the manifest instead of naming MainActivity, so the run
        // starts from the activity that the app declares.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(launcher, launch).setup().get();
        GridView grid = main.findViewById(R.id.gridView);
        printGrid(grid);

        // Position 0 is always the "all" cell. Clicking a freshly built cell view fires that
        // cell's own listener, which starts HomeActivity for a result.
        grid.getAdapter().getView(0, null, grid).performClick();
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        // Robolectric only records the started activity and does not run it, so HomeActivity is
        // built from the recorded intent.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, open.intent).setup().get();
        // The progress dialog closing marks the fetch as finished, whether it succeeded or failed.
        HomeActivityTest.idleUntil(() -> !HomeActivityTest.progressShowing());
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        RecyclerView list = home.findViewById(R.id.rvMessages);
        // The RecyclerView creates child rows only after a measure and layout. The 100000 px
        // height lets every row fit, so all of them are printed.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        System.out.println("HomeActivity: " + ((TextView) home.findViewById(R.id.toolbar_title)).getText());
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + text(list.getChildAt(i)));
        }

        home.finish();
        // Delivering the result for the recorded intent runs MainActivity's onActivityResult
        // reload. The second print therefore shows any categories that the fetch stored.
        shadowOf(main).receiveResult(open.intent, Activity.RESULT_CANCELED, null);
        printGrid(grid);
    }

    private static void printGrid(GridView grid) {
        System.out.println("MainActivity:");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            System.out.println("  [" + text(grid.getAdapter().getView(i, null, grid)) + "]");
        }
    }

    /**
     * Collects text depth first, joining the texts of nested children with " | ". A view that is
     * neither a TextView nor a ViewGroup gives an empty string.
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts.length() > 0 ? " | " : "").append(text(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
