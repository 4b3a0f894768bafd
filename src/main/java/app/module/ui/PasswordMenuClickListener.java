package app.module.ui;

import android.view.View;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.fragments.NewLCMsgFragment;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityModuleEntity;

import app.util5.MessageRouter;

/**
 * Routes a menu entry by its menu code, passing top_center_lean1 and the fragment's getActivity() result.
 * isPassword does not change the route.
 */
public class PasswordMenuClickListener implements View.OnClickListener {
    public final NewLCMsgFragment fragment;
    public final ZjsyCityModuleEntity entity;

    public PasswordMenuClickListener(NewLCMsgFragment fragment, ZjsyCityModuleEntity entity) {
        this.fragment = fragment;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        "1".equals(this.entity.getIsPassword());
        MessageRouter.getInstance().dispatch(this.entity.getMenuCode(), R.id.top_center_lean1, fragment.getActivity());
    }
}
