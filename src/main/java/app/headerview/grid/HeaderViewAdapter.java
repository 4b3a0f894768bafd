/*
 * Wraps another RecyclerView adapter and shows fixed header views before its items and footer
 * views after them, all in one position space. Positions below the header count map to header
 * entries, and the last footers.size() positions map to footer entries. The rest are shifted down
 * by the header count before being passed to the wrapped adapter. An observer registered on the
 * wrapped adapter shifts its change notices up by the header count, keeping the outer list in
 * step. Holders for headers and footers are found by view type, so each entry's type must differ
 * from the wrapped adapter's types.
 */
package app.headerview.grid;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class HeaderViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * A header's index in this list is its adapter position, and the observer's offsets read this
   * size on every notice.
   */
  public final List<Entry> headers = new ArrayList();
  /**
   * Footers fill the last positions in list order, after every wrapped item.
   */
  public final List<Entry> footers = new ArrayList();
  public RecyclerView.AdapterDataObserver observer;
   public RecyclerView.Adapter wrappedAdapter;

  public HeaderViewAdapter(RecyclerView.Adapter wrappedAdapter){
    // A whole-set change redraws the full list, headers included; a range change is forwarded
    // past the headers.
    observer = new RecyclerView.AdapterDataObserver(){
      @Override public void onChanged() {
        notifyDataSetChanged();
      }

      @Override public void onItemRangeChanged(int positionStart, int itemCount) {
        notifyItemRangeChanged(positionStart + headers.size(), itemCount);
      }

      @Override public void onItemRangeInserted(int positionStart, int itemCount) {
        notifyItemRangeInserted(positionStart + headers.size(), itemCount);
      }

      @Override public void onItemRangeRemoved(int positionStart, int itemCount) {
        notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
      }

      @Override public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        notifyItemMoved(fromPosition + headers.size(), toPosition + headers.size());
      }
    };
    this.wrappedAdapter = wrappedAdapter;
    if (wrappedAdapter != null) {
      // forward changes of the wrapped adapter to this adapter
      wrappedAdapter.registerAdapterDataObserver(observer);
    }
  }

  @Override public int getItemCount() {
    // With 2 headers, 5 wrapped items and 1 footer the count is 8. A null wrapped adapter adds
    // nothing.
    return headers.size() + footers.size() + (wrappedAdapter == null ? 0 : wrappedAdapter.getItemCount());
  }

  @Override public int getItemViewType(int position) {
    if (position < getHeaderCount()) return headers.get(position).viewType;
    if (isFooterPosition(position)) {
      // The footer index is the position minus the first footer position. With 8 items and 1
      // footer, position 7 gives 7 - (8 - 1) = 0.
      return footers.get(position - (getItemCount() - footers.size())).viewType;
    } else {
      return wrappedAdapter.getItemViewType(position - headers.size());
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Headers are searched before footers and the first matching view type wins; the matched
    // entry's single fixed view is wrapped in a plain holder.
    View itemView = null;
    for (Entry header:headers){
      if (header.viewType==viewType){
        itemView=header.view;
        break;
      }
    }

    if (itemView == null) {
      for (Entry header:footers){
        if (header.viewType==viewType){
          itemView=header.view;
          break;
        }
      }
    }
    if (itemView != null) {
      return new HeaderViewHolder(itemView);
    }


    // Any view type not claimed by an entry is created by the wrapped adapter.
    return wrappedAdapter.onCreateViewHolder(parent, viewType);
  }

  @Override public void onViewRecycled(RecyclerView.ViewHolder holder) {
    // Holders created here for headers and footers did not come from the wrapped adapter, so
    // lifecycle callbacks are not passed on for them.
    if (!(holder instanceof HeaderViewHolder)) {
      wrappedAdapter.onViewRecycled(holder);
    }
  }

  @Override public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    if (!(holder instanceof HeaderViewHolder)) {
      wrappedAdapter.onViewDetachedFromWindow(holder);
    }
  }

  @Override
  public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    if (!(holder instanceof HeaderViewHolder)) {
      wrappedAdapter.onViewAttachedToWindow(holder);
    }
    ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
    // Staggered grids have no span lookup, so header and footer items are made full-span when they
    // attach.
    if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
      int position = holder.getLayoutPosition();
      if (position < getHeaderCount() || isFooterPosition(position)) {
        StaggeredGridLayoutManager.LayoutParams p =
                (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        p.setFullSpan(true);
      }
    }
  }

  public boolean isFooterPosition(int position) {
    final int count = getItemCount();
    // With 8 items and 1 footer, only position 7 gives 8 - 7 = 1 <= 1. With no footers, no
    // position below the count qualifies.
    return count - position <= footers.size();
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Header and footer views are used as given; nothing is bound to them.
    if (position < getHeaderCount() || isFooterPosition(position)) {
      return;
    }
    final int newPosition = position - headers.size();
    wrappedAdapter.onBindViewHolder(holder, newPosition);
  }



  @Override public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    if (wrappedAdapter != null) wrappedAdapter.onAttachedToRecyclerView(recyclerView);
  }



  @Override public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    if (wrappedAdapter != null) wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
  }

  @Override public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
    // Returning false leaves a header or footer holder unrecycled; other holders defer to the
    // wrapped adapter.
    if (holder instanceof HeaderViewHolder) return false;
    return wrappedAdapter.onFailedToRecycleView(holder);
  }

  /**
   * Its type marks holders that belong to this adapter rather than the wrapped one.
   */
  public static class HeaderViewHolder extends RecyclerView.ViewHolder {

    public HeaderViewHolder(View itemView) {
      super(itemView);
    }
  }
  public int getHeaderCount() {
    return headers.size();
  }

  /**
   * The view type is the key that onCreateViewHolder matches on to pick this entry's view.
   */
  public class Entry {
    /**
     * 布局类型
     */
    public int viewType;
    /**
     * 布局实体
     */
    public View view;

  }

}
