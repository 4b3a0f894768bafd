/*
 * When run, passes the first four values of args to DragImageView.layoutImage for the owner's
 * image view. args needs at least four non-null elements, or the unboxing or indexing throws.
 */
package app.ui.drag;

import com.ixlavik.intelligenceportal.utils.utilimage.DragImageView;

public class DragRunnable implements Runnable {

	public final DragImageView.DragOwner owner;
	public final Integer[] args;

	public DragRunnable(DragImageView.DragOwner owner, Integer[] args) {
		this.owner = owner;
		this.args = args;
	}
	
	@Override
	public void run() {
		DragImageView.layoutImage(owner.dragImageView,
				args[0], args[1], args[2], args[3]);
	}
	
}
