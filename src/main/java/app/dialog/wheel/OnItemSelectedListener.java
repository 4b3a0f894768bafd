/*
 * Receives the index that LoopView reports as selected after a scroll settles.
 */
package app.dialog.wheel;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
