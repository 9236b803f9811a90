/*
 * Shows the posts of one category in a two-column grid and loads them one page at a time from
 * get_all_post.php. Get fetches the page numbered by mPage on a background thread and parses the
 * JSON on the UI thread into mData. After each page it builds a new NewsAdapter over that same
 * list. The scroll listener raises mPage and starts another Get once the end of the grid is
 * visible, unless canLoadMore is false or isLastPage is true. Tapping a row opens Details with
 * that item's fields, and the view also sets up two banner slots, an interstitial and a button
 * that opens Share.
 */
package com.dorvovia.hollandinarabic.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.dorvovia.hollandinarabic.R;
import com.dorvovia.hollandinarabic.adapter.NewsAdapter;
import com.dorvovia.hollandinarabic.listener.ClickListener;
import com.dorvovia.hollandinarabic.model.Items;
import com.dorvovia.hollandinarabic.tools.ToolsTask;
import com.dorvovia.hollandinarabic.ui.Config;
import com.dorvovia.hollandinarabic.ui.Details;
import com.dorvovia.hollandinarabic.ui.Share;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The category name and id arrive only through this constructor and live in fields, not in a
 * Bundle.
 */
@SuppressLint("ValidFragment")
public class News extends Fragment implements ClickListener {

    /**
     * Sent to the server as cat_id for every page request.
     */
    private final int mCatID;
    private View v;
    private GridLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    /**
     * This one list backs every NewsAdapter built here and grows as further pages arrive.
     */
    private ArrayList<Items> mData;
    private NewsAdapter mNewsAdapter;
    private ProgressDialog mProgressDialog;
    /**
     * A response with fewer posts than this is treated as the last page.
     */
    private int PAGE_SIZE = 10;
    /**
     * Starts at 1 and is sent as the page parameter; the scroll listener raises it before each
     * further fetch.
     */
    private int mPage = 1;
    /**
     * mCat is shown as the category of every item built from the response; url is the base that
     * get_all_post.php is appended to.
     */
    private String mCat, url = Config.API_URL;
    private boolean isLastPage = false;
    /**
     * Cleared when the next page is requested and set again when a response arrives, so only one
     * further page request is started at a time.
     */
    private boolean canLoadMore = true;

    /**
     * Its ad unit id is chosen in intPub and must be set before its loadAd call there.
     */
    private InterstitialAd mInterstitialAd;

    @SuppressLint("ValidFragment")
    public News(String cat, int id) {
        mCat = cat;
        mCatID = id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_news, container, false);
        // Both helpers read views from the freshly inflated layout, so they run after inflate.
        intData(v);
        intWS(v);

        intPub(v);
        return v;
    }

    private void intData(View v) {
        v.findViewById(R.id.mim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Share.class);
                startActivity(intent);
            }
        });
    }

    private void intPub(View v) {
        AdView mAdView2 = v.findViewById(R.id.adView2);
        AdView mAdView1 = v.findViewById(R.id.adView1);
        mInterstitialAd = new InterstitialAd(getActivity());
        // Alternates between the two ad accounts every 3 seconds
        long account = (System.currentTimeMillis() / 3000) % 2;

        // account is 0 or 1. Each branch picks the banner and interstitial ids from that account and
        // hides the other banner.
        if (account == 0) {
            // Example: at 7,500 ms, 7500 / 3000 = 2 and 2 % 2 = 0, so this branch runs; at 10,000
            // ms the result is 1 and the other branch runs.
            MobileAds.initialize(getActivity(), getString(R.string.ad_me));
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            if (mAdView1 != null) {
                mAdView1.loadAd(adRequest);
                mAdView1.setVisibility(View.VISIBLE);
            }
            mInterstitialAd.setAdUnitId(getString(R.string.ad_int_me));
            mAdView2.setVisibility(View.GONE);

        } else {
            MobileAds.initialize(getActivity(), getString(R.string.ad_client));
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            if (mAdView2 != null) {
                mAdView2.loadAd(adRequest);
                mAdView2.setVisibility(View.VISIBLE);
            }
            mInterstitialAd.setAdUnitId(getString(R.string.ad_int_client));
            mAdView1.setVisibility(View.GONE);
        }
        // The interstitial is loaded here, after its unit id was set in the chosen branch.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());


    }

    private void intWS(View v) {
        mRecyclerView = v.findViewById(R.id.list);
        // Two columns per row, which the scroll position below works in.
        mLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // A fresh list each time the view is created, so earlier pages are dropped.
        mData = new ArrayList<>();
        // A view made again lists from the first page.
        mPage = 1;
        new Get().execute();
    }

    @Override
    public void onClick(String position) {
        // Details gets every field as an extra, so it needs no request of its own.
        Intent i = new Intent(getActivity(), Details.class);
        // The adapter position arrives as a string and indexes mData directly.
        i.putExtra("ID", mData.get(Integer.parseInt(position)).getId());
        i.putExtra("CAT", mData.get(Integer.parseInt(position)).getCat());
        i.putExtra("TITLE", mData.get(Integer.parseInt(position)).getTitre());
        i.putExtra("DATE", mData.get(Integer.parseInt(position)).getDate());
        i.putExtra("BODY", mData.get(Integer.parseInt(position)).getBody());
        i.putExtra("IMAGE", mData.get(Integer.parseInt(position)).getThumbnails());
        startActivity(i);
    }

    private class Get extends AsyncTask<String, Integer, HashMap<String, String>> {

        /**
         * Index 0 holds the response code and index 1 the body, as read in doInBackground.
         */
        String[] response;
        String responseCode;
        String responseData;
        private JSONObject mapPost;

        public Get() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!getActivity().isFinishing()) {
                if (mProgressDialog == null) {
                    // Created once and reused for later pages; it can't be cancelled, so it stays
                    // up until onPostExecute dismisses it.
                    mProgressDialog = new ProgressDialog(getActivity(),
                            R.style.ProgressDialogStyle);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setIndeterminateDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.draw_progress));
                }
                // Avoids calling show on a dialog that is already showing.
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
            }
        }

        @Override
        protected HashMap<String, String> doInBackground(String... params) {
            Log.e("mPage", "m---------------------------------" + mPage + mCat);
            // mPage and mCatID are read on the background thread, so the page requested is
            // whatever mPage holds when this runs.
            response = ToolsTask.API_HTTP(url + "get_all_post.php", "cat_id", String.valueOf(mCatID), "page", String.valueOf(mPage));

            Log.e("responseData", response[1]);
            responseCode = response[0];
            responseData = response[1];
            // The result goes back through the responseData field, which onPostExecute reads on
            // the UI thread; the return value is unused.
            return null;
        }

        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        protected void onPostExecute(HashMap<String, String> result) {
            // The fragment was detached while loading: there is no screen to fill.
            if (getActivity() == null)
                return;
            // Set back before parsing, so a failed page still lets scrolling start another
            // request.
            canLoadMore = true;
            if (!getActivity().isFinishing()) {
                if (mProgressDialog != null
                        && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
            // The first page replaces whatever the list held, and later pages append to it.
            if (mPage == 1)
                mData.clear();

            // Stays 0 if the body or its posts array can't be parsed, which then marks this as the
            // last page.
            int postCount = 0;

            try {
                JSONObject JSONObjectData = new JSONObject(responseData);
                // The "posts" value is read as text and parsed a second time as an array.
                JSONArray posts = new JSONArray(JSONObjectData.getString("posts"));
                postCount = posts.length();
                for (int i = 0; i < posts.length(); i++) {
                    mapPost = (JSONObject) posts.get(i);
                    String post_image = mapPost.get("post_image").toString();

                    // Each item takes mCat, the fragment's category, and not a category from the
                    // response.
                    mData.add(new Items(
                            mapPost.get("ID").toString(),
                            mapPost.get("post_title").toString(),
                            post_image.substring(0, Math.max(post_image.length() - 4, 0)) + "-150x150.jpg",

                            mapPost.get("post_date").toString(),
                            mCat,
                            mapPost.get("post_content").toString()
                    ));
                }
            } catch (JSONException e) {
                // Parse errors are only logged, and items added before the failure stay in mData.
                e.printStackTrace();
            }
            // A new adapter over the same mData resets the grid to the top, which is why later
            // pages scroll back below.
            mNewsAdapter = new NewsAdapter(mData, getActivity(), News.this);
            mRecyclerView.setAdapter(mNewsAdapter);
            mRecyclerView.addOnScrollListener(recyclerViewOnScrollListener);

            // Example: 10 posts leave paging open, while 7 mark the end.
            if (postCount < PAGE_SIZE)
                isLastPage = true;
            else
                isLastPage = false;
            if (mPage != 1) {
                // Example: after page 2 with 10 new posts, the count is 20, and 20 - 10 - 2 = 8
                // puts the view one row above the first new item at 10.
                mLayoutManager.scrollToPosition(mNewsAdapter.getItemCount() - postCount - 2);
                mRecyclerView.setLayoutManager(mLayoutManager);
            }

        }
    }

    private RecyclerView.OnScrollListener recyclerViewOnScrollListener =
            new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Only downward scrolls can trigger a load.
                    if (dy > 0) {
                        int visibleItemCount = mLayoutManager.getChildCount();
                        int totalItemCount = mLayoutManager.getItemCount();
                        int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                        // Example: with 20 items, the first visible at 14 and 6 children laid out,
                        // 14 + 6 >= 20 starts the next page.
                        if (canLoadMore && !isLastPage && (visibleItemCount + firstVisibleItemPosition >= totalItemCount)) {

                            // Cleared before execute so the scroll events that follow don't start
                            // a second request for the same page.
                            canLoadMore = false;
                            mPage++;
                            Log.e("mPage", "" + mPage);
                            new Get().execute();
                        }
                    }
                }
            };

}
