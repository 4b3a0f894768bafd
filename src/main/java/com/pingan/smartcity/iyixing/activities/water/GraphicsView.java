/*
 * Draws date-labelled charts for five kinds of series held in a GraphicsEntity: filled line charts
 * for water, electricity and block data, a point-and-stem chart for gas data, and paired low/high
 * lines for linear data. setGraphicsEntity stores the entity, derives maxValue from its series and
 * sets needsUpdate. The next draw then widens the view's layout to two columns per point and
 * paints the series chosen by getGrapType. Every series is laid out right to left, so list element
 * 0 sits in the rightmost slot, and onSizeChanged scrolls the attached HorizontalScrollView toward
 * that end. Values map to y through maxValue, minValue, topPadding and bottomMargin against the
 * parent's height.
 */
package com.pingan.smartcity.iyixing.activities.water;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.pingan.smartcity.iyixing.model.main.city.water.BlockDataEntity;
import com.pingan.smartcity.iyixing.model.main.city.water.GrapDataEntity;
import com.pingan.smartcity.iyixing.model.main.city.water.GraphicsEntity;
import com.pingan.smartcity.iyixing.model.main.city.water.LinearDataEntity;

import app.util2.TextHelper;

import java.util.List;

public class GraphicsView extends ImageView {

	/**
	 * Chart data and styling; while it is null, draw paints only the view's own background and
	 * image.
	 */
	public GraphicsEntity graphicsEntity;
	/**
	 * Upper end of the value range; setGraphicsEntity may replace it, and every y mapping divides
	 * by maxValue - minValue.
	 */
	public double maxValue = 100;
	public double minValue = 0;
	/**
	 * draw sets columnWidth = viewportWidth / columnCount, and each point spans two columns, so
	 * with 10 columns five points fill one viewport.
	 */
	public int columnCount = 10;
	/**
	 * Width of the grandparent view, cached by draw so that a resize triggers a new layout width.
	 */
	public int viewportWidth;
	public int columnWidth;
	public HorizontalScrollView scrollView;
	/**
	 * Makes the next draw recompute sizes and layout width even when the ancestors' sizes are
	 * unchanged; setGraphicsEntity sets it and draw clears it.
	 */
	public boolean needsUpdate = false;
	/**
	 * Height of the parent view, cached in draw; every y position and the baseline derive from it.
	 */
	public int parentHeight;
	/**
	 * Used only for water, electricity and gas data, where maxValue becomes largest value / 0.67,
	 * so the largest point lands about two thirds up the plot area.
	 */
	public double scaleRatio = 0.67;
	/**
	 * Pixel gap below the chart baseline, read from a dimension resource at construction; date
	 * labels are drawn inside it.
	 */
	public int bottomMargin = getResources().getDimensionPixelSize(2131099847);
	/**
	 * Pixels kept above the highest possible point (value equal to maxValue), leaving room for
	 * value labels.
	 */
	public int topPadding = 20;

	public GraphicsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GraphicsView(Context context) {
		super(context);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Asking for an offset of the full view width goes past the content; HorizontalScrollView
		// clamps it to its maximum, so the right end, where element 0 is drawn, comes into view.
		if (scrollView != null) {
			scrollView.scrollTo(getWidth(), scrollView.getScrollY());
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Draws one linear entry at column index: a green low point, a red high point, their value
	 * labels, the date and the baseline, plus segments to neighbouring columns. A value of zero or
	 * less is treated as absent and gets no circle, label or segment end.
	 */
	public final void drawLinearEntity(Canvas canvas, int index, LinearDataEntity linearDataEntity) {
		
		// x centre of this column; neighbours and labels use the same call with their own column,
		// so they line up.
		int cx = TextHelper.multiplyAdd(index, columnWidth, 2, columnWidth);
		double high = maxValue - minValue;
		int maxHight = parentHeight - bottomMargin - 3;
		int clientHeight = maxHight - topPadding;
		// Maps low value to y. Example: parentHeight 400, bottomMargin 40, topPadding 20 give
		// clientHeight 337; value 50 with range 0–100 gives cyLow 168.5 and cyl = 20 + 168 = 188.
		double cyLow = clientHeight*((double)(linearDataEntity.getLowValue()-minValue)/high);
		int cyl = topPadding+(int)(clientHeight -cyLow) ;
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Converts the column back to a list position: column index-1 holds element reIndex+1 and
		// column index+1 holds element reIndex-1.
		int reIndex = graphicsEntity.getLinearData().size() - index - 1;
		double cyHeigh = clientHeight*((double)(linearDataEntity.getHeighValue()-minValue)/high);
		int cyh = topPadding+(int)(clientHeight -cyHeigh);
		
		// Only even columns draw segments, each to both neighbours, so every adjacent pair is
		// joined once: with five entries, columns 0, 2 and 4 draw 0–1, 1–2, 2–3 and 3–4.
		if (index % 2 == 0) {
			int lastIndex = index - 1;

			// Column 0 has no left neighbour; this guard also keeps reIndex + 1 inside the list.
			if (lastIndex >= 0) {
				
				// The check looks only at the neighbour's value; the segment starts at this
				// column's low y either way.
				if (graphicsEntity.getLinearData().get(reIndex + 1).getLowValue() > 0) {
					int lastX = TextHelper.multiplyAdd(lastIndex, columnWidth, 2, columnWidth);
					double cyLow1 = clientHeight*((double)(graphicsEntity.getLinearData().get(reIndex + 1).getLowValue()-minValue)/high);
					int lastY = topPadding+(int)(clientHeight -cyLow1) ;
					paint.setColor(graphicsEntity.getBloodpressuregreenColor());
					paint.setStrokeWidth(3);
					// The neighbour's circle is painted after the line so it covers the line end;
					// border circle then smaller centre circle give a ring.
					canvas.drawLine(cx, cyl, lastX, lastY, paint);
					
					paint.setColor(graphicsEntity.getBloodCircleBorderColor());
					canvas.drawCircle(lastX, lastY, graphicsEntity.getBloodCircleWidth(), paint);
					
					paint.setColor(graphicsEntity.getBloodpressuregreenColor());
					canvas.drawCircle(lastX, lastY, graphicsEntity.getBloodCircleCenterWidth(), paint);
				}

				if (graphicsEntity.getLinearData().get(reIndex + 1).getHeighValue() > 0) {
					int lastX = TextHelper.multiplyAdd(lastIndex, columnWidth, 2, columnWidth);
					double cyHeigh1 = clientHeight*((double)(graphicsEntity.getLinearData().get(reIndex + 1).getHeighValue()-minValue)/high);
					int lastY = topPadding+(int)(clientHeight -cyHeigh1) ;
					paint.setColor(graphicsEntity.getBloodpressureredColor());
					paint.setStrokeWidth(3);
					canvas.drawLine(cx, cyh, lastX, lastY, paint);
					
					paint.setColor(graphicsEntity.getBloodCircleBorderColor());
					canvas.drawCircle(lastX, lastY, graphicsEntity.getBloodCircleWidth(), paint);
					paint.setColor(graphicsEntity.getBloodpressureredColor());
					canvas.drawCircle(lastX, lastY, graphicsEntity.getBloodCircleCenterWidth(), paint);
				}
			}

			int nextIndex = index + 1;
			// Right-hand neighbour exists only below the last column; the guard keeps reIndex - 1
			// at or above 0.
			if (nextIndex <= graphicsEntity.getLinearData().size() - 1) {

				if (graphicsEntity.getLinearData().get(reIndex - 1).getLowValue() > 0) {
					int nextX = TextHelper.multiplyAdd(nextIndex, columnWidth, 2, columnWidth);
					double cyLow1 = clientHeight*((double)(graphicsEntity.getLinearData().get(reIndex - 1).getLowValue()-minValue)/high);
					int nextY = topPadding+(int)(clientHeight-cyLow1) ;
					paint.setColor(graphicsEntity.getBloodpressuregreenColor());
					paint.setStrokeWidth(3);
					canvas.drawLine(cx, cyl, nextX, nextY, paint);
					
					paint.setColor(graphicsEntity.getBloodCircleBorderColor());
					canvas.drawCircle(nextX, nextY, graphicsEntity.getBloodCircleWidth(), paint);
					
					paint.setColor(graphicsEntity.getBloodpressuregreenColor());
					canvas.drawCircle(nextX, nextY, graphicsEntity.getBloodCircleCenterWidth(), paint);
				}

				if (graphicsEntity.getLinearData().get(reIndex - 1).getHeighValue() > 0) {
					int nextX = TextHelper.multiplyAdd(nextIndex, columnWidth, 2, columnWidth);
					double cyHeigh1 = clientHeight*((double)(graphicsEntity.getLinearData().get(reIndex - 1).getHeighValue()-minValue)/high);
					int nextY = topPadding+(int)(clientHeight-cyHeigh1) ;
					paint.setColor(graphicsEntity.getBloodpressureredColor());
					paint.setStrokeWidth(3);
					canvas.drawLine(cx, cyh, nextX, nextY, paint);
					
					paint.setColor(graphicsEntity.getBloodCircleBorderColor());
					canvas.drawCircle(nextX, nextY, graphicsEntity.getBloodCircleWidth(), paint);
					paint.setColor(graphicsEntity.getBloodpressureredColor());
					canvas.drawCircle(nextX, nextY, graphicsEntity.getBloodCircleCenterWidth(), paint);
				}
			}
		}
		// This column's own circles come after all segments so they sit on top of the line ends.
		if (linearDataEntity.getLowValue() > 0) {
			paint.setColor(graphicsEntity.getBloodCircleBorderColor());
			canvas.drawCircle(cx ,cyl , graphicsEntity.getBloodCircleWidth(), paint);
			
			paint.setColor(graphicsEntity.getBloodpressuregreenColor());
			canvas.drawCircle(cx ,cyl , graphicsEntity.getBloodCircleCenterWidth(), paint);
		}

		if (linearDataEntity.getHeighValue() > 0) {
			paint.setColor(graphicsEntity.getBloodCircleBorderColor());
			canvas.drawCircle(cx ,cyh , graphicsEntity.getBloodCircleWidth(), paint);
			paint.setColor(graphicsEntity.getBloodpressureredColor());
			canvas.drawCircle(cx ,cyh , graphicsEntity.getBloodCircleCenterWidth(), paint);
		}
		

		
		// Low value text baseline sits 26 px below its point, and the high value text 16 px above
		// its point, keeping the two labels apart.
		if (linearDataEntity.getLowValue() > 0) {
			paint.setColor(graphicsEntity.getValueTextColor());
			paint.setTextSize(graphicsEntity.getValueTextSize());
			paint.setColor(graphicsEntity.getBloodpressuregreenColor());
			canvas.drawText("" + linearDataEntity.getLowValue(), TextHelper.multiplyAdd(index, columnWidth, 2, columnWidth)
					- paint.measureText("" + linearDataEntity.getLowValue()) / 2, cyl+26, paint);
		}

		if (linearDataEntity.getHeighValue() > 0) {
			paint.setColor(graphicsEntity.getValueTextColor());
			paint.setTextSize(graphicsEntity.getValueTextSize());
			paint.setColor(graphicsEntity.getBloodpressureredColor());
			canvas.drawText("" + linearDataEntity.getHeighValue(), TextHelper.multiplyAdd(index, columnWidth, 2, columnWidth)
					- paint.measureText("" + linearDataEntity.getHeighValue()) / 2, cyh-16, paint);
		}
		paint.setColor(graphicsEntity.getLabelTextColor());
		paint.setTextSize(graphicsEntity.getLabelTextSize());

		// Date centred under the column by subtracting half its measured width; baseline
		// labelTextSize below the chart bottom.
		canvas.drawText(linearDataEntity.getDate(), TextHelper.multiplyAdd(index, columnWidth, 2, columnWidth)
				- paint.measureText(linearDataEntity.getDate()) / 2, parentHeight - bottomMargin + graphicsEntity.getLabelTextSize(), paint);
		paint.setColor(graphicsEntity.getBorderColor());
		// 2-px baseline across the whole view width, repainted by every entry.
		Rect lineRect = new Rect(0, parentHeight - bottomMargin - 2, getWidth(), parentHeight - bottomMargin);
		canvas.drawRect(lineRect, paint);
	}
	@Override
	public void draw(Canvas canvas) {
		// Paints background and image first; the chart is drawn over them.
		super.draw(canvas);
		// Recomputes only when flagged or when the grandparent width or parent height differs from
		// the cached values; the casts need both ancestors to be Views.
		if (!needsUpdate && viewportWidth == ((View) getParent().getParent()).getWidth()
				&& parentHeight == ((View) getParent()).getHeight()) {

		} else {
			needsUpdate = false;
			viewportWidth = ((View) getParent().getParent()).getWidth();
			parentHeight = ((View) getParent()).getHeight();
			// Example: viewport 720 px / 10 columns gives columnWidth 72.
			columnWidth = viewportWidth / columnCount;

			if (graphicsEntity != null) {
				switch (graphicsEntity.getGrapType()) {
				case GraphicsEntity.TYPE_WATERVIEW: {
					if (getLayoutParams() != null) {
						// Layout width is points × 2 × columnWidth but never less than the
						// viewport. Example with columnWidth 72 and viewport 720: 12 points give
						// 1728, 3 points give 432, which is raised to 720.
						if (graphicsEntity.getWaterData().size() * columnWidth * 2 < viewportWidth) {
							getLayoutParams().width = viewportWidth;
						} else {
							getLayoutParams().width = graphicsEntity.getWaterData().size() * columnWidth * 2;
						}
					}
					break;
				}
				case GraphicsEntity.TYPE_ELECTRONICVIEW: {
					if (getLayoutParams() != null) {
						if (graphicsEntity.getElecData().size() * columnWidth * 2 < viewportWidth) {
							getLayoutParams().width = viewportWidth;
						} else {
							getLayoutParams().width = graphicsEntity.getElecData().size() * columnWidth * 2;
						}
					}
					break;
				}
				case GraphicsEntity.TYPE_GASVIEW: {
					if (getLayoutParams() != null) {
						if (graphicsEntity.getGasData().size() * columnWidth * 2 < viewportWidth) {
							getLayoutParams().width = viewportWidth;
						} else {
							getLayoutParams().width = graphicsEntity.getGasData().size() * columnWidth * 2;
						}
					}
					break;
				}
				case GraphicsEntity.TYPE_LINEARVIEW: {
					if (getLayoutParams() != null) {
						if (graphicsEntity.getLinearData().size() * columnWidth * 2 < viewportWidth) {
							getLayoutParams().width = viewportWidth;
						} else {
							getLayoutParams().width = graphicsEntity.getLinearData().size() * columnWidth * 2;
						}
					}
					break;
				}
				case GraphicsEntity.TYPE_BLOCKVIEW: {
					if (getLayoutParams() != null) {
						
							int clientWidth = columnWidth * 2 * graphicsEntity.getBlockData().size();
							if (clientWidth < viewportWidth) {
								clientWidth = viewportWidth;
							} 
							getLayoutParams().width = clientWidth;
						
					}
				}
				}
				// Applies the new layout width, so the scroll view can scroll across all points;
				// runs only when an entity is set.
				requestLayout();
			}

		}
		if (graphicsEntity != null) {
			switch (graphicsEntity.getGrapType()) {
			case GraphicsEntity.TYPE_WATERVIEW: {
				List<GrapDataEntity> list = graphicsEntity.getWaterData();
				// A null list returns here, before the closing super.draw call.
				if(list==null)
					return;
				// Path for the filled area under the curve.
				Path path = new Path();
				Paint paint = new Paint();
				paint.setStyle(Style.FILL);
				paint.setAntiAlias(true);
				int cx =  0;
				int cy = 0;
				double high = maxValue-minValue;
				int maxHight = parentHeight - bottomMargin - 3;
				int clientHeight = maxHight - topPadding;
				// Walks from element 0 (rightmost) leftward. This mapping divides the value by the
				// range without subtracting minValue, so it matches drawLinearEntity only when
				// minValue is 0. Example: clientHeight 337, value 67, maxValue 100 give ly 225.79
				// and cy = 20 + 111 = 131.
				for (int i = 0; i < list.size(); i++) {
					 double ly = clientHeight*((double)list.get(i).getValue()/high);
					cy =  topPadding+(int)(clientHeight -ly);
					int revIndex = list.size() - 1 - i;
					cx = TextHelper.multiplyAdd(revIndex, columnWidth, 2, columnWidth);
					if (i == 0)
						path.moveTo(cx, cy);
					else {
						
						if (i == list.size() - 1) {
							// The last, leftmost point is shifted 1.2 px right; the closing edge
							// drops from that same x.
							path.lineTo((float) (cx + 1.2), cy);
						} else {
							path.lineTo(cx, cy);
						}
					}
				}
				
					// From the leftmost point the path drops to the plot bottom, runs right to
					// element 0's column and closes back to the first point, enclosing the area
					// under the curve.
					path.lineTo((float) (cx+1.2),  topPadding+clientHeight);
					path.lineTo(TextHelper.multiplyAdd((list.size()-1), columnWidth, 2, columnWidth),  topPadding+clientHeight);
					path.close();
					paint.setColor(graphicsEntity.getWaterFillColor());
					canvas.drawPath(path, paint);
				
				// Joins elements i and i+1, which sit in adjacent columns; with three elements the
				// pairs are (0,1) and (1,2).
				for (int i = 0; i < list.size(); i++) {
					if(i+1<list.size()){
						 double ly = clientHeight*((double)list.get(i).getValue()/high);
						cy =  topPadding+(int)(clientHeight -ly);
						int revIndex = list.size() - 1 - i;
						cx = TextHelper.multiplyAdd(revIndex, columnWidth, 2, columnWidth);
						int nCx = list.size() - 1 - i-1;
						int nextX = TextHelper.multiplyAdd(nCx, columnWidth, 2, columnWidth);
						
						 // Same y mapping written as value × clientHeight / range, truncated after
						 // adding topPadding.
						 double ly1 = list.get(i+1).getValue()*clientHeight/high;
						int cy1 = (int)(topPadding+clientHeight -ly1);
						
						paint.setColor(graphicsEntity.getWaterDarkColor());
						paint.setStrokeWidth(2);
						// Two 2-px strokes, dark 3 px above the points and white 1 px above, give
						// an edged line over the fill.
						canvas.drawLine(nextX,cy1-3 ,  cx,cy-3, paint);
						
						paint.setStrokeWidth(2);
						paint.setColor(graphicsEntity.getWhiteColor());
						canvas.drawLine(nextX,cy1-1 ,  cx,cy-1, paint);
						
					}
					
				}
				
				// Per-point decorations, painted after the fill and lines so they stay on top.
				for (int i = 0; i < list.size(); i++) {
					GrapDataEntity entityVo = list.get(i);
					int revIndex = list.size() - i - 1;
					int cxCircel = TextHelper.multiplyAdd(revIndex, columnWidth, 2, columnWidth);
					double ly = clientHeight*((double)entityVo.getValue()/high);
					int cyCircel= topPadding+(int)(clientHeight -ly) ;
					Paint paints = new Paint();
					paints.setAntiAlias(true); 
					paints.setColor(Color.WHITE);
					
					     // 1-px-wide white stem from the point down to the bottom of the plot
					     // area.
					     RectF line = new RectF((float)(cxCircel-0.5), cyCircel , (float)(cxCircel+0.5), clientHeight+topPadding);
					     canvas.drawRect(line, paints);
				
					
					paints.setColor(graphicsEntity.getWhiteColor());
					// White outer circle then dark inner circle, both raised 3 px to match the
					// dark line.
					canvas.drawCircle(cxCircel,cyCircel-3, graphicsEntity.getBloodCircleWidth(), paints);
					paints.setColor(graphicsEntity.getWaterDarkColor());
					paints.setStyle(Style.FILL); // 充满
					canvas.drawCircle(cxCircel,cyCircel-3, graphicsEntity.getBloodCircleCenterWidth(), paints);

					// 时间文字
					paints.setColor(graphicsEntity.getLabelTextColor());
					paints.setTextSize(graphicsEntity.getLabelTextSize());

					canvas.drawText(entityVo.getDate(), TextHelper.multiplyAdd(revIndex, columnWidth, 2, columnWidth)
							- paints.measureText(entityVo.getDate()) / 2, parentHeight - bottomMargin + graphicsEntity.getLabelTextSize(),
							paints);
					paints.setColor(graphicsEntity.getValueTextColor());
					paints.setTextSize(graphicsEntity.getValueTextSize());
					// Value label with the 元 suffix, centred 12 px above the point.
					canvas.drawText(entityVo.getValue() + "元", TextHelper.multiplyAdd(revIndex, columnWidth, 2, columnWidth)
							- paints.measureText(entityVo.getValue() + "元") / 2, cyCircel-12, paints);
					paints.setColor(graphicsEntity.getBorderColor());
					// Baseline repainted once per point.
					Rect lineRect = new Rect(0, parentHeight - bottomMargin - 2, getWidth(), parentHeight - bottomMargin);
					canvas.drawRect(lineRect, paints);
				}

				break;
			}
			// Same steps as the water chart, including the water fill colour; only the list read
			// from the entity differs.
			case GraphicsEntity.TYPE_ELECTRONICVIEW: {
				List<GrapDataEntity> list = graphicsEntity.getElecData();
				if(list==null)
					return;
				Path path = new Path();
				Paint paint = new Paint();
				paint.setStyle(Style.FILL);
				paint.setAntiAlias(true);
				int cx =  0;
				int cy =  0;
				double high = maxValue-minValue;
				int maxHight = parentHeight - bottomMargin - 3;
				int clientHeight = maxHight - topPadding;
				for (int i = 0; i < list.size(); i++) {
					 double ly = clientHeight*((double)list.get(i).getValue()/high);
					cy =  topPadding+(int)(clientHeight -ly) ;
					int revIndex = list.size() - 1 - i;
					cx = TextHelper.multiplyAdd(revIndex, columnWidth, 2, columnWidth);
					if (i == 0)
						path.moveTo(cx, cy);
					else {
						if (i == list.size() - 1) {
							path.lineTo((float) (cx + 1.2), cy);
						} else {
							path.lineTo(cx, cy);
						}
					}
				}
				
				
					path.lineTo((float) (cx+1.2),  topPadding+clientHeight);
					path.lineTo(TextHelper.multiplyAdd((list.size()-1), columnWidth, 2, columnWidth),  topPadding+clientHeight);
					path.close();
					paint.setColor(graphicsEntity.getWaterFillColor());
					canvas.drawPath(path, paint);
			
				
				for (int i = 0; i < list.size(); i++) {
					if(i+1<list.size()){
						 double ly = clientHeight*((double)list.get(i).getValue()/high);
						cy =  topPadding+(int)(clientHeight -ly);
						int revIndex = list.size() - 1 - i;
						cx = TextHelper.multiplyAdd(revIndex, columnWidth, 2, columnWidth);
						int nCx = list.size() - 1 - i-1;
						int nextX = TextHelper.multiplyAdd(nCx, columnWidth, 2, columnWidth);
						 double ly1 = list.get(i+1).getValue()*clientHeight/high;
						
						int cy1 = (int)(topPadding+clientHeight -ly1);
						
						paint.setColor(graphicsEntity.getWaterDarkColor());
						paint.setStrokeWidth(2);
						canvas.drawLine(nextX,cy1-3 ,  cx,cy-3, paint);
						
						paint.setStrokeWidth(2);
						paint.setColor(graphicsEntity.getWhiteColor());
						canvas.drawLine(nextX,cy1-1 ,  cx,cy-1, paint);
						
					}
					
				}
				
				for (int i = 0; i < list.size(); i++) {
					GrapDataEntity entityVo = list.get(i);
					int revIndex = list.size() - i - 1;
					int cxCircel = TextHelper.multiplyAdd(revIndex, columnWidth, 2, columnWidth);
					double ly = clientHeight*((double)entityVo.getValue()/high);
					int cyCircel= topPadding+(int)(clientHeight -ly) ;
					Paint paints = new Paint();
					paints.setAntiAlias(true); 
					paints.setColor(Color.WHITE);
					
					     RectF line = new RectF((float)(cxCircel-0.5), cyCircel , (float)(cxCircel+0.5), clientHeight+topPadding);
					     canvas.drawRect(line, paints);
				
					
					paints.setColor(graphicsEntity.getWhiteColor());
					canvas.drawCircle(cxCircel,cyCircel-3, graphicsEntity.getBloodCircleWidth(), paints);
					paints.setColor(graphicsEntity.getWaterDarkColor());
					paints.setStyle(Style.FILL); // 充满
					canvas.drawCircle(cxCircel,cyCircel-3, graphicsEntity.getBloodCircleCenterWidth(), paints);

					// 时间文字
					paints.setColor(graphicsEntity.getLabelTextColor());
					paints.setTextSize(graphicsEntity.getLabelTextSize());

					canvas.drawText(entityVo.getDate(), TextHelper.multiplyAdd(revIndex, columnWidth, 2, columnWidth)
							- paints.measureText(entityVo.getDate()) / 2, parentHeight - bottomMargin + graphicsEntity.getLabelTextSize(),
							paints);
					paints.setColor(graphicsEntity.getValueTextColor());
					paints.setTextSize(graphicsEntity.getValueTextSize());
					canvas.drawText(entityVo.getValue() + "元", TextHelper.multiplyAdd(revIndex, columnWidth, 2, columnWidth)
							- paints.measureText(entityVo.getValue() + "元") / 2, cyCircel-12, paints);
					paints.setColor(graphicsEntity.getBorderColor());
					Rect lineRect = new Rect(0, parentHeight - bottomMargin - 2, getWidth(), parentHeight - bottomMargin);
					canvas.drawRect(lineRect, paints);
				}
				break;
			}
			case GraphicsEntity.TYPE_GASVIEW: {
				// Gas chart: a stem and ring per point, with segments between neighbouring
				// columns.
				List<GrapDataEntity> list = graphicsEntity.getGasData();
				if (list == null)
					return;
				for (int i = 0; i < list.size(); i++) {
					GrapDataEntity vo = list.get(i);
					int reIndex = list.size() - i - 1;
					// Column centre computed directly; with columnWidth 72, columns 0, 1, 2 sit at
					// x 36, 180, 324.
					int cx = columnWidth / 2 + reIndex * columnWidth * 2;
					graphicsEntity.getHistoGramAdjust();
					double high = maxValue - minValue;
					int maxHight = parentHeight - bottomMargin - 3;
					int clientHeight = maxHight - topPadding;
					int height = topPadding+clientHeight;
					// Point y = plot bottom - value × clientHeight / range, truncated to int.
					int maxGas = (int) (height - vo.getValue() * clientHeight / high);
					Paint paintCircle = new Paint();
					paintCircle.setAntiAlias(true);
					// Converts the column back to the list position i; the left neighbour column
					// holds element reverIndex + 1.
					int reverIndex = graphicsEntity.getGasData().size() - reIndex - 1;
					// Same even-column pairing as drawLinearEntity, but with no value check, so
					// each neighbour gets a line and ring whatever its value.
					if (reIndex % 2 == 0) {
						int last = reIndex - 1;
						if (last >= 0) {
							int rx = columnWidth / 2 + last * columnWidth * 2;
							int ry = (int) (height - graphicsEntity.getGasData().get(reverIndex + 1).getValue() * clientHeight / high);
							int cCircle = columnWidth / 2 + reIndex * columnWidth * 2;
							int colCircle = (int) (height - graphicsEntity.getGasData().get(reverIndex).getValue() * clientHeight / high);
							paintCircle.setColor(graphicsEntity.getGasColor());
							// paintCircle has its default stroke width, so these lines are
							// hairlines.
							canvas.drawLine(rx, ry, cCircle, colCircle, paintCircle);

							paintCircle.setColor(graphicsEntity.getGasColor());
							canvas.drawCircle(rx,ry, graphicsEntity.getGasCircleWidth(), paintCircle);

							paintCircle.setColor(Color.WHITE);
							// White circle at four fifths of the radius over the gas-coloured one
							// leaves a ring.
							canvas.drawCircle(rx, ry, graphicsEntity.getGasCircleWidth()*4/5, paintCircle);
						}
						int next = reIndex + 1;
						if (next <= graphicsEntity.getGasData().size() - 1) {
							
							int prevCircle = columnWidth / 2 + reIndex * columnWidth * 2;
							int prevHeight = (int) (height - graphicsEntity.getGasData().get(reverIndex).getValue() * clientHeight / high);
							int cCircle = columnWidth / 2 + next * columnWidth * 2;
							double value =graphicsEntity.getGasData().get(reverIndex-1).getValue();
							int colCircle = (int) (height - value * clientHeight / high);
							paintCircle.setColor(graphicsEntity.getGasColor());
							canvas.drawLine(prevCircle,prevHeight, cCircle, colCircle, paintCircle);

							paintCircle.setColor(graphicsEntity.getGasColor());
							canvas.drawCircle(cCircle, colCircle, graphicsEntity.getGasCircleWidth(), paintCircle);

							paintCircle.setColor(Color.WHITE);
							canvas.drawCircle(cCircle, colCircle, graphicsEntity.getGasCircleWidth()*4/5, paintCircle);
						}

					}
					// 2-px stem from the point to the plot bottom, drawn before the ring so the
					// ring covers its top.
					Rect line = new Rect(cx - 1, maxGas, cx + 1, height);
					paintCircle.setColor(graphicsEntity.getGasvLineColor());
					canvas.drawRect(line, paintCircle);

					paintCircle.setColor(graphicsEntity.getGasColor());
					canvas.drawCircle(cx, maxGas, graphicsEntity.getGasCircleWidth(), paintCircle);

					paintCircle.setColor(Color.WHITE);
					canvas.drawCircle(cx, maxGas, graphicsEntity.getGasCircleWidth()*4/5, paintCircle);

					paintCircle.setColor(graphicsEntity.getGasvLineColor());

					paintCircle.setColor(graphicsEntity.getLabelTextColor());
					paintCircle.setTextSize(graphicsEntity.getLabelTextSize());

					canvas.drawText(vo.getDate(), columnWidth / 2 + reIndex * columnWidth * 2
							- paintCircle.measureText(vo.getDate()) / 2,
							parentHeight - bottomMargin + graphicsEntity.getLabelTextSize(), paintCircle);

					paintCircle.setColor(graphicsEntity.getValueTextColor());
					paintCircle.setTextSize(graphicsEntity.getValueTextSize());
					// Value label with the 元 suffix, centred 12 px above the point.
					canvas.drawText(vo.getValue() + "元", columnWidth / 2 + reIndex * columnWidth * 2
							- paintCircle.measureText(vo.getValue() + "元") / 2, maxGas-12, paintCircle);
					// Baseline in the gas border colour, repainted for every point.
					paintCircle.setColor(graphicsEntity.getGasBorderColor());
					Rect lineRect = new Rect(0, parentHeight - bottomMargin - 2, getWidth(), parentHeight - bottomMargin);
					canvas.drawRect(lineRect, paintCircle);
				}
				break;
			}
			case GraphicsEntity.TYPE_LINEARVIEW: {
				List<LinearDataEntity> list = graphicsEntity.getLinearData();
				if (list == null)
					return;
				for (int i = 0; i < list.size(); i++) {
					LinearDataEntity linearDataEntity = list.get(i);
					// Passes the column, not the list position; drawLinearEntity converts back.
					drawLinearEntity(canvas, list.size() - i - 1, linearDataEntity);
				}
				break;
			}
			case GraphicsEntity.TYPE_BLOCKVIEW: {
				List<BlockDataEntity> list = graphicsEntity.getBlockData();
				// An empty or null list returns before the closing super.draw call.
				if (list == null || list.size() == 0)
					return;
				BlockDataEntity blockEntity = list.get(0);
				int pathColor = Color.WHITE;
				int circleColor = Color.WHITE;
				// Colours come from the first element's dataType only: 0 picks the BMI colours, 1
				// the temperature colours, anything else leaves both white.
				switch (blockEntity.getDataType()) {
				case 0: {
					pathColor = graphicsEntity.getBmiBackgroundColor();
					circleColor = graphicsEntity.getBmiPointColor();
					break;
				}
				case 1: {
					pathColor = graphicsEntity.getTempBackgroundColor();
					circleColor = graphicsEntity.getTempPointColor();
					break;
				}
				}

				Path path = new Path();
				Paint paint = new Paint();
				int cx =  0;
				int cy =  0;
				double high = maxValue-minValue;
				int maxHight = parentHeight - bottomMargin - 3;
				int clientHeight = maxHight - topPadding;
				// Same right-to-left path as the water chart, closed below in the block fill
				// colour.
				for (int i = 0; i < list.size(); i++) {
					 double ly = clientHeight*((double)list.get(i).getValue()/high);
					cy =  topPadding+(int)(clientHeight -ly) ;
					int revIndex = list.size() - 1 - i;
					cx = TextHelper.multiplyAdd(revIndex, columnWidth, 2, columnWidth);

					if (i == 0)
						path.moveTo(cx, cy);
					else {
						if (i == list.size() - 1) {
							path.lineTo((float) (cx + 1.2), cy);
						} else {
							path.lineTo(cx, cy);
						}
					}
				}

				// Always true here, since empty lists returned earlier.
				if (list.size() > 0) {
					path.lineTo((float) (cx+1.2),  topPadding+clientHeight);
					path.lineTo(TextHelper.multiplyAdd((list.size()-1), columnWidth, 2, columnWidth),  topPadding+clientHeight);
					path.close();
					paint.setColor(pathColor);
					paint.setStyle(Style.FILL); // 充满
					paint.setAntiAlias(true);
					canvas.drawPath(path, paint);

				}

				// Iterates columns directly and fetches element size - i - 1, which gives the same
				// placement as the other charts.
				for (int i = 0; i < list.size(); i++) {
					BlockDataEntity entityVo = list.get(list.size() - i - 1);
					int cxCircel = TextHelper.multiplyAdd(i, columnWidth, 2, columnWidth);
					
					
					double ly = clientHeight*((double)entityVo.getValue()/high);
					int cyCircel=topPadding+(int)(clientHeight -ly) ;
					// Border circle then centre circle in the type's point colour form each
					// marker.
					paint.setColor(graphicsEntity.getBloodCircleBorderColor());
					canvas.drawCircle(cxCircel, cyCircel, graphicsEntity.getBloodCircleWidth(), paint);
					paint.setColor(circleColor);
					paint.setStyle(Style.FILL); // 充满
					canvas.drawCircle(cxCircel, cyCircel, graphicsEntity.getBloodCircleCenterWidth(), paint);

					// 时间文字
					paint.setColor(graphicsEntity.getLabelTextColor());
					paint.setTextSize(graphicsEntity.getLabelTextSize());

					canvas.drawText(entityVo.getDate(), TextHelper.multiplyAdd(i, columnWidth, 2, columnWidth)
							- paint.measureText(entityVo.getDate()) / 2, parentHeight - bottomMargin + graphicsEntity.getLabelTextSize(), paint);
					paint.setColor(circleColor);
					paint.setTextSize(graphicsEntity.getValueTextSize());
					// Value label without a suffix, in the point colour, 12 px above the point.
					canvas.drawText(entityVo.getValue() + "", TextHelper.multiplyAdd(i, columnWidth, 2, columnWidth)
							- paint.measureText(entityVo.getValue() + "") / 2, cyCircel - 12, paint);
				}
				// Block baseline is drawn once, after all points.
				paint.setColor(graphicsEntity.getBorderColor());
				Rect lineRect = new Rect(0, parentHeight - bottomMargin - 2, getWidth(), parentHeight - bottomMargin);
				canvas.drawRect(lineRect, paint);
				break;
			}
			}
		}
		// Second super.draw paints the background and image again, this time over the chart.
		super.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch event schedules a redraw before the default ImageView handling, whose result
		// is returned.
		invalidate();
		return super.onTouchEvent(event);
	}

	public double getMaxValue() {
		return maxValue;
	}

	public double getMinValue() {
		return minValue;
	}

	public HorizontalScrollView getScrollView() {
		return scrollView;
	}

	/**
	 * Needs a non-null entity and a non-null list for its type; it replaces maxValue but leaves
	 * minValue.
	 */
	public void setGraphicsEntity(GraphicsEntity graphicsEntity) {
		this.graphicsEntity = graphicsEntity;
		// Starts at 0, so when no value is positive maxValue keeps its previous value.
		double largestValue = 0;
		switch (graphicsEntity.getGrapType()) {
		case GraphicsEntity.TYPE_WATERVIEW: {
			
			for (int i = 0; i < this.graphicsEntity.getWaterData().size(); i++) {
				double valus = this.graphicsEntity.getWaterData().get(i).getValue();
				if (largestValue < valus) {
					// Example: largest value 134 gives maxValue 200, putting that point at 0.67 of
					// the plot height.
					setMaxValue(valus/scaleRatio);
					largestValue = valus;
				}
			}
			break;
		}
		case GraphicsEntity.TYPE_ELECTRONICVIEW: {
			
			for (int i = 0; i < this.graphicsEntity.getElecData().size(); i++) {
				double valus = this.graphicsEntity.getElecData().get(i).getValue();
				if (largestValue < valus) {
					setMaxValue(valus/scaleRatio);
					largestValue = valus;
				}
			}
			break;
		}
		case GraphicsEntity.TYPE_GASVIEW: {
			for (int i = 0; i < this.graphicsEntity.getGasData().size(); i++) {
				double valus = this.graphicsEntity.getGasData().get(i).getValue();
				if (largestValue < valus) {
					setMaxValue(valus/scaleRatio);
					largestValue = valus;
				}
			}
			break;
		}
		case GraphicsEntity.TYPE_LINEARVIEW: {
			for (int i = 0; i < this.graphicsEntity.getLinearData().size(); i++) {
				double valus = this.graphicsEntity.getLinearData().get(i).getHeighValue();
				// Compared with the current maxValue, so the range only grows; with the default
				// 100, entries all below 100 leave the scale unchanged. No scaleRatio here, so the
				// largest value reaches the top.
				if (maxValue < valus) {
					setMaxValue(valus);
				}
			}
			break;
		}
		case GraphicsEntity.TYPE_BLOCKVIEW: {
			for (int i = 0; i < this.graphicsEntity.getBlockData().size(); i++) {
				double valus = this.graphicsEntity.getBlockData().get(i).getValue();
				// Same growing-only rule as the linear case, using each block value.
				if (maxValue < valus) {
					setMaxValue(valus);
				}
			}
			break;
		}
		}
		// The flag makes the next draw recompute the layout width; postInvalidate may be called
		// from a non-UI thread.
		needsUpdate = true;
		postInvalidate();
	}

	/**
	 * No repaint is requested; the new value shows on the next draw.
	 */
	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}

	/**
	 * Shifts the range for every chart, but only drawLinearEntity subtracts it from values.
	 */
	public void setMinValue(double minValue) {
		this.minValue = minValue;
	}

	/**
	 * The scroll view that onSizeChanged scrolls to its right end.
	 */
	public void setScrollView(HorizontalScrollView scrollView) {
		this.scrollView = scrollView;
	}
}
