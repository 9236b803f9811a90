/*
 * Shows one post that arrives as intent extras (TITLE, DATE, CAT, BODY, ID, NOTIF): the title,
 * date and category go into text views, and the HTML body goes into a WebView wrapped in
 * right-to-left styling. One of two ad configurations is picked by the clock, and an interstitial
 * is shown on every other load. That count is kept in a static field, so it carries across Details
 * instances. When NOTIF is present, the back button and the back image go to Home rather than just
 * finishing.
 */
package com.dorvovia.hollandinarabic.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.dorvovia.hollandinarabic.R;

public class Details extends AppCompatActivity {
    private TextView mCommentId;
    private ImageView mImageBack;
    private TextView mName;
    private TextView mDate;
    private TextView mCategory;
    private Typeface mFont;

    /**
     * This is the WebView base URL, so the relative url('janna.ttf') in buildContent resolves
     * inside the assets www folder.
     */
    public static final String URI = "file:///android_asset/www/";
    private InterstitialAd mInterstitialAd;
    /**
     * The field is static, so the count is shared by every Details instance in the process. It
     * starts at 1, so the first loaded interstitial raises it to 2 and is shown.
     */
    public static int mShowPub = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_details);
        getSupportActionBar().hide();
        // intView must run first, because intListener and intData use the view fields it fills in.
        intView();
        intPub();
        intListener();
        intData();

    }

    private void intView() {

        mFont = Typeface.createFromAsset(getAssets(), Config.FONT_NAME2);

        mCommentId = findViewById(R.id.comment_id);
        mImageBack = findViewById(R.id.back);
        mName = findViewById(R.id.tv_title);
        mDate = findViewById(R.id.tv_time);
        mCategory = findViewById(R.id.tv_category);

        mName.setTypeface(mFont);
        mDate.setTypeface(mFont);
        mCategory.setTypeface(mFont);

        mCommentId.setTypeface(mFont);
        ((TextView) findViewById(R.id.title)).setTypeface(mFont);
    }

    private void intPub() {
        AdView mAdView2 = findViewById(R.id.adView2);
        AdView mAdView1 = findViewById(R.id.adView1);
        mInterstitialAd = new InterstitialAd(this);
        // Uses the same 3-second parity choice as Ads, and the interstitial unit below follows the
        // banner's side.
        if (((System.currentTimeMillis() / 3000) % 2) == 0) {
            MobileAds.initialize(this, getString(R.string.ad_me));
            AdRequest adRequest = new AdRequest.Builder().build();
            if (mAdView1 != null) {
                mAdView1.loadAd(adRequest);
                mAdView1.setVisibility(View.VISIBLE);
            }
            mInterstitialAd.setAdUnitId(getString(R.string.ad_int_me));
            mAdView2.setVisibility(View.GONE);
        } else {
            MobileAds.initialize(this, getString(R.string.ad_client));
            AdRequest adRequest = new AdRequest.Builder().build();
            if (mAdView2 != null) {
                mAdView2.loadAd(adRequest);
                mAdView2.setVisibility(View.VISIBLE);
            }
            mInterstitialAd.setAdUnitId(getString(R.string.ad_int_client));
            mAdView1.setVisibility(View.GONE);
        }


        AdRequest adRequest = new AdRequest.Builder().build();
        // The interstitial is requested whenever the screen opens; whether it is shown is decided
        // only once it finishes loading.
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLoaded() {
                // Show the interstitial only every other load
                mShowPub++;
                // Tracing the counter: 1→2 shows, 2→3 skips, 3→4 shows, so every second successful
                // load is displayed.
                if (mShowPub % 2 == 0) {
                    mInterstitialAd.show();
                }
            }
        });
    }


    private void intListener() {
        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only whether NOTIF is present matters, not its value; getExtras() must be
                // non-null here, since every launcher of this screen is expected to pass extras.
                if (getIntent().getExtras().getString("NOTIF") != null) {
                    finishActivity();
                } else {
                    finish();
                }
            }
        });

        // This second back control always just finishes, even when the screen was opened from a
        // notification.
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mCommentId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares the title, a post link built from ID and a hashtag of the app name; a
                // missing extra is joined in as the text "null".
                sendIntent.putExtra(Intent.EXTRA_TEXT, getIntent().getExtras().getString("TITLE")+" "+"https://www.newsapp.example/?p="+getIntent().getExtras().getString("ID")+" #"+getString(R.string.app_name));
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
    }


    private void intData() {

        mName.setText(getIntent().getExtras().getString("TITLE"));
        mDate.setText("نشر في : " + getIntent().getExtras().getString("DATE"));
        mCategory.setText(getIntent().getExtras().getString("CAT"));

        // The WebView is loaded only when BODY exists; otherwise it stays blank while the text
        // fields are still filled.
        if (getIntent().getExtras().getString("BODY") != null) {
            ((WebView) findViewById(R.id.webview)).loadDataWithBaseURL(URI, buildContent(), "text/html; charset=utf-8", "UTF-8", null);
        }
    }

    @NonNull
    private String buildContent() {

        // The BODY HTML is inserted as is between a style header and closing tags, so its own
        // markup and images render inside the right-to-left body.
        return "<style> a{color: #E97445} @font-face { font-family:'janna'; src: url('janna.ttf');} </style> <body dir=\"rtl\" style='margin:0;padding:0;width:100%;'>"+
                "<font face='janna'><style>img{display: inline;height: auto;max-width: 100%;}</style>"+
                getIntent().getExtras().getString("BODY") +
                "</font></body>";

}

    @Override
    public void onBackPressed() {
        // Handles the system back button the same way as the back image, so a notification launch
        // still ends on Home.
        if (getIntent().getExtras().getString("NOTIF") != null) {
            finishActivity();
        } else {
            super.onBackPressed();
        }
    }

    private void finishActivity() {
        Intent intent = new Intent(this, Home.class);
        // CLEAR_TOP reuses a Home already in the task by clearing the activities above it;
        // otherwise a new Home is started.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

}
