/*
 * Callback for a grid item swapped between two positions, or selected.
 */
package app.grid.anim;

public interface ReorderListener {
    /**
     * 交换
     */
    void onItemSwapped(int from, int to);

    /**
     * 选中
     */
    void onItemSelected(int position);
}
