/*
 * Handles a tap on a title tab. It makes the tab the fragment's selected tab, scrolls the category
 * list to the first item whose data equals the tab's title, and rebuilds the tabs so the highlight
 * and strip position follow.
 */
package com.pingan.smartcity.iyixing.newindex.fragments;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.base.BaseAdapterItem;

import java.util.List;

public class TitleClickListener implements View.OnClickListener {
    public final CategoryTitleAdapter adapter;

    public TitleClickListener(CategoryTitleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.selectedTab = adapter.index;
        String title = adapter.title;

        int scrollToPosTemp = -1;
        List<BaseAdapterItem> items = adapter.fragment.categoryAdapter.items;
        // The header item's data is null and is skipped by the null check.
        for (int i = 0; i < items.size(); i++) {
            Object o = items.get(i).data;
            boolean f = o != null && o.equals(title);
            if (f) {
                scrollToPosTemp = i;
                break;
            }
        }

        final int scrollToPos = scrollToPosTemp;

        // When no item matches, the list stays where it is, but the tab highlight still moves.
        if (scrollToPos != -1) {
            LinearLayoutManager categoryRecyclerLayoutManager = ((LinearLayoutManager) adapter.fragment.categoryRecycler.getLayoutManager());
            // Offset 0 puts the matched category at the top of the list; this jump leaves the
            // scroll state idle, so the scroll listener does not override the chosen tab.
            categoryRecyclerLayoutManager.scrollToPositionWithOffset(scrollToPos, 0);
        }
        adapter.fragment.refreshTitles();
    }
}
