/*
 * Shows a screen with two banner slots, styles its texts with the bundled font and closes from the
 * back button. onCreate sets up the ads, then styles the views, then wires the listener. On each
 * visit only one banner slot is loaded and shown, with the matching ad app id; the other slot is
 * hidden.
 */
package com.dorvovia.hollandinarabic.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.dorvovia.hollandinarabic.R;

public class Ads extends Activity {
    private Typeface mFont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads);
        intPub();
        intView();
        intListener();
    }

    private void intPub() {
        AdView mAdView2 = findViewById(R.id.adView2);
        AdView mAdView1 = findViewById(R.id.adView1);
        // The slot is chosen by the parity of the current 3-second time bucket. For example, 7500
        // ms gives 2 (even), so adView1 loads with ad_me; 9000 ms gives 3 (odd), so adView2 loads
        // with ad_client.
        if (((System.currentTimeMillis() / 3000) % 2) == 0) {
            MobileAds.initialize(this, getString(R.string.ad_me));
            AdRequest adRequest = new AdRequest.Builder().build();
            if (mAdView1 != null) {
                mAdView1.loadAd(adRequest);
                mAdView1.setVisibility(View.VISIBLE);
            }
            mAdView2.setVisibility(View.GONE);
        } else {
            MobileAds.initialize(this, getString(R.string.ad_client));
            AdRequest adRequest = new AdRequest.Builder().build();
            if (mAdView2 != null) {
                mAdView2.loadAd(adRequest);
                mAdView2.setVisibility(View.VISIBLE);
            }
            mAdView1.setVisibility(View.GONE);
        }
    }


    private void intView() {
        mFont = Typeface.createFromAsset(getAssets(), Config.FONT_NAME2);
        ((TextView) findViewById(R.id.title)).setTypeface(mFont);
        ((TextView) findViewById(R.id.title2)).setTypeface(mFont);
        ((TextView) findViewById(R.id.title3)).setTypeface(mFont);
        ((TextView) findViewById(R.id.title4)).setTypeface(mFont);

        Spannable spanText = new SpannableString(((TextView) findViewById(R.id.title4)).getText().toString());
        // Colours the last 27 characters of title4 with colorPrimary. The text must have at least
        // 27 characters, or the span start is negative and setSpan throws.
        spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), spanText.length() - 27, spanText.length(), 0);
        ((TextView) findViewById(R.id.title4)).setText(spanText);
    }

    private void intListener() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the screen returns the user to whatever started it, such as Share's
                // lay_close entry.
                finish();
            }
        });
    }


}
