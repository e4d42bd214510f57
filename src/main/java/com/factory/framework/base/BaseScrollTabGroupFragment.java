package com.factory.framework.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import tab.TabEntry;

/**
 * A page holding a tab bar over a pager of the pages getPages names.
 */
public abstract class BaseScrollTabGroupFragment extends BaseTabOptionFragment {

    public ViewPager viewPager;
    public TabLayout tabLayout;

    public abstract ArrayList<TabEntry> getPages();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Group layouts hold one pager and one tab bar, whatever their ids.
        viewPager = TabPagerAdapter.findFirst(view, ViewPager.class);
        tabLayout = TabPagerAdapter.findFirst(view, TabLayout.class);
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), getPages()));
        if (tabLayout != null) tabLayout.setupWithViewPager(viewPager);
        super.onViewCreated(view, savedInstanceState);
    }
}
