/*
 * Base row model for MultiTypeAdapter: subclasses override createView and bindData, whose defaults
 * return no view and bind nothing.
 */
package app.adapter.base;

import android.content.Context;
import android.view.View;

public class BaseAdapterItem {

    /**
     * Type 0 sends the item down the adapter's createView path.
     */
    public BaseAdapterItem(Context context) {
        this(context, 0);

    }


    public BaseAdapterItem(Context context, int type) {
        this.viewType = type;

    }


    public View createView() {
        return null;
    }

    public int viewType = 0;
    public Object data;


    public void bindData(int type, View v, Object d) {
        // Subclasses bind their data to the view here.
    }

}
