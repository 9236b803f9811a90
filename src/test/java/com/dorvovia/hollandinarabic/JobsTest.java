/*
 * Robolectric tests that drive the app's screens through their views and check what each screen
 * shows or starts. Each test gets a fresh local HTTP server for the news API, whose address goes
 * into Config.API_URL before the test; the server is stopped after it, and the test fills it with
 * posts of the category that Home opens on. Helpers imported from Start find Home's open list,
 * scroll a row into view and wait for background work while idling the main looper. Page requests
 * are counted from the log lines tagged mPage.
 */
package com.dorvovia.hollandinarabic;

import static com.dorvovia.hollandinarabic.Start.idleUntil;
import static com.dorvovia.hollandinarabic.Start.item;
import static com.dorvovia.hollandinarabic.Start.list;
import static com.dorvovia.hollandinarabic.Start.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dorvovia.hollandinarabic.ui.Ads;
import com.dorvovia.hollandinarabic.ui.Config;
import com.dorvovia.hollandinarabic.ui.Details;
import com.dorvovia.hollandinarabic.ui.Home;
import com.dorvovia.hollandinarabic.ui.Share;
import com.dorvovia.hollandinarabic.ui.Splash;
import com.onesignal.OneSignal;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import newsapi.NewsApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** One test for each job of the app, then the error paths that they rest on. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    private static final int HOLLAND = 39; // the category of Home's last tab, which it opens on

    private final Context context = RuntimeEnvironment.getApplication();
    private NewsApiServer server;

    @Before
    public void serveNews() throws Exception {
        server = new NewsApiServer();
        // The app is pointed at this test's server through the static Config.API_URL, so it has to
        // be set before any activity is built.
        Config.API_URL = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void splashOpensHomeAfterSplashTime() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // At half the splash time nothing may have started yet; after one more full splash time,
        // 1.5 splash times in all, Home must have been started and the splash finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Config.SPLASH_TIME / 2));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Config.SPLASH_TIME));
        assertEquals(Home.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineSplashShowsAlertThatRestartsSplash() {
        // With no active network, the splash has to show an alert instead of moving on.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        SweetAlertDialog alert = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("هاتفك غير متصل بشبكة الانترنت", text(alert.findViewById(android.R.id.content), R.id.content_text));
        // The alert title must use the app's font, checked through the name that Robolectric
        // records for the typeface.
        assertFont(Config.FONT_NAME, alert.findViewById(R.id.title_text));
        // Confirming the alert starts Splash again, so the network check is retried.
        alert.findViewById(R.id.confirm_button).performClick();
        assertEquals(Splash.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeShowsEightTabsInAppFontOpenOnTheLast() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        TabLayout tabs = home.findViewById(R.id.tabs);
        // Eight tabs are expected, the first one with the expected label and the last one, index
        // 7, selected.
        assertEquals(8, tabs.getTabCount());
        assertEquals("منوعات", tabs.getTabAt(0).getText());
        assertEquals(7, tabs.getSelectedTabPosition());
        // Reaches the eighth tab view inside TabLayout's single strip, the same layout that
        // ToolsUi.changeTabsFont walks, and checks that it holds exactly one title and that the
        // title uses FONT_NAME2.
        ViewGroup tab = (ViewGroup) ((ViewGroup) tabs.getChildAt(0)).getChildAt(7);
        int titles = 0;
        for (int i = 0; i < tab.getChildCount(); i++) {
            if (tab.getChildAt(i) instanceof TextView) {
                assertFont(Config.FONT_NAME2, tab.getChildAt(i));
                titles++;
            }
        }
        assertEquals(1, titles);
    }

    @Test
    public void listShowsFirstPageInTwoColumnsWithThumbnails() throws Exception {
        // Three posts are added: one with a jpg address, one with a null image and one with an
        // empty image string.
        server.addPost(HOLLAND, "7", "عنوان", server.url() + "7.jpg", "2026-12-01", "<p>نص</p>");
        server.addPost(HOLLAND, "8", "بلا صورة", null, "2026-12-02", "<p>نص</p>");
        server.addPost(HOLLAND, "9", "صورة فارغة", "", "2026-12-03", "<p>نص</p>");
        List<Runnable> requests = new ArrayList<>(); // held until the screen is left
        // Background tasks are queued here instead of run, so the first Home's requests only reach
        // the server after that Home is destroyed; the test goes on only if a result arriving for
        // a left screen does no harm.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        ActivityController<Home> left = Robolectric.buildActivity(Home.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        left.destroy();
        // Passing null restores the default executor, so the second Home built by loadedList loads
        // normally.
        ShadowPausedAsyncTask.overrideExecutor(null);
        requests.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = loadedList(3);
        // The posts are laid out in two columns.
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        View first = item(list, 0);
        assertEquals("عنوان", text(first, R.id.tv_title));
        assertEquals("2026-12-01", text(first, R.id.tv_time));
        assertEquals("أخبار هولندا", text(first, R.id.tv_category));
        ImageView image = first.findViewById(R.id.iv_image);
        // The server does not answer the image address, and the row then shows R.drawable.logo.
        assertEquals(R.drawable.logo, shadowOf(image.getDrawable()).getCreatedFromResId());
        // a post without image gets none
        assertNull(((ImageView) item(list, 1).findViewById(R.id.iv_image)).getDrawable());
        // An empty image string is treated like null.
        assertNull(((ImageView) item(list, 2).findViewById(R.id.iv_image)).getDrawable());
    }

    @Test
    public void scrollingToTheEndLoadsNextPageUntilAShortOne() throws Exception {
        // Thirteen posts make a full first page of ten and a short second page of three.
        for (int i = 1; i <= 13; i++) {
            server.addPost(HOLLAND, "" + i, "خبر " + i, null, "2026-12-01", "<p>نص</p>");
        }
        RecyclerView list = loadedList(10);
        // Scrolling far past the last row has to trigger the request for the next page.
        list.scrollBy(0, 100000);
        idleUntil(() -> list.getAdapter().getItemCount() == 13);
        assertEquals("خبر 11", text(item(list, 10), R.id.tv_title));
        // three posts are fewer than ten: the second page was the last
        list.scrollBy(0, 100000);
        // One idle second would let a third request go out if one were made; the log must show
        // only the two pages.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, pageRequests());
        assertEquals(13, list.getAdapter().getItemCount());
        // the tab's view made again lists from the first page
        Home home = (Home) list.getContext();
        ViewPager pager = home.findViewById(R.id.viewpager);
        // Jumping to the first tab takes the last tab out of the pager's kept range, so its view
        // is destroyed, and coming back makes a new view that has to load again from page one.
        pager.setCurrentItem(0, false);
        pager.setCurrentItem(7, false);
        // list(home) is looked up again on every check, because the earlier RecyclerView belonged
        // to the destroyed view.
        idleUntil(() -> list(home).getAdapter() != null);
        assertEquals(10, list(home).getAdapter().getItemCount());
        assertEquals("خبر 1", text(item(list(home), 0), R.id.tv_title));
    }

    @Test
    public void tappingAPostOpensItsArticle() throws Exception {
        server.addPost(HOLLAND, "7", "عنوان", null, "2026-12-01", "<p>نص الخبر</p>");
        // With a single post in the list, tapping its row starts Details; the intent it sends is
        // then built into a Details activity.
        RecyclerView list = loadedList(1);
        item(list, 0).performClick();
        Intent opened = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        Details details = Robolectric.buildActivity(Details.class, opened).setup().get();
        assertEquals("عنوان", text(details.getWindow().getDecorView(), R.id.tv_title));
        // Details puts a fixed label in front of the date.
        assertEquals("نشر في : 2026-12-01", text(details.getWindow().getDecorView(), R.id.tv_time));
        assertEquals("أخبار هولندا", text(details.getWindow().getDecorView(), R.id.tv_category));
        // The article body is loaded into the WebView as HTML data that has to be marked
        // right-to-left and still contain the post's markup.
        String html = shadowOf((WebView) details.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("dir=\"rtl\"") && html.contains("<p>نص الخبر</p>"));
        // The back key has to finish a Details opened from the list.
        details.onBackPressed();
        assertTrue(details.isFinishing());
    }

    @Test
    public void shareSendsTitleLinkAndAppName() {
        Details details = Robolectric.buildActivity(Details.class, article()).setup().get();
        // The view with id comment_id acts as the share button and must send an ACTION_SEND
        // intent.
        details.findViewById(R.id.comment_id).performClick();
        Intent sent = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The shared text has to be the title, then the post's link built from its ID 7, then a
        // tag, joined by spaces.
        assertEquals("عنوان https://www.newsapp.example/?p=7 #News", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void menuOpensPagesAndMailAndCloses() throws Exception {
        // Even an empty category gives Home a list; the menu button sits in the list's parent
        // view.
        RecyclerView list = loadedList(0);
        ((View) list.getParent()).findViewById(R.id.mim).performClick();
        Intent menu = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        Share share = Robolectric.buildActivity(Share.class, menu).setup().get();
        share.findViewById(R.id.lay_fbs).performClick();
        // While the network apps are not installed, both links open their web addresses.
        assertEquals("https://www.facebook.com/newsapp.example", shadowOf(share).getNextStartedActivity().getDataString());
        share.findViewById(R.id.lay_tw).performClick();
        assertEquals("https://twitter.com/newsapp_example", shadowOf(share).getNextStartedActivity().getDataString());
        // with the network's own app installed, the page opens there
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        // Installing a package under the app's name makes getPackageInfo succeed, so
        // ToolsTask.open picks the app link instead.
        shadowOf(context.getPackageManager()).installPackage(twitter);
        share.findViewById(R.id.lay_tw).performClick();
        assertEquals("twitter://user?screen_name=newsapp_example", shadowOf(share).getNextStartedActivity().getDataString());
        share.findViewById(R.id.lay_contact).performClick();
        // The contact row starts a chooser; the mail intent it carries under EXTRA_INTENT must be
        // addressed to Config.MAIL_CONTACT.
        Intent mail = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Config.MAIL_CONTACT, mail.getData().getSchemeSpecificPart());
        // The close icon has to finish the menu screen.
        share.findViewById(R.id.ic_close).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void notificationSwitchIsStoredAndShown() {
        Share share = Robolectric.buildActivity(Share.class).setup().get();
        // Notifications start subscribed; the first tap unsubscribes and must store "0" under
        // NOTIF_NB in the PREF_NOTIF preferences.
        assertEquals("تعطيل الإشعارات", text(share.getWindow().getDecorView(), R.id.txt_notif));
        share.findViewById(R.id.lay_notif).performClick();
        assertFalse(OneSignal.isSubscribed());
        assertEquals("0", context.getSharedPreferences("PREF_NOTIF", 0).getString("NOTIF_NB", null));
        // A new Share reads the stored "0" and shows the other label; tapping again has to
        // subscribe and bring back the first label.
        Share reopened = Robolectric.buildActivity(Share.class).setup().get();
        assertEquals("تفعيل الإشعارات", text(reopened.getWindow().getDecorView(), R.id.txt_notif));
        reopened.findViewById(R.id.lay_notif).performClick();
        assertTrue(OneSignal.isSubscribed());
        assertEquals("تعطيل الإشعارات", text(reopened.getWindow().getDecorView(), R.id.txt_notif));
    }

    @Test
    public void advertiseScreenColoursTheAddress() {
        Share share = Robolectric.buildActivity(Share.class).setup().get();
        // The row with id lay_close has to start Ads.
        share.findViewById(R.id.lay_close).performClick();
        Ads ads = Robolectric.buildActivity(Ads.class, shadowOf(share).getNextStartedActivity()).setup().get();
        TextView title4 = ads.findViewById(R.id.title4);
        assertFont(Config.FONT_NAME2, title4);
        Spanned text = (Spanned) title4.getText();
        // The first colour span must start 27 characters before the end of title4's text, for
        // example at 73 in a 100-character text, and it must use colorPrimary.
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals(text.length() - 27, text.getSpanStart(span));
        assertEquals(context.getResources().getColor(R.color.colorPrimary), span.getForegroundColor());
        // The back view has to finish Ads.
        ads.findViewById(R.id.back).performClick();
        assertTrue(ads.isFinishing());
    }

    @Test
    public void openedNotificationOpensArticleThenHome() throws Exception {
        // The handler receives the notification's data (ID, title, date and content) and must
        // start Details from the application context with NOTIF set to ON.
        OneSignal.openNotification(new JSONObject().put("ID", "7").put("post_title", "عاجل")
                .put("post_date", "2026-12-01").put("post_content", "<p>نص</p>"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("ON", opened.getStringExtra("NOTIF"));
        Details details = Robolectric.buildActivity(Details.class, opened).setup().get();
        assertEquals("عاجل", text(details.getWindow().getDecorView(), R.id.tv_title));
        // A Details opened from a notification must start Home both from its back view and from
        // the back key, rather than only finishing.
        details.findViewById(R.id.back).performClick();
        assertEquals(Home.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        Details again = Robolectric.buildActivity(Details.class, opened).setup().get();
        again.onBackPressed();
        assertEquals(Home.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void screensOpenWithOneBannerThatServesNoAd() throws Exception {
        // Each of the three screens must show exactly one of its two banner slots, adView1 or
        // adView2.
        View news = (View) loadedList(0).getParent();
        Activity details = Robolectric.buildActivity(Details.class, article()).setup().get();
        Activity ads = Robolectric.buildActivity(Ads.class).setup().get();
        for (View screen : new View[]{news, details.getWindow().getDecorView(), ads.getWindow().getDecorView()}) {
            boolean first = screen.findViewById(R.id.adView1).getVisibility() == View.VISIBLE;
            boolean second = screen.findViewById(R.id.adView2).getVisibility() == View.VISIBLE;
            assertTrue(first != second);
        }
    }

    // The error paths

    @Test
    public void failedOrGarbledAnswerShowsNoPostsAndEndsPaging() throws Exception {
        server.addPost(HOLLAND, "7", "عنوان", null, "2026-12-01", "<p>نص</p>");
        // The missing/ path lies outside the server's one context, so the app gets a non-JSON
        // error answer and must list nothing.
        Config.API_URL = server.url() + "missing/"; // answered 404 with an HTML page
        RecyclerView garbled = loadedList(0);
        // A small scroll on a list that stayed empty must not ask for a further page.
        garbled.scrollBy(0, 100);
        server.stop(); // no answer at all
        RecyclerView failed = loadedList(0);
        failed.scrollBy(0, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Only the two first-page requests, one from each Home, may appear in the log.
        assertEquals(2, pageRequests());
    }

    @Test
    public void openedNotificationLackingAFieldOpensNothing() throws Exception {
        // Without post_content, the handler must start nothing.
        OneSignal.openNotification(new JSONObject().put("ID", "7").put("post_title", "عاجل").put("post_date", "2026-12-01"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Home's open tab once it has listed count posts. */
    private RecyclerView loadedList(int count) throws Exception {
        RecyclerView list = list(Robolectric.buildActivity(Home.class).setup().get());
        // The list has no adapter until its first page request has finished, even when the request
        // failed or returned no posts.
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(count, list.getAdapter().getItemCount());
        return list;
    }

    /** How many pages of the open tab's category the app asked for. */
    private static int pageRequests() {
        int requests = 0;
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("mPage")) {
            // Each page request logs, under the tag mPage, a message ending in the category's
            // name; only those naming the open tab's category are counted.
            requests += log.msg.endsWith("أخبار هولندا") ? 1 : 0;
        }
        return requests;
    }

    private Intent article() {
        // These extras are what Details reads for one article, matching the post with ID 7 that
        // the other tests add.
        return new Intent(context, Details.class).putExtra("ID", "7").putExtra("TITLE", "عنوان")
                .putExtra("DATE", "2026-12-01").putExtra("CAT", "أخبار هولندا").putExtra("BODY", "<p>نص</p>");
    }

    private static void assertFont(String asset, View view) {
        Typeface font = ((TextView) view).getTypeface();
        // Robolectric records the asset path a Typeface was made from as its family name, so the
        // check compares that name with a Config font name.
        assertEquals(asset, shadowOf(font).getFontDescription().getFamilyName());
    }
}
