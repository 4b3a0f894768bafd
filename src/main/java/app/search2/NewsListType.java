package app.search2;

import com.pingan.smartcity.iyixing.activities.searchservice.SearchServiceActivity;
import com.pingan.smartcity.iyixing.model.main.city.NewsInfo;

import java.util.List;

/**
 * Gson type token for List<NewsInfo>; subclassing captures the generic element type for
 * deserialization, and the search activity is kept on it.
 */
public class NewsListType extends com.google.gson.reflect.TypeToken<List<NewsInfo>> {

    public final SearchServiceActivity activity;

    public NewsListType(SearchServiceActivity activity) {
        this.activity = activity;
    }
}
