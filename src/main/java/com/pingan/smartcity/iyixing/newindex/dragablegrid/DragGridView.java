/*
 * Grid view that lets the user long-press a cell and drag a translucent copy of it to reorder
 * items. On a press, dispatchTouchEvent records the touch point and offsets, takes a bitmap of the
 * cell and schedules longPressRunnable. If the finger stays on the cell for dragResponseMs, that
 * runnable hides the cell and adds the copy to the window as an overlay. From then on onTouchEvent
 * moves the overlay, asks the adapter, which must implement ReorderListener, to swap items when
 * the finger enters another cell, and drives scrollRunnable to scroll when the finger is near the
 * top or bottom; a release or cancel removes the overlay and shows the cell again.
 */
package com.pingan.smartcity.iyixing.newindex.dragablegrid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import app.grid.anim.ReorderListener;
import app.grid.anim.ReorderAnimStarter;

public class DragGridView extends GridView
{
  public WindowManager windowManager;
  public WindowManager.LayoutParams dragLayoutParams;
  public Bitmap dragBitmap;
  public int statusBarHeight;
  public int downX;
  public int downY;
  public int moveX;
  public int moveY;
  public int pointOffsetX;
  public int pointOffsetY;
  public int rawOffsetX;
  public int rawOffsetY;
  public View downView = null;
  public int upperScrollBound;
  public int lowerScrollBound;
  /**
   * Delay in milliseconds between the press and the start of a drag; setDragResponseMS changes it.
   */
  public long dragResponseMs = 1000L;
  public int horizontalSpacing;
  public int numColumns;
  public int columnWidth;
  /**
   * This field has no initializer, so a value set through the overridden setNumColumns while the
   * superclass constructor runs is kept. While it is false, the constructor sets numColumns to -1
   * and onMeasure computes the count.
   */
  public boolean numColumnsSet;
  public int downPosition;
  public ReorderListener reorderListener;
  public Handler handler = new Handler();
  public Vibrator vibrator;
  /**
   * When false, a drag still moves the overlay and scrolls the grid, but items are never swapped.
   */
  public boolean swapEnabled = true;
  public boolean isDragging = false;
  public ImageView dragImageView;

  /**
   * Fires after dragResponseMs unless it was removed first by a release, a cancel or a move
   * outside the pressed cell. It relies on downView, downX, downY and dragBitmap as set by the
   * last press on a cell.
   */
  public Runnable longPressRunnable = new Runnable()
  {
    @Override
    public void run()
    {
      DragGridView.this.isDragging = true;
      DragGridView.this.vibrator.vibrate(50L);
      DragGridView.this.downView.setVisibility(View.INVISIBLE);
      DragGridView.this.createDragImage(DragGridView.this.dragBitmap, DragGridView.this.downX, DragGridView.this.downY);
    }
  };
  /**
   * Scrolls while a drag is under way. Below lowerScrollBound it scrolls 20 px down and runs again
   * 25 ms later, above upperScrollBound it scrolls 20 px up, and in between it stops. Example: in
   * a grid 1000 px tall the bounds are 200 and 800, so a finger at moveY 850 keeps scrolling down.
   */
  public Runnable scrollRunnable = new Runnable()
  {
    @Override
    public void run()
    {
      if ((DragGridView.this.getFirstVisiblePosition() == 0) || (DragGridView.this.getLastVisiblePosition() == -1 + DragGridView.this.getCount()))
      {
        DragGridView.this.handler.removeCallbacks(DragGridView.this.scrollRunnable);
      }
      int i;
      if (DragGridView.this.moveY > DragGridView.this.lowerScrollBound)
      {
        i = 20;
        DragGridView.this.handler.postDelayed(DragGridView.this.scrollRunnable, 25L);
      }
      else if (DragGridView.this.moveY < DragGridView.this.upperScrollBound)
      {
        i = -20;
        DragGridView.this.handler.postDelayed(DragGridView.this.scrollRunnable, 25L);
      }
      else
      {
        i = 0;
        DragGridView.this.handler.removeCallbacks(DragGridView.this.scrollRunnable);
      }
      DragGridView.this.smoothScrollBy(i, 10);
    }
  };

  public DragGridView(Context context)
  {
    this(context, null);
  }

  public DragGridView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public DragGridView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    this.vibrator = ((Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE));
    this.windowManager = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE));
    // The context is cast to Activity, so this view must be created with an Activity context or
    // the cast fails.
    int i = getStatusBarHeight((Activity)context);
    // fall back to the system status bar dimension when the visible frame reports no offset
    if (i == 0)
      i = getStatusBar();
    this.statusBarHeight = i;
    if (!this.numColumnsSet)
    {
      // -1 tells onMeasure to work out the column count.
      this.numColumns = -1;
      return;
    }
  }

  /**
   * Returns an unstarted set that moves view from (fromX, fromY) to (toX, toY), animating
   * translationX and translationY.
   */
  public final AnimatorSet createTranslationAnimator(View view, float fromX, float toX, float fromY, float toY)
  {
    ObjectAnimator translateX = ObjectAnimator.ofFloat(view, "translationX", fromX, toX);
    translateX.setFloatValues(new float[] { fromX, toX });
    ObjectAnimator translateY = ObjectAnimator.ofFloat(view, "translationY", fromY, toY);
    translateY.setFloatValues(new float[] { fromY, toY });
    AnimatorSet animatorSet = new AnimatorSet();
    Animator[] animators = { translateX, translateY };
    // play both translations together
    Animator firstAnimator = animators[0];
    AnimatorSet.Builder builder;
    if (firstAnimator != null)
    {
      builder = animatorSet.play(firstAnimator);
    }
    else
    {
      builder = null;
    }
    for (int i = 1; i < 2; i++)
      builder.with(animators[i]);
    return animatorSet;
  }

  private void createDragImage(Bitmap bitmap, int downX, int downY)
  {
    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    this.dragLayoutParams = params;
    // TOP|LEFT gravity makes x and y screen offsets. The copy is neither focusable nor touchable,
    // so touches keep reaching the grid.
    this.dragLayoutParams.format = PixelFormat.TRANSLUCENT;
    this.dragLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
    // Places the copy so the finger keeps the same spot on it as on the cell: the touch point
    // minus the offset inside the cell gives the cell's corner in grid coordinates, and the raw
    // offset turns that into a screen position. Example: a touch at x 150 in a cell whose left
    // edge is 100, with the grid 20 px from the screen edge, gives x = 150 - 50 + 20 = 120.
    params.x = (downX - this.pointOffsetX + this.rawOffsetX);
    params.y = (downY - this.pointOffsetY + this.rawOffsetY - this.statusBarHeight);
    this.dragLayoutParams.alpha = 0.55F;
    params.width = WindowManager.LayoutParams.WRAP_CONTENT;
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
    this.dragImageView = new ImageView(getContext());
    this.dragImageView.setImageBitmap(bitmap);
    this.windowManager.addView(this.dragImageView, this.dragLayoutParams);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event)
  {
    switch (event.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      this.downX = ((int)event.getX());
      this.downY = ((int)event.getY());
      // pointToPosition returns -1 when the press lands outside every cell; then no drag is
      // scheduled and the fields below keep their earlier values.
      this.downPosition = pointToPosition(this.downX, this.downY);
      if (this.downPosition == -1)
        return super.dispatchTouchEvent(event);
      this.handler.postDelayed(this.longPressRunnable, this.dragResponseMs);
      // The child index is the adapter position minus the first visible position, because child
      // views exist only for visible items.
      this.downView = getChildAt(this.downPosition - getFirstVisiblePosition());
      this.pointOffsetY = (this.downY - this.downView.getTop());
      this.pointOffsetX = (this.downX - this.downView.getLeft());
      this.rawOffsetY = ((int)(event.getRawY() - this.downY));
      this.rawOffsetX = ((int)(event.getRawX() - this.downX));
      // The top and bottom fifths of the grid's height start scrolling during a drag.
      this.upperScrollBound = (getHeight() / 5);
      this.lowerScrollBound = (getHeight() * 4 / 5);
      // The bitmap is taken on every press on a cell, whether or not a drag follows.
      this.downView.setDrawingCacheEnabled(true);
      this.dragBitmap = Bitmap.createBitmap(this.downView.getDrawingCache());
      this.downView.destroyDrawingCache();
      break;
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:
      // A release or cancel before the delay ends means no drag starts; both runnables are removed
      // so neither runs after the gesture.
      this.handler.removeCallbacks(this.longPressRunnable);
      this.handler.removeCallbacks(this.scrollRunnable);
      break;
    case MotionEvent.ACTION_MOVE:
      int i = (int)event.getX();
      int j = (int)event.getY();
      boolean insideDownView = false;
      if (this.downView != null)
      {
        int left = this.downView.getLeft();
        int top = this.downView.getTop();
        // The test uses the cell's bounds in grid coordinates, and points on the edges count as
        // inside.
        insideDownView = (i >= left) && (i <= this.downView.getWidth() + left) && (j >= top) && (j <= this.downView.getHeight() + top);
      }
      // leaving the pressed item cancels the pending long press
      if (!insideDownView)
        this.handler.removeCallbacks(this.longPressRunnable);
      break;
    }
    // The superclass gets every event, so clicks and scrolling work as usual while no drag is
    // active.
    return super.dispatchTouchEvent(event);
  }

  protected int getStatusBarHeight(Activity activity)
  {
    Rect frame = new Rect();
    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
    // frame.top is how far the visible part of the window starts below the top of the screen.
    return frame.top;
  }

  protected int getStatusBar()
  {
    try
    {
      // Looks up the framework's internal status_bar_height resource id by reflection and converts
      // it to pixels. Any failure is printed and gives 0.
      Class dimenClass = Class.forName("com.android.internal.R$dimen");
      int i = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimenClass.newInstance()).toString());
      return getResources().getDimensionPixelSize(i);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return 0;
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // Example: 500 px available, columnWidth 100 and spacing 20. k starts at 5, where 4*20 + 500 =
    // 580 is too wide; k = 4 needs 60 + 400 = 460, which fits, so the grid gets 4 columns. Without
    // a columnWidth the count is 2, and if the width holds no whole column it is 1. The result is
    // stored only in this field and is worked out once, because numColumns is no longer -1
    // afterwards.
    if (this.numColumns == -1)
    {
      int j;
      if (this.columnWidth > 0)
      {
        int i = Math.max(View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight(), 0);
        int k = i / this.columnWidth;
        j = 1;
        if (k > 0)
        {
          // largest column count whose widths and spacing fit the available width
          for (; k != 1; k--)
          {
            if ((k - 1) * this.horizontalSpacing + k * this.columnWidth <= i)
              break;
          }
          j = k;
        }
      }
      else
      {
        j = 2;
      }
      this.numColumns = j;
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // Outside a drag, or once the overlay is gone, touches behave as in a normal GridView.
    if ((!this.isDragging) || (this.dragImageView == null))
      return super.onTouchEvent(event);
    switch (event.getAction())
    {
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:
      // On release or cancel, show the cell at downPosition again and clear the selection with -1.
      View view = getChildAt(this.downPosition - getFirstVisiblePosition());
      if (view != null)
        view.setVisibility(View.VISIBLE);
      this.reorderListener.onItemSelected(-1);
      if (this.dragImageView != null)
      {
        this.windowManager.removeView(this.dragImageView);
        this.dragImageView = null;
      }
      this.isDragging = false;
      break;
    case MotionEvent.ACTION_MOVE:
      this.moveX = ((int)event.getX());
      this.moveY = ((int)event.getY());
      int i = this.moveX;
      int j = this.moveY;
      // Uses the same placement as createDragImage but with the current touch point, so the
      // overlay follows the finger.
      this.dragLayoutParams.x = (i - this.pointOffsetX + this.rawOffsetX);
      this.dragLayoutParams.y = (j - this.pointOffsetY + this.rawOffsetY - this.statusBarHeight);
      this.windowManager.updateViewLayout(this.dragImageView, this.dragLayoutParams);
      int k = pointToPosition(i, j);
      // When the finger is over another cell, the adapter swaps downPosition with k and marks k as
      // selected. A pre-draw listener then starts the reorder animation once the new layout is
      // ready to draw.
      if ((k != this.downPosition) && (k != -1) && (this.swapEnabled))
      {
        this.reorderListener.onItemSwapped(this.downPosition, k);
        this.reorderListener.onItemSelected(k);
        ViewTreeObserver observer = getViewTreeObserver();
        observer.addOnPreDrawListener(new ReorderAnimStarter(this, observer, k));
      }
      // Removing the runnable before posting it keeps a single scrolling chain running, however
      // many move events arrive.
      this.handler.removeCallbacks(this.scrollRunnable);
      this.handler.post(this.scrollRunnable);
      break;
    }
    // While a drag is under way every event is consumed here, so the superclass neither scrolls
    // nor clicks under the finger.
    return true;
  }

  @Override
  public void setAdapter(ListAdapter adapter)
  {
    super.setAdapter(adapter);
    // Swaps and selection changes during a drag go through the adapter, so it must implement
    // ReorderListener.
    if (!(adapter instanceof ReorderListener))
      throw new IllegalStateException("the adapter must be implements DragGridAdapter");
    this.reorderListener = ((ReorderListener)adapter);
  }

  @Override
  public void setColumnWidth(int columnWidth)
  {
    super.setColumnWidth(columnWidth);
    // Kept for the column calculation in onMeasure.
    this.columnWidth = columnWidth;
  }

  public void setDragResponseMS(long ms)
  {
    this.dragResponseMs = ms;
  }

  @Override
  public void setHorizontalSpacing(int horizontalSpacing)
  {
    super.setHorizontalSpacing(horizontalSpacing);
    // Kept for the column calculation in onMeasure.
    this.horizontalSpacing = horizontalSpacing;
  }

  @Override
  public void setNumColumns(int numColumns)
  {
    super.setNumColumns(numColumns);
    this.numColumnsSet = true;
    // Passing -1 here still lets onMeasure compute the count, because onMeasure tests this value
    // and not the flag.
    this.numColumns = numColumns;
  }
}
