/*
 * Gson type token for List<ZjsyCityModuleEntity>, so JSON arrays deserialize with the element type
 * kept; the search activity is stored on it.
 */
package app.search2;

import com.pingan.smartcity.iyixing.activities.searchservice.SearchServiceActivity;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityModuleEntity;

import java.util.List;

public class CityModuleListType extends com.google.gson.reflect.TypeToken<List<ZjsyCityModuleEntity>> {

    public final SearchServiceActivity activity;

    public CityModuleListType(SearchServiceActivity activity) {
        this.activity = activity;
    }
}
