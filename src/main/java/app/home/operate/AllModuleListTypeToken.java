/*
 * Gson type token that captures the generic type List<ALLMoudleInfo> for deserializing. The
 * fragment parameter is not used.
 */
package app.home.operate;

import com.pingan.smartcity.iyixing.model.main.city.ALLMoudleInfo;
import com.pingan.smartcity.iyixing.newindex.fragments.AllOperateFragment;

import java.util.List;

public class AllModuleListTypeToken extends com.google.gson.reflect.TypeToken<List<ALLMoudleInfo>> {
    public AllModuleListTypeToken(AllOperateFragment fragment) {
    }
}
