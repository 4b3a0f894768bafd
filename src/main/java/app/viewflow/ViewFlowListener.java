/*
 * Widens ViewFlow.Listener with onFlowAttached, which takes the flow, and onScrolled, which takes
 * two current offsets and two old ones.
 */
package app.viewflow;

import com.ixlavik.intelligenceportal.components.taptwo.ViewFlow;

public interface ViewFlowListener extends ViewFlow.Listener {
	
	void onFlowAttached(ViewFlow view);
	
	void onScrolled(int h, int v, int oldh, int oldv);

}
