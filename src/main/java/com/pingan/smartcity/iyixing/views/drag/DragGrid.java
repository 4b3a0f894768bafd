/*
 * Lets a user long-press a grid cell and drag a floating snapshot of it while the cells in between
 * slide over with animations. On a press with dragging enabled, onInterceptTouchEvent records the
 * touch point and, if canMove, installs a long-click listener. That listener turns on the host's
 * edit mode, snapshots the cell and calls builderDragView to show the snapshot as its own window.
 * onTouchEvent then moves that window with the finger, animates the cells in between, and on
 * release removes it and rebinds the adapter. dragPosition, downPosition and the offset fields
 * carry state from the long click into the touch handler.
 */
package com.pingan.smartcity.iyixing.views.drag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.fragments.NewAllFragment;

import f.r.a.a.j.citygrid.CityModuleHost;
import f.r.a.a.j.citygrid.CityGridAdapter;
import app.core.ui.base.widget.citygrid.DragAnimationListener;

/**
 * Function: 通过动画效果实现GridView拖动效果
 */
public class DragGrid extends GridView {

	public boolean dragEnabled = false; //拖动功能是否启用
	public boolean canMove = false; //是否可以拖动，不是每个grid都可以拖动的

	public View dragView = null; // 点击拖动相对应的view
	/**操作表示窗口的变量**/
	public WindowManager windowManager = null;
	public WindowManager.LayoutParams dragParams = null;

	public int numColumns = 4; //默认一行4列
	public int dragPosition;  //当前拖拽的position
	public int dragOffsetX;  //后面两个属性是表明手指拖拽的位置在当前选中的item内的具体位置，点拖拽item的左上角的偏移量
	public int dragOffsetY;

	public int startOffsetX;  //拖拽开始时候，点拖拽item的左上角的偏移量
	public int startOffsetY;

	/**手指按下时的位置**/
	public int downX;
	public int downY;

	public int itemHeight;   // 每个格子的高和宽
	public int itemWidth;

	public int cellHeight;   // 计算移动偏移量时附加的高和宽
	public int cellWidth;


	public double dragScale = 1.0;   /**想要把dragView设置成多大，设成1.0则代表充满格子**/

	public boolean moved = false; //为true时不再移动其它格子

	/**拖动进行时，手指正移向的那个位置**/
	public int dropPosition;

	public int itemCount;  //grid中item的总数量
	public int remainderCount;  //不能容纳成行的数量（最后一行能遮住的item个数）

	public int animPosition;  //对拖动位置和新拖动位置间的格子进行操作时
	public int downPosition; // down下去时的position
	public Vibrator vibrator; // 震动
	public ViewGroup dragItemView; // 拖动的view
	public String lastAnimationText;

	public DragGrid(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DragGrid(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Both values read the same dimension; they are the extra pixels added to an item's width or
	 * height when a cell slides by one slot.
	 */
	public void init(Context context) {
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		//初始化格子较小值
		cellWidth = context.getResources().getDimensionPixelSize(2131099908);
		cellHeight = context.getResources().getDimensionPixelSize(2131099908);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && dragEnabled) {
			ev.getX();
			ev.getY();
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			// The long-click listener gets a copy of this down event, because the framework may
			// reuse the original after dispatch; installing it again on each press keeps that copy
			// current.
			if (canMove)
				setOnItemClickListener(MotionEvent.obtain(ev));
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度不受限制，展开显示全部item
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// MeasureSpec keeps its mode in the top two bits, so the size is shifted down to fit;
		// AT_MOST with this size lets the grid grow to the full height of all rows.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Unless dragging is enabled, a floating view exists and the start position is valid, the
		// event goes to GridView unchanged.
		if (!dragEnabled || dragView == null || dragPosition == AdapterView.INVALID_POSITION)
			return super.onTouchEvent(ev);

		boolean handled = super.onTouchEvent(ev);
		int x = (int) ev.getX();
		int y = (int) ev.getY();

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			break;

		case MotionEvent.ACTION_MOVE:
			// When canMove is false, this case falls through into the release case, whose own
			// canMove check then does nothing.
			if (canMove) {
				//手指滑动拖动图标
				int moveX = (int) ev.getRawX();
				int moveY = (int) ev.getRawY();
				//1.让拖动的view跟着手指一起移动
				if (dragView != null) {
					dragParams.alpha = 0.6f;
					// The window uses screen coordinates, so raw coordinates are used, minus the
					// finger's offset inside the cell; with dragOffsetX 30 and a raw x of 500, the
					// snapshot's left edge goes to 470.
					dragParams.x = moveX - dragOffsetX;
					dragParams.y = moveY - dragOffsetY;
					//不需要移除imageView再重建，直接更新视图，性能会更好
					windowManager.updateViewLayout(dragView, dragParams);
				}

				//2.让gridView中其它数据向后移动
				if (!moved) {
					int tempPosition = pointToPosition(x, y);
					if (tempPosition < 0 || tempPosition == AdapterView.INVALID_POSITION
							|| tempPosition == dragPosition) {
						break;
					}

					dropPosition = tempPosition;

					// After this line dragPosition equals downPosition, so the next expression
					// always yields dropPosition minus dragPosition.
					dragPosition = (dragPosition == downPosition) ? dragPosition : downPosition;

					int offset = (dragPosition != downPosition) && (dragPosition == dropPosition) ? 0
							: dropPosition - dragPosition;

					if (offset != 0) {
						int count = Math.abs(offset);
						// Adapter positions are used as child indexes here, which holds only while
						// the first visible position is 0.
						ViewGroup dragViewChild = (ViewGroup) getChildAt(dragPosition);
						dragViewChild.setVisibility(View.INVISIBLE);

						// Steps are in units of the cell's own size because the animation is
						// RELATIVE_TO_SELF; an item 200 px wide with cellWidth 20 gives 1.1, so
						// one step moves 220 px.
						float doffsetX =(float) cellWidth / (float) itemWidth + 1;
						float doffsetY= (float) cellHeight / (float) itemHeight + 1;

						// 依次移动拖动位置与目标位置之间的格子
						for (int i = 0; i < count; i++) {  
							float startOffsetX = 0;
							float startOffsetY = 0;

							// 向右移动，或者向下移动
							if (offset > 0) {
								animPosition = dragPosition + i + 1;
								// Cells after the dragged one each move back one slot, and a cell
								// that starts a new row moves 3 steps right and one up, to the end
								// of the row above, as laid out for 4 columns. Dragging 2 to 5
								// moves 3 left, moves 4 to the end of row 0, and moves 5 left.
								if (((dragPosition) / numColumns) != (animPosition / numColumns)
										&& ((animPosition) % 4) == 0) {
									//跨行：移到上一行末尾
									startOffsetX = doffsetX * 3;
									startOffsetY -= doffsetY;
								} else {
									startOffsetX = -doffsetX;  //向左移动一格
								}
							} else {  //向左移动
								animPosition = dragPosition - i - 1;
								// Cells before the dragged one move forward one slot; a cell that
								// ends a row, where (animPosition + 1) % 4 is 0, moves to the
								// start of the next row.
								if ((dragPosition / numColumns) != (animPosition / numColumns)
										&& ((animPosition + 1) % 4) == 0) {
									//跨行：移到下一行开头
									startOffsetX = -(doffsetX * 3);
									startOffsetY += doffsetY;
								} else {
									startOffsetX = doffsetX;  //向右移动一格
								}
							}

							ViewGroup moveView = (ViewGroup) getChildAt(animPosition);
							TranslateAnimation animation = new TranslateAnimation(
									Animation.RELATIVE_TO_SELF, 0.0f,
									Animation.RELATIVE_TO_SELF, startOffsetX,
									Animation.RELATIVE_TO_SELF, 0.0f,
									Animation.RELATIVE_TO_SELF, startOffsetY);
							animation.setFillAfter(true);
							animation.setDuration(300);
							moveView.startAnimation(animation);
							if(animPosition == dropPosition){
								lastAnimationText = animation.toString();
							}
							animation.setAnimationListener(new DragAnimationListener(this));
						}

					}
				}
				pointToPosition(x, y);
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if(canMove){
					//drag stop
					if (dragView != null) {
						// Removing the floating window and nulling dragView sends later events
						// down the plain GridView path.
						windowManager.removeView(dragView);
						dragView = null;
					}
					dropPosition = pointToPosition(x, y);

					((CityGridAdapter) getAdapter()).notifyDataSetChanged();
					this.requestDisallowInterceptTouchEvent(false);
				}
				break;
			default:
				break;
		}

		return handled;
	}

	public void setCanMove(boolean canMove) {
		this.canMove = canMove;
	}

	public void setDragable(boolean enabled) {
		this.dragEnabled = enabled;
	}

	public void setOnItemClickListener(final MotionEvent ev) {
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				//只有用户类型为"0"时才能编辑首页模块
				if(!"0".equals(ZjsyApplication.instance.getUserType2())){
					// For any user type other than "0", the long press is consumed without
					// starting a drag.
					return true;
				}
				//进入编辑状态
				CityModuleHost cityModuleHost = ((CityGridAdapter)getAdapter()).cityHost;
				boolean isEditable = cityModuleHost.editMode;
				// Edit mode is turned on once for all modules: each non-null adapter in the host's
				// array gets the flag and rebinds.
				if (!isEditable){
					new NewAllFragment();
					NewAllFragment.showExpandedPanel();
					cityModuleHost.editMode = true;
					//变更标志位，改变视图
					for (int i=0; i< cityModuleHost.modules.size(); i++){
						if (cityModuleHost.adapters[i]!=null){
							cityModuleHost.adapters[i].editMode=cityModuleHost.editMode;
							cityModuleHost.adapters[i].notifyDataSetChanged();
						}
					}
				}

				int x = (int) ev.getX();
				int y = (int) ev.getY();
				downPosition = position;
				dragPosition = position;
				ViewGroup layout = (ViewGroup) getChildAt(dragPosition
						- getFirstVisiblePosition());

				RelativeLayout subLayout = (RelativeLayout) layout.findViewById(R.id.cell_item_layout);
				//将选中项目设置成选中状态
				subLayout.setSelected(true);
				subLayout.setEnabled(false);
				//获取宽高--->点击的项目个数、列数、行数
				itemHeight = layout.getHeight();
				itemWidth = layout.getWidth();
				itemCount = getCount();

				int rowCount = itemCount / numColumns;
				remainderCount = itemCount % numColumns;

				if (dragPosition != AdapterView.INVALID_POSITION) {
					//getLeft 当前点击item的左侧是grid的左侧，getTop同理
					dragOffsetX = downX - layout.getLeft();
					dragOffsetY = downY - layout.getTop();

					startOffsetX = (int) (ev.getRawX() - x);
					startOffsetY = (int) (ev.getRawY() - y);

					dragItemView = layout;

					// Rebuilding the drawing cache before reading it makes the snapshot show the
					// cell as it is now, including the selected state just set.
					layout.destroyDrawingCache();
					layout.setDrawingCacheEnabled(true);
					Bitmap bm = Bitmap.createBitmap(layout.getDrawingCache());
					vibrator.vibrate(50);
					builderDragView(bm, (int) ev.getRawX(), (int) ev.getRawY());
					layout.setVisibility(View.INVISIBLE);
					moved = false;
					// Ancestors stop intercepting so the following moves reach this grid; the
					// release case undoes this.
					requestDisallowInterceptTouchEvent(true);
				}

				return true;
			}
		});
	}

	/**
	 * 用视图新建一个拖动view
	 * 
	 * @param bitmap
	 * @param x
	 * @param y
	 */
	protected void builderDragView(Bitmap bitmap, int x, int y) {
		if (dragView != null) {
			windowManager.removeView(dragView);
			dragView = null;
		}

		dragParams = new WindowManager.LayoutParams();
		dragParams.gravity = Gravity.TOP | Gravity.LEFT;
		dragParams.x = x - dragOffsetX;
		dragParams.y = y - dragOffsetY;
		dragParams.width = (int) (dragScale * bitmap.getWidth());
		dragParams.height = (int) (dragScale * bitmap.getHeight());
		// The window takes neither focus nor touches, so the finger's events keep reaching the
		// grid; FLAG_LAYOUT_IN_SCREEN makes x and y screen coordinates, matching getRawX and
		// getRawY.
		dragParams.flags = 
				  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				;	
		dragParams.format = PixelFormat.TRANSLUCENT;
		dragParams.windowAnimations = 0;

        ImageView iv = new ImageView(getContext());
		iv.setImageBitmap(bitmap);
        // windowManager is first set here; the touch handler reaches updateViewLayout only after a
        // drag view exists, which its dragView check ensures.
        windowManager = (WindowManager) getContext().getSystemService(
		    Context.WINDOW_SERVICE);
		windowManager.addView(iv, dragParams);
		dragView = iv;
	}
}
