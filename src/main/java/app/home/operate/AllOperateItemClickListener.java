/*
 * Handles a tap on an entry in the full module list. The entry's key is looked up among the
 * application's city modules, and a key with no module does nothing. In edit mode the module is
 * appended to the fragment's shortcut grid list, unless the list already holds 7 entries or that
 * key. The shortcut grid, the edit grid and the category adapter are then refreshed. Outside edit
 * mode the key is dispatched through MessageRouter with the fragment's activity.
 */
package app.home.operate;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityMainName;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityModuleEntity;
import com.pingan.smartcity.iyixing.newindex.fragments.AllOperateFragment;

import app.util5.MessageRouter;

import java.util.ArrayList;
import java.util.List;

public class AllOperateItemClickListener implements AdapterView.OnItemClickListener {

    public final AllOperateFragment fragment;

    /**
     * List in adapter order. Each element is cast to ZjsyCityMainName when tapped.
     */
    public final List modules;

    public AllOperateItemClickListener(AllOperateFragment fragment, List modules) {
        this.fragment = fragment;
        this.modules = modules;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ZjsyCityMainName cityMainName = (ZjsyCityMainName) this.modules.get(position);
        ZjsyCityModuleEntity module = ZjsyApplication.instance2.getCityModule(cityMainName.getKey());
        if (module != null) {
            boolean z = false;
            if (this.fragment.editMode) {
                List<ZjsyCityMainName> gridModules = this.fragment.gridInfo.getGridModuleList();
                // A missing list starts out empty, so the first module can still be added.
                if (gridModules == null) {
                    gridModules = new ArrayList<>();
                }
                // The limit is checked before the duplicate scan. A full list therefore shows the
                // toast even when the tapped key is already present.
                if (gridModules.size() >= 7) {
                    Toast.makeText(this.fragment.getActivity(), "最多添加7个应用", Toast.LENGTH_SHORT).show();
                    return;
                }
                int i = 0;
                // Linear scan by key. z becomes true on the first matching entry.
                while (true) {
                    if (i >= gridModules.size()) {
                        break;
                    } else if (cityMainName.getKey().equals(gridModules.get(i).getKey())) {
                        z = true;
                        break;
                    } else {
                        i++;
                    }
                }
                if (!z) {
                    // The new entry is built from the module's menu code, name, href, icon, type
                    // and id. Its getKey() value is also added to selectedKeys.
                    ZjsyCityMainName temp = new ZjsyCityMainName(module.getMenuCode(), 2131165291, module.getMenuName());
                    temp.setMoudleUrl(module.getMenuHref());
                    temp.setMoudlePicUrl(module.getAndroidIcon());
                    temp.setMoudleType(module.getMenuType());
                    temp.setCityClassid(module.getId());
                    gridModules.add(temp);
                    this.fragment.selectedKeys.add(temp.getKey());
                }
                // The list is stored back even when nothing was added, because a null list may
                // have been replaced by a new one.
                this.fragment.gridInfo.setGridModuleList(gridModules);
                this.fragment.fillShortcutGrid();
                this.fragment.bindEditGrid();
                if (this.fragment.categoryAdapter != null) {
                    this.fragment.categoryAdapter.notifyDataSetChanged();
                }
                return;
            }
            MessageRouter instance = MessageRouter.getInstance();
            if ("1".equals(module.getIsPassword())) {
                z = true;
            }
            // Outside edit mode, the tapped entry's key is sent to the router with a view resource
            // id and the activity.
            instance.dispatch(cityMainName.getKey(), 2131231409, this.fragment.getActivity());
        }
    }
}
