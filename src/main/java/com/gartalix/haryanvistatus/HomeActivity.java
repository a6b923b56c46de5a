/*
 * Shows the shayari stored for one category, or for all of them, and refreshes that store from a
 * server. onCreate reads the "catid" and "catname" extras and builds the dialog and datasource. It
 * then calls initRecyclerViewItems, which opens the database, fills the list from stored rows
 * through addShayaries and starts getDataFromServer. The server reply only inserts categories and
 * shayari not yet stored; addShayaries then reloads the list from the database, so displayed rows
 * always come from storage. The catid "-1" selects every shayari instead of one category.
 */
package com.gartalix.haryanvistatus;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.clockbyte.admobadapter.AdmobRecyclerAdapterWrapper;
import com.gartalix.haryanvistatus.adapter.RecyclerAdapter;
import com.gartalix.haryanvistatus.database.DatabaseDataSource;
import com.gartalix.haryanvistatus.model.ShayariCatModel;
import com.gartalix.haryanvistatus.model.ShayariDataModel;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen with a toolbar, drawer layout, share button and an ad-interleaved list of one category's
 * shayari.
 */
public class HomeActivity extends AppCompatActivity {

    Toolbar toolbar;
    ImageButton btn_back, btShare;
    AppCompatTextView toolbar_title;
    RecyclerView rvMessages;
    RecyclerAdapter adapter;
    AdmobRecyclerAdapterWrapper adapterWrapper;
    /**
     * Backing list handed to RecyclerAdapter; addShayaries clears and refills it in place, so
     * replacing this reference would leave the adapter showing the old list.
     */
    ArrayList<ShayariDataModel> arrayList;
    private ProgressDialog pDialog;
    private DatabaseDataSource datasource;
    /**
     * catID "-1" means all categories, both when reading the database and when building the
     * request parameters.
     */
    String catname, catID;
    ArrayList<ShayariCatModel> shayariCatModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Precondition: the launching intent must carry extras, since getExtras() is dereferenced
        // directly.
        catID = getIntent().getExtras().getString("catid");
        catname = getIntent().getExtras().getString("catname");
        pDialog = new ProgressDialog(HomeActivity.this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        datasource = new DatabaseDataSource(this);
        // Relies on catname already being read, because it becomes the toolbar title.
        setToolBar();
        shayariCatModels = new ArrayList<>();
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        MobileAds.initialize(getApplicationContext());
        // Must run after pDialog and datasource are assigned: it opens the database and starts the
        // fetch that shows the dialog.
        initRecyclerViewItems();
        btn_back = findViewById(R.id.btn_back);
        btShare = findViewById(R.id.btn_share);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Haryanvi Swag");
                String shareBody = "Express your mood with Haryanvi Swag Status. Just Download it. \nhttps://play.google.com/store/apps/details?id=com.gartalix.haryanvistatus";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });


    }

    private void setToolBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(catname);
        AppController.setTypeFace(HomeActivity.this, toolbar_title);
    }

    @Override
    public void onBackPressed() {
        // Back first closes whichever drawer side is open; the activity is left only when both
        // sides are closed.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        } else {
            super.onBackPressed();
        }
    }

    private void initRecyclerViewItems() {
        rvMessages = findViewById(R.id.rvMessages);
        rvMessages.setLayoutManager(new LinearLayoutManager(this));
        // The capacity of 100 only presizes the list; it grows past that as needed.
        arrayList = new ArrayList<>(100);

        adapter = new RecyclerAdapter(this, arrayList);

        String testId = getString(R.string.testDeviceID);

        // The RecyclerView gets the wrapper, not the adapter, so ads are interleaved with rows;
        // these ad settings hold only until addShayaries replaces them.
        adapterWrapper = new AdmobRecyclerAdapterWrapper(this, getString(R.string.test_admob_express_unit_id));
        adapterWrapper.setAdapter(adapter);
        // Up to 10 ads, one after every 10 rows, the first at index 5.
        adapterWrapper.setLimitOfAds(10);
        adapterWrapper.setNoOfDataBetweenAds(10);
        adapterWrapper.setFirstAdIndex(5);
        rvMessages.setAdapter(adapterWrapper);


        //get cat from database here
        datasource.open();

        final List shayariCat = datasource.getAllCat();

        // Shows stored rows at once, before the network reply arrives.
        addShayaries(catID);

        getDataFromServer(catID, "");


    }

    /**
     * POSTs to Utils.GETALLPOSTS under the tag "catData", stores any new rows and redisplays
     * catId's list; the catName parameter does not affect the request.
     */
    private void getDataFromServer(final String catId, String catName) {
        showpDialog();
        final String tag_string_req = "catData";

        // Cancels any earlier request with the same tag, so only the latest fetch updates the
        // list.
        AppController.getInstance().cancelPendingRequests(tag_string_req);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Utils.GETALLPOSTS,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);

                            // The "cat" key is optional; a category is inserted only when
                            // getSingleCat finds no row with that id, so repeated fetches add no
                            // duplicates.
                            if (jObj.has("cat")) {
                                String catObj = jObj.getString("cat");

                                JSONArray catjArray = new JSONArray(catObj);
                                for (int k = 0; k < catjArray.length(); k++) {
                                    JSONObject catjJsonObject = catjArray.getJSONObject(k);

                                    List storedCats = datasource.getSingleCat(catjJsonObject.getString("id"));
                                    if (storedCats.size() <= 0) {
                                        String newCatId = catjJsonObject.getString("id");
                                        String newCatName = catjJsonObject.getString("category_name");
                                        datasource.createCategory(newCatId, newCatName);
                                    }
                                }
                            }

                            // "shayari" is required; if it is absent, the JSONException skips the
                            // inserts and the reload, but the dialog is still hidden below.
                            String shayari_obj = jObj.getString("shayari");

                            JSONArray jArray = new JSONArray(
                                    shayari_obj);

                            for (int i = 0; i < jArray.length(); i++) {


                                JSONObject jsonObject = jArray.getJSONObject(i);

                                String post_id = jsonObject.getString("id");
                                String post_name = jsonObject.getString("post_name");
                                String cat_id = jsonObject.getString("cat_id");

                                // Duplicates are detected by the pair of post id and category id.
                                List storedPosts = datasource.getSingleShayari(post_id, cat_id);

                                if (storedPosts.size() <= 0) {
                                    datasource.createShayari(post_id, post_name, cat_id);
                                }


                            }
                            // Reloads from the database rather than from the response, so the list
                            // also keeps rows stored earlier.
                            addShayaries(catId);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the catch so the dialog is dismissed both on success and on
                        // malformed JSON.
                        hidepDialog();

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // The toast appears for every error type; only the log line tells the types apart.
                Toast.makeText(HomeActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Log.e("error", "TimeoutError" + "\nNoConnectionError");
                } else if (error instanceof AuthFailureError) {
                    Log.e("error", "AuthFailureError" + "\nAuthFailureError");
                } else if (error instanceof ServerError) {
                    Log.e("error", "ServerError" + "\nServerError");
                } else if (error instanceof NetworkError) {
                    Log.e("error", "NetworkError" + "\nNetworkError");
                } else if (error instanceof ParseError) {
                    Log.e("error", "ParseError" + "\nParseError");
                }
                hidepDialog();
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<>();
                // For "-1" the server gets a "get" field instead of "cat_id".
                if (catId.equalsIgnoreCase("-1")) {
                    params.put("get", "vsdfjk");
                } else {
                    params.put("cat_id", catId);
                }
                return params;
            }

        };
        // Each attempt may wait up to 500 s; Volley's default of one retry applies, and its default
        // multiplier of 1.0 doubles the timeout for it.
        strReq.setRetryPolicy(new DefaultRetryPolicy(500000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Rebuilds arrayList from the database, either every shayari or only catId's, copying each row
     * into a new model, then resizes the ad budget and notifies both adapters.
     */
    private void addShayaries(String catId) {
        if (catId.equalsIgnoreCase("-1")) {
            List<ShayariDataModel> shayari = datasource.getAllShayari();
            arrayList.clear();

            String id;
            String postData;
            String catId1;

            int shayariLength = shayari.size();

            // Walks from the last index down, so rows appear in reverse of the database order:
            // rows A, B, C are shown as C, B, A.
            while (shayariLength > 0) {
                id = shayari.get(shayariLength - 1).getId();
                postData = shayari.get(shayariLength - 1).getPostData();
                catId1 = shayari.get(shayariLength - 1).getCatId();
                ShayariDataModel items = new ShayariDataModel();
                items.setId(id);
                items.setPostData(postData);
                items.setCatId(catId1);
                arrayList.add(items);
                shayariLength--;
            }

            // One ad per three rows, rounded down: 7 rows give 2 ads, and fewer than 3 rows give
            // none.
            int adsLength = shayari.size() / 3;

            adapterWrapper.setLimitOfAds(adsLength);
            adapterWrapper.setNoOfDataBetweenAds(10);
            adapterWrapper.setFirstAdIndex(5);

            // The wrapper is notified so it recomputes ad positions along with the data rows.
            adapterWrapper.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
        } else {
            // Same copy as the branch above, but limited to rows of this category.
            List<ShayariDataModel> shayari = datasource.getSingleCatShayari(catId);
            arrayList.clear();

            String id;
            String postData;
            String catId1;

            int shayariLength = shayari.size();

            while (shayariLength > 0) {
                id = shayari.get(shayariLength - 1).getId();
                postData = shayari.get(shayariLength - 1).getPostData();
                catId1 = shayari.get(shayariLength - 1).getCatId();
                ShayariDataModel items = new ShayariDataModel();
                items.setId(id);
                items.setPostData(postData);
                items.setCatId(catId1);
                arrayList.add(items);
                shayariLength--;
            }

            int adsLength = shayari.size() / 3;

            adapterWrapper.setLimitOfAds(adsLength);
            adapterWrapper.setNoOfDataBetweenAds(10);
            adapterWrapper.setFirstAdIndex(5);

            adapterWrapper.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad views held by the wrapper when the activity goes away, and drops the
        // pending fetch, its dialog and the database connection.
        adapterWrapper.destroyAds();
        // The tag must match the one used in getDataFromServer, or the pending request would not
        // be dropped.
        AppController.getInstance().cancelPendingRequests("catData");
        hidepDialog();
        datasource.close();
    }

    private void showpDialog() {
        // The check keeps repeated calls from showing the dialog again while it is already
        // visible.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        // Dismissing only when showing makes this call harmless from onDestroy even if no fetch is
        // running.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    public void openAppRating(Context context) {
        // you can also use BuildConfig.APPLICATION_ID
        String appId = context.getPackageName();
        Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + appId));
        boolean marketFound = false;

        // find all applications able to handle our rateIntent
        final List<ResolveInfo> otherApps = context.getPackageManager()
                .queryIntentActivities(rateIntent, 0);
        for (ResolveInfo otherApp : otherApps) {
            // look for Google Play application
            if (otherApp.activityInfo.applicationInfo.packageName
                    .equals("com.android.vending")) {

                ActivityInfo otherAppActivity = otherApp.activityInfo;
                ComponentName componentName = new ComponentName(
                        otherAppActivity.applicationInfo.packageName,
                        otherAppActivity.name
                );
                // make sure it does NOT open in the stack of your activity
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // task reparenting if needed
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // if the Google Play was already open in a search result
                //  this make sure it still go to the app page you requested
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // this make sure only the Google Play app is allowed to
                // intercept the intent
                rateIntent.setComponent(componentName);
                context.startActivity(rateIntent);
                marketFound = true;
                // Stops at the first matching handler so the store is launched only once.
                break;

            }
        }

        // if GP not present on device, open web browser
        if (!marketFound) {
            // Reached only when no Play Store handler was found in the loop.
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appId));
            context.startActivity(webIntent);
        }
    }
}
