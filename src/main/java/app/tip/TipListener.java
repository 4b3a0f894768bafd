/*
 * Callback that receives the list of input tips that were found, plus a result code.
 */
package app.tip;

import com.amap.api.services.help.Tip;

import java.util.List;

public interface TipListener {
    void onTipsFound(List<Tip> tips, int rCode);
}
