/*
 * Makes header and footer rows of a grid span its full width, while every wrapped item takes one
 * span.
 */
package app.headerview.grid;

import androidx.recyclerview.widget.GridLayoutManager;

import com.selrotra.bspaymentplaformsdk.view.recyclerview.BsHeaderViewGridLayoutManager;

public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

  final public BsHeaderViewGridLayoutManager layoutManager;

  public HeaderSpanSizeLookup(BsHeaderViewGridLayoutManager layoutManager) {
    super();
    this.layoutManager = layoutManager;
  }

  /**
   * With spanCount 3, 2 headers and 1 footer among 10 items, positions 0, 1 and 9 return 3 and the
   * rest return 1. Without a header adapter every position returns 1.
   */
  @Override public int getSpanSize(int position) {
    if (layoutManager.headerViewAdapter != null
            && (position < layoutManager.headerViewAdapter.getHeaderCount()
            || layoutManager.headerViewAdapter.isFooterPosition(position))) {
      return layoutManager.spanCount;
    }



    return 1;
  }

}
