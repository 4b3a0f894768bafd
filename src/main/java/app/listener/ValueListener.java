/*
 * Callback interface that receives a single float value through onValueChanged.
 */
package app.listener;

public interface ValueListener
{
    void onValueChanged(float value);
}
