/*
 * List item that holds the home shortcut grid. On each bind it builds the menu list from the
 * fragment, sets a ModuleAdapter on the inner GridView and installs a click handler. The
 * ha_city_all key opens AllOperateActivity. Any other non-empty key that maps to a city module is
 * dispatched by that module's menu code through MessageRouter.
 */
package app.home.operate;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import app.adapter.base.BaseAdapterItem;
import app.ui.adapter.ModuleAdapter;
import app.util5.MessageRouter;

import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityMainName;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityModuleEntity;
import com.pingan.smartcity.iyixing.newindex.AllOperateActivity;
import com.pingan.smartcity.iyixing.newindex.fragments.NewIndexCityNewFragment;

import java.util.List;

public class NewIndexGridAdapter extends BaseAdapterItem {

    public final NewIndexCityNewFragment fragment;

    @Override
    public View createView() {
        return this.fragment.inflater.inflate(2131427698, null);
    }

    @Override
    public void bindData(int position, View view, Object data) {
        GridView gridView = (GridView) view.findViewById(2131231481);
        // A failure while building the menus or setting the adapter is printed, and the base bind
        // still runs.
        try {
            // One list backs both the adapter and the click handler, so a tapped position indexes
            // the same entry that was drawn.
            final List modules = NewIndexCityNewFragment.buildCommenMenus(this.fragment);
            gridView.setAdapter(new ModuleAdapter(this.fragment.getActivity(), modules));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    String key = ((ZjsyCityMainName) modules.get(position)).getKey();
                    // Null or empty keys are ignored.
                    if (key != null && !key.equals("")) {
                        if (key.equals("ha_city_all")) {
                            Intent intent = new Intent(NewIndexGridAdapter.this.fragment.getActivity(), AllOperateActivity.class);
                            NewIndexGridAdapter.this.fragment.startActivity(intent);
                            return;
                        }
                        // Dispatch uses the module's menu code, not the key. A key with no
                        // matching module does nothing.
                        ZjsyCityModuleEntity cityModule = ZjsyApplication.instance2.getCityModule(key);
                        if (cityModule != null) {
                            MessageRouter.getInstance().dispatch(cityModule.getMenuCode(), 2131231467, NewIndexGridAdapter.this.fragment.getActivity());
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.bindData(position, view, data);
    }

    public NewIndexGridAdapter(NewIndexCityNewFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }
}
