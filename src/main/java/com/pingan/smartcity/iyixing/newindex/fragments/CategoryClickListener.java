/*
 * Handles a tap on a left category row: highlights that row in the fragment, scrolls the content
 * list to the group with the same title, and redraws the column.
 */
package com.pingan.smartcity.iyixing.newindex.fragments;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CategoryClickListener implements View.OnClickListener {

    public final CategoryItem item;

    public CategoryClickListener(CategoryItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        item.fragment.selectedCategoryIndex = item.position;
        int position = item.fragment.indexOfCategory(item.categoryName);
        // With no group of that title, the list stays where it is.
        if (position != -1) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) item.fragment.contentRecycler
                    .getLayoutManager();
            linearLayoutManager.scrollToPositionWithOffset(position, 0);
        }
        item.fragment.refreshCategories();
    }

}
