/*
 * Builds the two tabs of a scrolling tab group, a delete list and a keep list, each pairing a
 * fragment class with its localized title.
 */
package com.torreno.cleaner.image;

import tab.TabEntry;

import com.factory.framework.base.BaseScrollTabGroupActivity;
import com.torreno.cleaner.R;

import java.util.ArrayList;

public final class TabDeleteKeepActivity extends BaseScrollTabGroupActivity {
    @Override
    public final ArrayList<TabEntry> createTabs() {
        ArrayList<TabEntry> tabs = new ArrayList<>();
        // Delete sits at index zero and keep at index one of the returned list.
        tabs.add(new TabEntry(DeleteListFragment.class, getString(R.string.delete_list_tab_delete)));
        tabs.add(new TabEntry(KeepListFragment.class, getString(R.string.delete_list_tab_keep)));
        return tabs;
    }
}
