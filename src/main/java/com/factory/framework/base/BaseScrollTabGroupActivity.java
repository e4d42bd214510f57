package com.factory.framework.base;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torreno.cleaner.R;

import java.util.ArrayList;

import tab.TabEntry;

/**
 * A screen of a tab bar over a pager of the pages createTabs names.
 */
public abstract class BaseScrollTabGroupActivity extends BaseToolbarActivity {

    public ViewPager viewPager;
    public TabLayout tabLayout;

    public abstract ArrayList<TabEntry> createTabs();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scroll_tab_group);
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), createTabs()));
        tabLayout.setupWithViewPager(viewPager);
    }
}
