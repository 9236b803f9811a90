/*
 * Runs the app from Splash to Home under Robolectric and prints Home's title, its tabs with the
 * open one marked, and the open tab's posts. Its static helpers are shared with JobsTest:
 * idleUntil polls a condition while advancing the main looper, list finds the RecyclerView in the
 * open page's fragment view, item scrolls a row into view and returns it, and text reads a
 * TextView's text by id.
 */
package com.dorvovia.hollandinarabic;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorvovia.hollandinarabic.adapter.ViewPagerAdapter;
import com.dorvovia.hollandinarabic.ui.Config;
import com.dorvovia.hollandinarabic.ui.Home;
import com.dorvovia.hollandinarabic.ui.Splash;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import newsapi.NewsApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app run as a phone would run it (README: the start command). Robolectric plays the phone:
 * it launches ui/Splash, lets the splash time pass and starts what the app asks for; the news API
 * stand-in serves a few posts on loopback. Prints what the Home screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        NewsApiServer server = new NewsApiServer();
        // Three posts go into category 39, each with an image address that the server does not
        // answer, plus one post in another category that the open tab does not ask for.
        for (int i = 1; i <= 3; i++) {
            server.addPost(39, "" + i, "خبر من هولندا " + i, server.url() + "img/" + i + ".jpg", "2026-12-0" + i, "<p>نص الخبر " + i + "</p>");
        }
        server.addPost(1728, "4", "خبر محلي", null, "2026-12-04", "<p>نص</p>");
        Config.API_URL = server.url();

        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Config.SPLASH_TIME));
        // The intent that the splash started after its time is the one used to build Home, as a
        // phone would.
        Home home = (Home) Robolectric.buildActivity(Home.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        RecyclerView list = list(home);
        // The wait ends once the first page has been shown, so the loops below print loaded posts.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        TabLayout tabs = home.findViewById(R.id.tabs);
        System.out.println("Home: " + ((TextView) home.findViewById(R.id.title_home)).getText());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println((i == tabs.getSelectedTabPosition() ? " [open] " : "        ") + tabs.getTabAt(i).getText());
        }
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = item(list, i);
            System.out.println("  post: " + text(item, R.id.tv_title) + " | " + text(item, R.id.tv_time) + " | " + text(item, R.id.tv_category));
        }
        server.stop();
    }

    /** Lets the main looper run, while background work goes on, until done holds. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times, each time sleeping 20 ms for background threads and then running
        // 20 ms of main-looper time, so it gives up after about 5 seconds.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The condition is tested once more, so success on the last round does not count as a
        // timeout.
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** The post list of the tab that Home has open. */
    static RecyclerView list(Home home) {
        ViewPager pager = home.findViewById(R.id.viewpager);
        // getItem returns the fragment the adapter holds for the current position; its getView is
        // null once the pager has destroyed that view, and this line would then throw.
        return ((ViewPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().findViewById(R.id.list);
    }

    /** The row of post i, scrolled into view. */
    static View item(RecyclerView list, int i) {
        // RecyclerView binds only rows on screen, so the row is scrolled in and laid out on an
        // idle main looper first; otherwise findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
