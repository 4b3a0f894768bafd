package app.search2;

import android.view.View;

import com.pingan.smartcity.iyixing.activities.searchservice.SearchServiceActivity;

/**
 * Click listener that ends the search activity it was built with by calling finish, closing that
 * screen on a click.
 */
public class SearchBackClickListener implements View.OnClickListener {

    public final SearchServiceActivity activity;

    public SearchBackClickListener(SearchServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
