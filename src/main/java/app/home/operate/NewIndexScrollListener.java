/*
 * RecyclerView scroll listener whose state-change and scroll callbacks are empty, so attaching it
 * has no effect on scrolling.
 */
package app.home.operate;

import androidx.recyclerview.widget.RecyclerView;

import com.pingan.smartcity.iyixing.newindex.fragments.NewIndexCityNewFragment;

public class NewIndexScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    public NewIndexScrollListener(NewIndexCityNewFragment fragment) {
    }
}
