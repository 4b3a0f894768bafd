/*
 * Draws an hourly forecast as a row of 140-pixel cards starting at x 140, with a smooth
 * temperature curve above them, a weather icon wherever the weather changes, and an hour label
 * under each card. setList must run first. It parses the beans into parallel arrays, finds the
 * temperature range, builds one LayoutInfo per hour and precomputes the curve Path and the paints.
 * setScroll then moves a 140-pixel marker along the row and picks the selected hour. onDraw paints
 * everything from this shared state and gives the selected hour its marker, icon, temperature and
 * name.
 */
package com.pingan.smartcity.iyixing.activities.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.model.main.city.weather.HourForecastBean;

import app.util2.TextHelper;
import app.util4.AppUtilsKt;
import app.web.IconResolver;
import app.weather.forecast.LayoutInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Today24HourView extends View {
    /**
     * Default only; setList overwrites it with the list size, and every loop and the scroll
     * mapping use it.
     */
    public int hourCount = 24;
    /**
     * Scroll range passed to setScroll; while it is 0 the marker stays at x 140 over the first
     * card.
     */
    public int scrollExtent = 0;
    public int scrollOffset = 0;
    public List<HourForecastBean> hourForecasts;
    public String[] weatherNames;
    public int[] temperatures;
    public int[] windSpeeds;
    /**
     * Icon resource ids per hour, where -1 marks an hour whose icon repeats the last shown one and
     * is therefore not drawn at its anchor.
     */
    public int[] weatherCodes;
    /**
     * Index of the hour under the marker, kept within 0..hourCount-1 by setScroll.
     */
    public int selectedIndex = 0;
    public Paint defaultPaint;
    public Paint cardPaint;
    public TextPaint timeTextPaint;
    public TextPaint tempTextPaint;
    /**
     * Temperature range mapped onto chartTop..chartBottom; setList keeps maxTemp greater than
     * minTemp so the mapping never divides by zero.
     */
    public int maxTemp = 0;
    public int minTemp = 0;
    public Path curve;
    public PathMeasure curveMeasure;
    /**
     * Fraction of the curve's length that onDraw strokes; 1 draws the whole curve.
     */
    public float pathProgress = 1;
    public Paint labelPaint;
    public Paint linePaint;
    public Paint dashPaint;
    /**
     * Scales neighbour differences into Bézier control points; 0 would turn the curve into
     * straight segments between anchors.
     */
    public float curveTension = 0.2F;
    public Rect headerRect;
    /**
     * Fixed measured size; cards occupy y 300..340 and the hour labels the 60-pixel band below, up
     * to viewHeight.
     */
    public int contentWidth = 3600;
    public int viewHeight = 400;
    /**
     * Y range for temperatures: the maximum maps to chartTop (85) and the minimum to chartBottom
     * (226), so warmer hours sit higher.
     */
    public int chartTop = 85;
    public int chartBottom = 226;
    /**
     * One entry per hour, in the same order as hourForecasts, filled by setList.
     */
    public List<LayoutInfo> hourCells;

    public Today24HourView(Context context) {
        this(context, (AttributeSet)null);
    }

    public Today24HourView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Today24HourView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the size computed by super with the fixed contentWidth by viewHeight, whatever
        // the parent's measure specs are.
        this.setMeasuredDimension(this.contentWidth, this.viewHeight);
    }

    /**
     * Maps the scroll position to the marker's left edge, from 140 at offset 0 to 140*hourCount at
     * offset == extent. That edge is the left of the last card.
     */
    private int getScrollBarX() {
        int x = 140;
        if (this.scrollExtent != 0) {
            // The multiplication happens before the integer division. Example: 24 hours, extent
            // 1000, offset 500 gives 140 + 500*140*23/1000 = 1750.
            x += this.scrollOffset * 140 * (this.hourCount - 1) / this.scrollExtent;
        }

        return x;
    }

    /**
     * Returns the curve height under the marker so the selected-hour decorations follow the
     * temperature line.
     */
    private int getTempBarY() {
        int x = this.getScrollBarX();
        int t = 140;
        int i = 0;

        Point p1 = null;
        // t is the right boundary (exclusive) of card i, 140*(i+2). At x 1750 the loop stops at i
        // 11 (t 1820), the card spanning 1680..1819.
        for(; i < this.hourCount; ++i) {
            t += 140;
            if (x < t) {
                p1 = this.hourCells.get(i).anchor;
                break;
            }
        }

        // Uses the fraction of the card width from its left edge. At x 1750 that is 70/140 = 0.5,
        // so the result is halfway between the y of anchor 11 and the y of anchor 12.
        if (i + 1 < this.hourCount && p1 != null) {
            Point p2 = this.hourCells.get(i + 1).anchor;
            Rect rect = this.hourCells.get(i).bounds;
            // interpolate between the two neighbouring anchors
            return (int)((double)(x - rect.left) * 1.0D / 140.0D * (double)(p2.y - p1.y) + (double)p1.y);
        } else {
            // Reached for the last card, or when x lies past every card; p1 is then null and i
            // equals hourCount.
            Point p = this.hourCells.get(this.hourCount - 1).anchor;
            return p.y;
        }
    }

    /**
     * Stores the scroll state, recomputes the selected hour and requests a redraw; offset is
     * expected within 0..result.
     */
    public void setScroll(int offset, int result) {
        this.scrollExtent = result;
        this.scrollOffset = offset;
        int x = this.getScrollBarX();
        int t = 70;

        int i;
        // Counts the card centres, at 210 + 140k, that lie at or left of the marker edge x. So the
        // selected card is the one whose centre falls in (x, x+140]. At x 1750 twelve centres
        // qualify and hour 12 is selected.
        for(i = 0; i < this.hourCount && (t += 140) <= x; ++i) {
        }

        this.selectedIndex = Math.min(i, this.hourCount - 1);
        this.invalidate();
    }

    /**
     * Rebuilds all derived state from the list. The list needs at least one entry, because index 0
     * is read when deduplicating icons and finding the temperature range.
     */
    public void setList(List<HourForecastBean> hourForecasts) {
        this.hourForecasts = hourForecasts;
        this.weatherNames = new String[hourForecasts.size()];
        this.temperatures = new int[hourForecasts.size()];
        this.windSpeeds = new int[hourForecasts.size()];
        this.weatherCodes = new int[hourForecasts.size()];
        this.hourCount = hourForecasts.size();

        int j;
        for(j = 0; j < hourForecasts.size(); ++j) {
            // Temperatures and wind speeds must be integer strings; parseInt throws
            // NumberFormatException otherwise.
            this.temperatures[j] = Integer.parseInt(hourForecasts.get(j).getT());
            this.windSpeeds[j] = Integer.parseInt(hourForecasts.get(j).getWs().replace("", ""));
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH");

            String select;
            try {
                // Extracts the two-digit hour from the timestamp so the icon can be chosen by time
                // of day; on a ParseException the resolver receives an empty hour.
                Date temp = simpleDateFormat1.parse(hourForecasts.get(j).getBJ_DATETIME());
                select = simpleDateFormat2.format(temp);
            } catch (ParseException e) {
                e.printStackTrace();
                select = "";
            }

            this.weatherCodes[j] = IconResolver.getInstance().getIconResIdByTime(hourForecasts.get(j).getWhetherCode() + "", select);
            this.weatherNames[j] = hourForecasts.get(j).getWhetherName();
        }

        // i holds the last code still shown. Codes are only blanked after this scan, so a run such
        // as [A,A,B,B,A] becomes [A,-1,B,-1,A].
        j = this.weatherCodes[0];
        int i = j;
        ArrayList<Integer> removeIndex = new ArrayList();

        // hide the icon of an hour whose icon repeats the previous hour's
        for(j = 1; j < this.weatherCodes.length; ++j) {
            if (this.weatherCodes[j] == i) {
                removeIndex.add(j);
            } else {
                i = this.weatherCodes[j];
            }
        }

        // Index 0 is never blanked, and a blanked hour always equals the nearest earlier code
        // still shown; onDraw relies on this to recover its icon.
        for(i = 0; i < removeIndex.size(); ++i) {
            this.weatherCodes[removeIndex.get(i)] = -1;
        }

        this.minTemp = this.temperatures[0];
        this.maxTemp = this.temperatures[0];

        for(i = 0; i < this.temperatures.length; ++i) {
            if (this.temperatures[i] < this.minTemp) {
                this.minTemp = this.temperatures[i];
            }

            if (this.temperatures[i] > this.maxTemp) {
                this.maxTemp = this.temperatures[i];
            }
        }

        // Widens a flat range so the mapping below has a non-zero divisor. With every hour at 20,
        // the range becomes 19..21 and each anchor lands at y 155.
        if (this.minTemp == this.maxTemp) {
            --this.minTemp;
            ++this.maxTemp;
        }

        this.hourCells = new ArrayList();

        for(j = 0; j < this.hourCount; ++j) {
            String select = "";
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH");

            try {
                Date temp = simpleDateFormat1.parse(this.hourForecasts.get(j).getBJ_DATETIME());
                select = simpleDateFormat2.format(temp);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String title = TextHelper.concatStrings(select, "");
            // Card j spans x from 140*(j+1) to 140*(j+1)+139 and y from 300 to viewHeight-60. The
            // first 140 pixels are left to the header column.
            int x = j * 140 + 140;
            int y = x + 140 - 1;
            int z = this.viewHeight - 60;
            Rect rect = new Rect(x, 300, y, z);
            int tempY = this.temperatures[j];
            // Linear map from temperature to y. With min 10, max 20 and 15°, y = 226 - 141*0.5 =
            // 155.5, truncated to 155.
            int yvalue = (int)((double)this.chartBottom - 1.0D * (double)(this.chartBottom - this.chartTop) * ((double)(tempY - this.minTemp) * 1.0D / (double)(this.maxTemp - this.minTemp)));
            // The anchor is the horizontal centre of the card, (140+279)/2 = 209 for hour 0, at
            // the mapped temperature height.
            Point point = new Point((x + y) / 2, yvalue);
            LayoutInfo layoutInfo = new LayoutInfo();
            layoutInfo.bounds = rect;
            layoutInfo.title = title;
            layoutInfo.column = this.windSpeeds[j];
            layoutInfo.row = this.temperatures[j];
            layoutInfo.anchor = point;
            // LayoutInfo fields are reused here: column holds the wind speed, row the temperature
            // and selectedIndex the icon id or -1.
            layoutInfo.selectedIndex = this.weatherCodes[j];
            layoutInfo.subtitle = this.weatherNames[j];
            this.hourCells.add(layoutInfo);
        }

        // smooth curve through the hour anchors built from cubic segments
        List<LayoutInfo> list = this.hourCells;
        this.curve = new Path();
        int count = list.size();
        // A rolling window of four points (prevPrev, prev, current, next). The NaN sentinels are
        // filled only on the first pass, where the missing neighbours copy the first anchor; after
        // that each step only looks up the next anchor.
        float x = Float.NaN;
        float prevX = Float.NaN;
        float prevPrevX = Float.NaN;
        float y = Float.NaN;
        float prevY = Float.NaN;
        float prevPrevY = Float.NaN;
        j = 0;

        while(j < count) {
            if (Float.isNaN(x)) {
                Point p = list.get(j).anchor;
                x = (float)p.x;
                y = (float)p.y;
            }

            Point p;
            if (Float.isNaN(prevX)) {
                if (j > 0) {
                    p = list.get(j - 1).anchor;
                    prevX = (float)p.x;
                    prevY = (float)p.y;
                } else {
                    prevX = x;
                    prevY = y;
                }
            }

            if (Float.isNaN(prevPrevX)) {
                if (j > 1) {
                    p = list.get(j - 2).anchor;
                    prevPrevX = (float)p.x;
                    prevPrevY = (float)p.y;
                } else {
                    prevPrevX = prevX;
                    prevPrevY = prevY;
                }
            }

            float nextX;
            float nextY;
            // At the last anchor the next point repeats the current one, so the final segment's
            // end tangent uses only the preceding point.
            if (j < count - 1) {
                p = list.get(j + 1).anchor;
                nextX = (float)p.x;
                nextY = (float)p.y;
            } else {
                nextX = x;
                nextY = y;
            }

            if (j == 0) {
                this.curve.moveTo(x, y);
            } else {
                // Each segment from prev to current gets control points along the neighbours'
                // chords. With tension 0.2 and anchors (209,226), (349,85), (489,155), the segment
                // into the second anchor uses c1 (237,197.8) and c2 (293,99.2).
                float c1x = prevX + (x - prevPrevX) * this.curveTension;
                float c1y = prevY + (y - prevPrevY) * this.curveTension;
                float c2x = x - (nextX - prevX) * this.curveTension;
                float c2y = y - (nextY - prevY) * this.curveTension;
                this.curve.cubicTo(c1x, c1y, c2x, c2y, x, y);
            }

            // Shifts the window by one point so the next pass needs only one new lookup.
            ++j;
            prevPrevX = prevX;
            prevPrevY = prevY;
            prevX = x;
            prevY = y;
            x = nextX;
            y = nextY;
        }

        // Measures the finished curve once, so onDraw can cut a prefix of it by length.
        this.curveMeasure = new PathMeasure(this.curve, false);
        this.labelPaint = new Paint();
        this.labelPaint.setColor(Color.WHITE);
        this.labelPaint.setAntiAlias(true);
        this.labelPaint.setTextSize(8.0F);
        this.linePaint = new Paint();
        this.linePaint.setColor(Color.WHITE);
        this.linePaint.setAntiAlias(true);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setStrokeWidth(5.0F);
        this.dashPaint = new Paint();
        this.dashPaint.setColor(Color.WHITE);
        // Dashes of 5 pixels on and 5 off, starting 1 pixel into the pattern.
        DashPathEffect effects = new DashPathEffect(new float[]{5.0F, 5.0F, 5.0F, 5.0F}, 1.0F);
        this.dashPaint.setPathEffect(effects);
        this.dashPaint.setStrokeWidth(3.0F);
        this.dashPaint.setAntiAlias(true);
        this.dashPaint.setStyle(Paint.Style.STROKE);
        this.cardPaint = new Paint();
        this.cardPaint.setTextSize(1.0F);
        this.cardPaint.setColor(Color.WHITE);
        // Cards are filled white at alpha 80 of 255, so the background shows through.
        this.cardPaint.setAlpha(80);
        this.cardPaint.setAntiAlias(true);
        this.timeTextPaint = new TextPaint();
        // Both text paints use 12sp converted to pixels for the current display.
        this.timeTextPaint.setTextSize(AppUtilsKt.spToPx(this.getContext(), 12.0F));
        this.timeTextPaint.setColor(Color.WHITE);
        this.timeTextPaint.setAntiAlias(true);
        this.tempTextPaint = new TextPaint();
        this.tempTextPaint.setTextSize(AppUtilsKt.spToPx(this.getContext(), 12.0F));
        this.tempTextPaint.setColor(Color.WHITE);
        this.tempTextPaint.setAntiAlias(true);
        this.defaultPaint = new Paint();
        this.defaultPaint.setAntiAlias(true);
        this.invalidate();
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws nothing until setList has supplied a non-empty list, since all the geometry below
        // comes from it.
        if (this.hourForecasts != null && this.hourForecasts.size() != 0) {
            int h = AppUtilsKt.dipToPx(this.getContext(), (float) 100);
            // The header column covers x 0..139, left of the first card, and ends at the same y as
            // the cards.
            this.headerRect = new Rect(0, h, 139, this.viewHeight - 60);
            Rect timeRect = new Rect(this.headerRect.left, this.headerRect.bottom, this.headerRect.right, this.headerRect.bottom - 40);
            FontMetricsInt frontInt = this.timeTextPaint.getFontMetricsInt();
            // Standard centring of text: the mean of the box edges minus the mean of the font's
            // top and bottom offsets. It works even though this box's top is below its bottom,
            // because only their sum is used.
            int baseline = (timeRect.bottom + timeRect.top - frontInt.bottom - frontInt.top) / 2;
            this.timeTextPaint.setTextAlign(Align.CENTER);
            this.timeTextPaint.setAlpha(255);
            canvas.drawText("", (float)timeRect.centerX(), (float)baseline, this.timeTextPaint);

            int selectY;
            int subTitlePadding;
            for(h = 0; h < this.hourCells.size(); ++h) {
                Rect rect = (this.hourCells.get(h)).bounds;
                Point anchor = (this.hourCells.get(h)).anchor;
                RectF timeTextRF = new RectF(rect);
                Drawable tempImageBMP2 = null;
                LayoutInfo cell = this.hourCells.get(h);
                // The alpha is reset on every pass.
                this.cardPaint.setAlpha(80);
                canvas.drawRoundRect(timeTextRF, (float)2, (float)2, this.cardPaint);
                // Hour labels and wind figures are drawn at full opacity for the selected hour and
                // at half opacity (127) for the others.
                if (h == this.selectedIndex) {
                    this.timeTextPaint.setAlpha(255);
                } else {
                    this.timeTextPaint.setAlpha(127);
                }

                Rect timeRect1 = new Rect(rect.left, rect.top, rect.right, rect.bottom);
                FontMetricsInt fontInt1 = this.timeTextPaint.getFontMetricsInt();
                int l1 = (timeRect1.bottom + timeRect1.top - fontInt1.bottom - fontInt1.top) / 2;
                this.timeTextPaint.setTextAlign(Align.CENTER);
                // The wind speed is centred inside the card.
                canvas.drawText(TextHelper.appendIntString(new StringBuilder(), cell.column, ""), (float)timeRect1.centerX(), (float)l1, this.timeTextPaint);
                LayoutInfo layoutInfo = this.hourCells.get(h);
                int y;
                if (this.selectedIndex == h) {
                    // Anchors the selected-hour decorations to the interpolated curve height, so
                    // they move smoothly while scrolling rather than jumping per hour.
                    y = this.getTempBarY();
                    tempImageBMP2 = ContextCompat.getDrawable(this.getContext(), R.drawable.today24_hour_view_drawable);
                    // The marker drawable is placed from the scroll edge to 140 pixels plus 30dp
                    // past it, and ends 4dp above the curve point.
                    tempImageBMP2.setBounds(TextHelper.remainingHeight(this, 30.0F, this.getScrollBarX()), TextHelper.remainingHeight(this, 24.0F, y), 140 + this.getScrollBarX() + app.util4.AppUtilsKt.dipToPx(this.getContext(), (float)30), y - app.util4.AppUtilsKt.dipToPx(this.getContext(), (float)4));
                    tempImageBMP2.draw(canvas);
                    int iconRes = -1;
                    if (this.hourCells.get(h).selectedIndex != -1) {
                        iconRes = this.hourCells.get(h).selectedIndex;
                    } else {
                        // fall back to the nearest earlier hour that still shows an icon
                        for(int k = h; k >= 0; --k) {
                            if (this.hourCells.get(k).selectedIndex != -1) {
                                iconRes = this.hourCells.get(k).selectedIndex;
                                break;
                            }
                        }
                    }

                    // Without an icon the text area spans the whole 140 pixels; with one it keeps
                    // the left 70 and the icon takes the right half.
                    int textWidth = iconRes == -1 ? 140 : 70;
                    if (iconRes != -1) {
                        // The icon is centred in an 18dp-wide slot within the right half of the
                        // marker, starting at x+70, and ends 5dp above the curve.
                        tempImageBMP2 = ContextCompat.getDrawable(this.getContext(), iconRes);
                        int x = 70 + this.getScrollBarX();
                        selectY = x + (70 - app.util4.AppUtilsKt.dipToPx(this.getContext(), (float)18)) / 2;
                        subTitlePadding = 140 + this.getScrollBarX() - (70 - app.util4.AppUtilsKt.dipToPx(this.getContext(), (float)18)) / 2;
                        tempImageBMP2.setBounds(TextHelper.remainingHeight(this, 15.0F, selectY), TextHelper.remainingHeight(this, 23.0F, y), TextHelper.remainingHeight(this, 15.0F, subTitlePadding), y - app.util4.AppUtilsKt.dipToPx(this.getContext(), (float)5));
                        tempImageBMP2.draw(canvas);
                    }

                    timeRect1 = new Rect(TextHelper.remainingHeight(this, 60.0F, this.getScrollBarX()), TextHelper.remainingHeight(this, 24.0F, y), this.getScrollBarX() + textWidth, TextHelper.remainingHeight(this, 4.0F, y));
                    fontInt1 = this.timeTextPaint.getFontMetricsInt();
                    l1 = (timeRect1.bottom + timeRect1.top - fontInt1.bottom - fontInt1.top) / 2;
                    this.timeTextPaint.setTextAlign(Align.LEFT);
                    // The temperature is left-aligned from the centre of its box, so it starts
                    // mid-box instead of being centred.
                    canvas.drawText(TextHelper.appendIntString(new StringBuilder(), layoutInfo.row, ""), (float)timeRect1.centerX(), (float)l1, this.timeTextPaint);
                    int left = app.util4.AppUtilsKt.dipToPx(this.getContext(), 100F) + this.getScrollBarX();
                    selectY = TextHelper.remainingHeight(this, 24.0F, y);
                    subTitlePadding = this.getScrollBarX() + textWidth;
                    int top = TextHelper.remainingHeight(this, 4.0F, y);
                    timeRect1 = new Rect(left, selectY, subTitlePadding, top);
                    this.tempTextPaint.setTextAlign(Align.RIGHT);
                    // The weather name is right-aligned on the same baseline as the temperature,
                    // so the two share a line.
                    canvas.drawText(layoutInfo.subtitle, (float)timeRect1.centerX(), (float)l1, this.tempTextPaint);
                    this.linePaint.setColor(Color.WHITE);
                    // A vertical line at the marker's centre runs from the card tops
                    // (viewHeight-100 = 300) up towards the curve point.
                    canvas.drawLine((float)(70 + this.getScrollBarX()), (float)(this.viewHeight - 100), (float)(70 + this.getScrollBarX()), (float)TextHelper.remainingHeight(this, 4.0F, y), this.linePaint);
                }

                // Unselected hours show their own icon just above their anchor; blanked repeats
                // (-1) show none, and the selected hour's icon is already drawn in the marker.
                if (this.hourCells.get(h).selectedIndex != -1 && h != this.selectedIndex) {
                    tempImageBMP2 = ContextCompat.getDrawable(this.getContext(), this.hourCells.get(h).selectedIndex);
                    tempImageBMP2.setBounds(TextHelper.remainingHeight(this, 10.0F, anchor.x), TextHelper.remainingHeight(this, 25.0F, anchor.y), anchor.x + app.util4.AppUtilsKt.dipToPx(this.getContext(), (float)10), anchor.y - app.util4.AppUtilsKt.dipToPx(this.getContext(), (float)5));
                    tempImageBMP2.draw(canvas);
                }

                rect = this.hourCells.get(h).bounds;
                // The hour label is centred in the 60-pixel band below the card, which reaches the
                // bottom of the view.
                Rect titleRect = new Rect(rect.left, rect.bottom, rect.right, rect.bottom + 60);
                FontMetricsInt fontInt = this.timeTextPaint.getFontMetricsInt();
                selectY = (titleRect.bottom + titleRect.top - fontInt.bottom - fontInt.top) / 2;
                this.timeTextPaint.setTextAlign(Align.CENTER);
                canvas.drawText((this.hourCells.get(h)).title, (float)titleRect.centerX(), (float)selectY, this.timeTextPaint);
            }

            Rect weRect = new Rect(this.headerRect.left, this.headerRect.bottom, this.headerRect.right, this.headerRect.bottom + 60);
            FontMetricsInt fmi = this.timeTextPaint.getFontMetricsInt();
            int y = (weRect.bottom + weRect.top - fmi.bottom - fmi.top) / 2;
            this.timeTextPaint.setTextAlign(Align.CENTER);
            this.timeTextPaint.setAlpha(255);
            canvas.drawText("", (float)weRect.centerX(), (float)y, this.timeTextPaint);
            this.linePaint.setColor(Color.WHITE);
            // A full-width rule along the card bottoms separates the cards from the hour labels.
            canvas.drawLine(0.0F, (float)(this.viewHeight - 60), (float)this.contentWidth, (float)(this.viewHeight - 60), this.linePaint);
            Paint backgroundPaint = new Paint();
            backgroundPaint.setAntiAlias(true);
            backgroundPaint.setColor(Color.WHITE);
            backgroundPaint.setStrokeWidth(5.0F);
            backgroundPaint.setStyle(Paint.Style.STROKE);
            backgroundPaint.setColor(Color.WHITE);
            Path visible = new Path();
            visible.rLineTo(0.0F, 0.0F);
            // Strokes the first pathProgress share of the curve's length. getSegment returns false
            // for a zero-length span, such as progress 0, and then nothing is drawn.
            float stop = this.curveMeasure.getLength() * this.pathProgress;
            if (this.curveMeasure.getSegment(0.0F, stop, visible, true)) {
                canvas.drawPath(visible, backgroundPaint);
                float[] pos = new float[2];
                this.curveMeasure.getPosTan(stop, pos, (float[])null);
            }

        }
    }

}
