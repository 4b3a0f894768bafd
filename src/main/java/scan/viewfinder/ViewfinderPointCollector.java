/*
 * Passes each candidate point that the ZXing decoder reports to the viewfinder view by appending
 * it to that view's possibleResultPoints collection for drawing.
 */
package scan.viewfinder;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.uuzuche.lib_zxing.view.ViewfinderView;

public final class ViewfinderPointCollector implements ResultPointCallback {

  public final ViewfinderView viewfinder;

  public ViewfinderPointCollector(ViewfinderView viewfinder) {
    this.viewfinder = viewfinder;
  }

  @Override
  public void foundPossibleResultPoint(ResultPoint point) {
    viewfinder.possibleResultPoints.add(point);
  }

}
