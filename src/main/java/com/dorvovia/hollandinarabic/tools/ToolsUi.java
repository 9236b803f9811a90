/*
 * Walks TabLayout's views, which it holds as one strip whose children are the tab views, and sets
 * the given font on every TextView directly inside each tab. It must run after the tabs are
 * created, since a tab added later keeps its old font.
 */
package com.dorvovia.hollandinarabic.tools;

import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ToolsUi {

    /** Sets the font on the title of every tab; TabLayout holds one strip of tab views. */
    public static void changeTabsFont(TabLayout tabLayout, Typeface font) {
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            ViewGroup tab = (ViewGroup) strip.getChildAt(i);
            for (int j = 0; j < tab.getChildCount(); j++) {
                View child = tab.getChildAt(j);
                if (child instanceof TextView) {
                    ((TextView) child).setTypeface(font);
                }
            }
        }
    }
}
