package app.home.operate;

import com.pingan.smartcity.iyixing.model.main.city.NoticeInfo;
import com.pingan.smartcity.iyixing.newindex.fragments.NewIndexCityNewFragment;

import java.util.List;

/**
 * The fragment argument is ignored; only the subclass's type parameter matters.
 */
public class NoticeListToken extends com.google.gson.reflect.TypeToken<List<NoticeInfo>> {
    // Captures the generic type List<NoticeInfo> for JSON parsing.
    public NoticeListToken(NewIndexCityNewFragment f) {
        super();
    }
}
