/*
 * A menu screen with social links, a contact mail, an ads page and a notification toggle. The
 * toggle state is stored in the private preferences file PREF_NOTIF under NOTIF_NB: "1" means on,
 * and "1" is also the default when the key is missing; "0" means off. intData shows that state in
 * the label when the screen opens, and enableDisableNotif flips it and informs OneSignal.
 */
package com.dorvovia.hollandinarabic.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorvovia.hollandinarabic.R;
import com.dorvovia.hollandinarabic.tools.ToolsTask;
import com.onesignal.OneSignal;

public class Share extends Activity {
    private Typeface mFont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        intView();
        intListener();
        intData();
    }

    private void intData() {
        SharedPreferences PREF_NOTIF = getSharedPreferences("PREF_NOTIF", Activity.MODE_PRIVATE);
        // The label is changed only when notifications are off; otherwise the layout's own text
        // stays.
        if (PREF_NOTIF.getString("NOTIF_NB", "1").equals("0")) {
            ((TextView) findViewById(R.id.txt_notif)).setText("تفعيل الإشعارات");
        }

    }

    private void intView() {
        mFont = Typeface.createFromAsset(getAssets(), Config.FONT_NAME2);
        ((TextView) findViewById(R.id.txt_twitter)).setTypeface(mFont);
        ((TextView) findViewById(R.id.txt_sms)).setTypeface(mFont);
        ((TextView) findViewById(R.id.txt_facebook)).setTypeface(mFont);
        ((TextView) findViewById(R.id.txt_mail)).setTypeface(mFont);
        ((TextView) findViewById(R.id.txt_notif)).setTypeface(mFont);
    }

    private void intListener() {
        findViewById(R.id.ic_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.lay_fbs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsTask.openFacebookPage(Share.this);
            }
        });

        findViewById(R.id.lay_tw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsTask.navigateToTwitterFeed(Share.this);
            }
        });

        findViewById(R.id.lay_notif).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableDisableNotif();
            }
        });

        // Despite the id, this entry opens the Ads screen on top of this one instead of closing.
        findViewById(R.id.lay_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Share.this, Ads.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.lay_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A mailto URI with ACTION_SENDTO targets only mail apps, and the chooser lets the
                // user pick one.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", Config.MAIL_CONTACT, null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "رسالة من تطبيق هولندا بالعربي - نسخة أندرويد");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
            }
        });

    }

    private void enableDisableNotif() {
        SharedPreferences PREF_NOTIF = getSharedPreferences("PREF_NOTIF", Activity.MODE_PRIVATE);
        // Any stored value other than "1" falls into the else branch and is reset to "1", which
        // turns notifications back on.
        if (PREF_NOTIF.getString("NOTIF_NB", "1").equals("1")) {
            ((TextView) findViewById(R.id.txt_notif)).setText("تفعيل الإشعارات");
            SharedPreferences.Editor editor = PREF_NOTIF.edit();
            editor.putString("NOTIF_NB", "0");
            // commit writes synchronously, so the new value is saved before OneSignal's
            // subscription changes.
            editor.commit();
            // Tells OneSignal to stop delivering pushes to this device; the else branch below
            // turns delivery back on.
            OneSignal.setSubscription(false);
        } else {
            ((TextView) findViewById(R.id.txt_notif)).setText("تعطيل الإشعارات");
            SharedPreferences.Editor editor = PREF_NOTIF.edit();
            editor.putString("NOTIF_NB", "1");
            editor.commit();
            OneSignal.setSubscription(true);
        }
    }

}
