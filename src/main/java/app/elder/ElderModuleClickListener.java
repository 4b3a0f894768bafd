/*
 * Click listener fixed to one module key. On each click it looks up that key's city module from
 * the application. If the module exists, it dispatches the key through MessageRouter, with the
 * card icon id and the activity as context. If no module matches, the click is ignored.
 */
package app.elder;

import android.view.View;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.activities.elder.ElderAreaActivity;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityModuleEntity;

import app.util2.TextHelper;
import app.util5.MessageRouter;

public class ElderModuleClickListener implements View.OnClickListener {
	public final ElderAreaActivity activity;
	public final String moduleKey;

	public ElderModuleClickListener(ElderAreaActivity activity, String moduleKey) {
		this.activity = activity;
		this.moduleKey = moduleKey;
	}

	@Override
	public void onClick(View v) {
		// Concatenating with "" turns a null moduleKey into the string "null" rather than
		// throwing.
		ZjsyCityModuleEntity module = ZjsyApplication.instance.getCityModule("" + moduleKey);
		if (module != null) {
			boolean isPass = "1".equals(module.getIsPassword());
			MessageRouter.getInstance().dispatch(TextHelper.appendStrings(new StringBuilder(), moduleKey, ""), R.id.elder_card_icon_iv, this.activity);
		}
	}

}
