/*
 * Item decoration for the elder-area RecyclerView. It gives every item zero offsets, except
 * adapter position 0, whose bottom offset is a negative 70dp.
 */
package app.elder;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.refresh.DensityUtil;

import com.pingan.smartcity.iyixing.activities.elder.ElderAreaActivity;

public class ElderItemDecoration extends RecyclerView.ItemDecoration {
	public final ElderAreaActivity activity;

	public ElderItemDecoration(ElderAreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
		layoutParams.getViewLayoutPosition();
		int left = 0;
		int top = 0;
		int right = 0;
		int bottom = 0;
		// All sides start at zero so that only the first item gets an offset.
		outRect.set(left, top, right, bottom);
		// A view that is being removed reports NO_POSITION (-1), so it never gets the overlap.
		int pos = parent.getChildAdapterPosition(view);
		if (pos == 0) {
			// the item after the first one overlaps it by 70dp
			outRect.bottom = -DensityUtil.contextDpToPx(this.activity, 70);
		}
	}

}
