/*
 * Entry screen that waits SPLASH_TIME milliseconds, then opens Home and finishes, but only when a
 * network is available; otherwise it shows an error alert whose button restarts the splash. Both
 * the delayed start and the alert belong to the resumed state: onResume schedules one or the other
 * and onPause cancels both. Leaving before the delay ends therefore never opens Home in the
 * background, and coming back starts the check again.
 */
package com.dorvovia.hollandinarabic.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dorvovia.hollandinarabic.R;
import com.dorvovia.hollandinarabic.tools.ToolsTask;

public class Splash extends Activity {
    private Typeface mFont;
    /**
     * The Handler is created during construction on the UI thread, so the delayed Runnable runs on
     * the main thread, where starting activities is allowed.
     */
    private final Handler mHandler = new Handler();
    private SweetAlertDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The font is loaded here because the alert's onShow callback styles its texts with it.
        mFont = Typeface.createFromAsset(getAssets(), Config.FONT_NAME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs on every resume, so returning after turning the network on goes on to
        // Home.
        if (ToolsTask.isNetworkAvailable(this)) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent i = new Intent(Splash.this, Home.class);
                    startActivity(i);
                    finish();
                }
            }, Config.SPLASH_TIME);
        } else {
            noConnection();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume starts the delay or shows the alert again.
        mHandler.removeCallbacksAndMessages(null);
        // Dismissing the alert while paused avoids leaving its window attached to a stopping
        // activity; the next onResume builds a fresh one if the network is still down.
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    private void noConnection() {
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        pDialog.setTitleText("عفوا");
        pDialog.setContentText("هاتفك غير متصل بشبكة الانترنت");
        // The dialog's inner views exist only once it is shown, so the restyling is done in
        // onShow.
        pDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                SweetAlertDialog alertDialog = (SweetAlertDialog) dialog;
                TextView text = alertDialog.findViewById(R.id.title_text);
                text.setTextSize(19);
                text.setTypeface(mFont, Typeface.BOLD);
                text.setGravity(Gravity.CENTER);

                TextView text2 = alertDialog.findViewById(R.id.content_text);
                text2.setTextSize(16);
                text2.setTypeface(mFont, Typeface.BOLD);
                text2.setGravity(Gravity.CENTER);

                Button confirm_button = alertDialog.findViewById(R.id.confirm_button);
                // Replaces the confirm button's look with a custom drawable, white text and the
                // bundled bold font.
                confirm_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.draw_sh_bt));
                confirm_button.setTextColor(Color.parseColor("#ffffff"));
                confirm_button.setText("تحديث");
                confirm_button.setTypeface(mFont, Typeface.BOLD);
            }
        });
        pDialog.show();
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                // Starts a new Splash and finishes this one, so the network check runs again from
                // a clean instance.
                Intent i = new Intent(Splash.this, Splash.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            }
        });
    }
}
