package com.factory.framework.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import tab.TabEntry;

/**
 * Pages of a tab group; only the current page is resumed, so a page is shown while it is resumed.
 */
final class TabPagerAdapter extends FragmentPagerAdapter {
    private final List<TabEntry> tabs;

    TabPagerAdapter(FragmentManager fm, List<TabEntry> tabs) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabs = tabs;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        try {
            return tabs.get(position).fragmentClass.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create page " + tabs.get(position).fragmentClass, e);
        }
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    /** The first view of [type] in the tree under [root] (root included), or null. */
    static <T extends View> T findFirst(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (!(root instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            T found = findFirst(group.getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }
}
