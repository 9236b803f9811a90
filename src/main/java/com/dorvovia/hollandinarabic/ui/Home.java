/*
 * Main screen: a tab bar over a view pager of News fragments, one for each category label and
 * number, with the bundled font applied to the header and the tabs.
 */
package com.dorvovia.hollandinarabic.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.dorvovia.hollandinarabic.R;
import com.dorvovia.hollandinarabic.adapter.ViewPagerAdapter;
import com.dorvovia.hollandinarabic.fragment.News;
import com.dorvovia.hollandinarabic.tools.ToolsUi;

public class Home extends AppCompatActivity {
    private Typeface mFont;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        getSupportActionBar().hide();
        // intFont must run first, because intViewPager passes mFont to the tab font change.
        intFont();
        intViewPager();
    }

    private void intFont() {
        mFont=Typeface.createFromAsset(getAssets(), Config.FONT_NAME2);
        ((TextView)findViewById(R.id.title_home)).setTypeface(mFont);
    }

    private void intViewPager() {
        ViewPager viewPager = findViewById(R.id.viewpager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Each News gets a label and a number, and the same label is used as its tab title.
        adapter.addFragment(new News("منوعات",34),"منوعات");
        adapter.addFragment(new News("اوروبا", 37), "اوروبا");
        adapter.addFragment(new News("مقالات",104),"مقالات");
        adapter.addFragment(new News("حوادث",641),"حوادث");
        adapter.addFragment(new News("الطقس",1753),"الطقس");
        adapter.addFragment(new News("أخبار عاجلة",5738),"أخبار عاجلة");
        adapter.addFragment(new News("أخبار محلية",1728),"أخبار محلية");
        adapter.addFragment(new News("أخبار هولندا",39),"أخبار هولندا");
        viewPager.setAdapter(adapter);
        // getCount() is 8, one past the last index; ViewPager clamps it to 7, so the app opens on
        // the last tab, "أخبار هولندا".
        viewPager.setCurrentItem(adapter.getCount());
        TabLayout tabLayout = findViewById(R.id.tabs);
        // Tabs are built from the adapter's page titles, so their font can be changed only after
        // this call.
        tabLayout.setupWithViewPager(viewPager);
        ToolsUi.changeTabsFont(tabLayout,mFont);
    }
}
