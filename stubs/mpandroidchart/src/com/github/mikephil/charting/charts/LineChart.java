// Small stand-in for the MPAndroidChart chart library, which is not served here: only what this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;
import java.util.Locale;

/**
 * A view that keeps the LineData it is given and draws it: the y axes with their labels and grid,
 * the x labels, each data set as a line with its circles and values, the legend and the
 * description. Without data, or with no entries, it draws the no-data text and its description.
 * The data sets are plotted against the left axis. Sizes set on the chart parts are in dp.
 */
public class LineChart extends View {

    /**
     * Six labels are always aimed at on each y axis here, with no way to change the count, unlike
     * MPAndroidChart, whose YAxis.setLabelCount sets it.
     */
    private static final int Y_LABEL_COUNT = 6;
    private static final int NO_DATA_COLOR = Color.rgb(247, 189, 51);
    private static final int GRID_BACKGROUND_COLOR = Color.rgb(240, 240, 240);
    private static final int GRID_COLOR = Color.rgb(200, 200, 200);
    private static final int AXIS_LINE_COLOR = Color.GRAY;

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private LineData mData;
    private boolean mDrawGridBackground = true;
    private String mDescription = "";
    private int mDescriptionColor = Color.BLACK;
    private Typeface mDescriptionTypeface;
    private String mNoDataText = "No chart data available.";
    private String mNoDataTextDescription;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mContent = new RectF();
    private float mYMin;
    private float mYMax;
    private int mXCount;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** Whether the plot area is filled in light grey behind the grid. */
    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** Text drawn at the bottom right corner; empty draws none. */
    public void setDescription(String description) {
        mDescription = description;
    }

    public void setDescriptionColor(int color) {
        mDescriptionColor = color;
    }

    public void setDescriptionTypeface(Typeface typeface) {
        mDescriptionTypeface = typeface;
    }

    /** Text drawn in the middle while the chart has no data. */
    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    /** Second line drawn under the no-data text. */
    public void setNoDataTextDescription(String text) {
        mNoDataTextDescription = text;
    }

    public void setData(LineData data) {
        mData = data;
        notifyDataSetChanged();
    }

    /** Works out the value range again after the lists held by the data have changed. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.calcMinMax();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float dp = getResources().getDisplayMetrics().density;
        float pad = 8f * dp;
        if (mData == null || mData.getEntryCount() == 0) {
            drawNoData(canvas, dp);
            return;
        }
        computeRange();
        mXCount = mData.getXValCount();

        // The plot area leaves room for the y labels at the sides and the x labels and legend.
        float xLabelHeight = mXAxis.isEnabled() ? textSize(mXAxis, dp) + pad : 0f;
        boolean xOnTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float legendHeight = mLegend.isEnabled() ? textSize(mLegend, dp) + pad : 0f;
        mContent.set(yLabelsWidth(mAxisLeft, dp) + pad,
                pad + (xOnTop ? xLabelHeight : 0f),
                getWidth() - yLabelsWidth(mAxisRight, dp) - pad,
                getHeight() - pad - legendHeight - (xOnTop ? 0f : xLabelHeight));

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(GRID_BACKGROUND_COLOR);
            canvas.drawRect(mContent, mPaint);
        }
        drawYAxis(canvas, mAxisLeft, true, dp, pad);
        drawYAxis(canvas, mAxisRight, false, dp, pad);
        drawXAxis(canvas, xOnTop, dp, pad);
        // Each data set is plotted against the left axis whatever axis it is assigned to, unlike
        // MPAndroidChart, which scales each set to its own axis.
        for (ILineDataSet set : mData.getDataSets()) {
            drawDataSet(canvas, set, dp);
        }
        drawLegend(canvas, dp, pad);
        if (!TextUtils.isEmpty(mDescription)) {
            setText(mDescriptionTypeface, 9f * dp, mDescriptionColor, Paint.Align.RIGHT);
            canvas.drawText(mDescription, getWidth() - pad, getHeight() - pad, mPaint);
        }
    }

    private void drawNoData(Canvas canvas, float dp) {
        setText(null, 12f * dp, NO_DATA_COLOR, Paint.Align.CENTER);
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        if (!TextUtils.isEmpty(mNoDataText)) {
            canvas.drawText(mNoDataText, x, y, mPaint);
        }
        if (!TextUtils.isEmpty(mNoDataTextDescription)) {
            canvas.drawText(mNoDataTextDescription, x, y + mPaint.getTextSize() * 1.5f, mPaint);
        }
    }

    /** The left axis range: its set minimum and maximum, or else the data's. */
    private void computeRange() {
        // Only the left axis's set minimum and maximum are read, so a minimum or maximum set on
        // the right axis is ignored and the right axis labels the left range. In MPAndroidChart
        // each axis takes its own range.
        mYMin = mAxisLeft.getAxisMinValue() != null ? mAxisLeft.getAxisMinValue() : mData.getYMin();
        mYMax = mAxisLeft.getAxisMaxValue() != null ? mAxisLeft.getAxisMaxValue() : mData.getYMax();
        if (mYMax <= mYMin) {
            mYMax = mYMin + 1f;
            mYMin -= 1f;
        }
    }

    private float yStep(YAxis axis) {
        float step = (mYMax - mYMin) / (Y_LABEL_COUNT - 1);
        return axis.isGranularityEnabled() ? Math.max(step, 1f) : step;
    }

    private String yLabel(float value, float step) {
        int decimals = step >= 1f ? 0 : (int) Math.ceil(-Math.log10(step));
        return String.format(Locale.getDefault(), "%." + decimals + "f", value);
    }

    private float yLabelsWidth(YAxis axis, float dp) {
        if (!axis.isEnabled()) {
            return 0f;
        }
        setText(axis.getTypeface(), textSize(axis, dp), axis.getTextColor(), Paint.Align.LEFT);
        float step = yStep(axis);
        return Math.max(mPaint.measureText(yLabel(mYMin, step)), mPaint.measureText(yLabel(mYMax, step)));
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left, float dp, float pad) {
        if (!axis.isEnabled()) {
            return;
        }
        float step = yStep(axis);
        int steps = (int) Math.floor((mYMax - mYMin) / step + 0.001f);
        for (int i = 0; i <= steps; i++) {
            float value = mYMin + i * step;
            float y = y(value);
            if (axis.isDrawGridLinesEnabled()) {
                setLine(GRID_COLOR, dp);
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
            setText(axis.getTypeface(), textSize(axis, dp), axis.getTextColor(),
                    left ? Paint.Align.RIGHT : Paint.Align.LEFT);
            canvas.drawText(yLabel(value, step), left ? mContent.left - pad / 2f : mContent.right + pad / 2f,
                    y + mPaint.getTextSize() / 3f, mPaint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            setLine(AXIS_LINE_COLOR, dp);
            float x = left ? mContent.left : mContent.right;
            canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
        }
    }

    private void drawXAxis(Canvas canvas, boolean onTop, float dp, float pad) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        List<String> labels = mData.getXVals();
        setText(mXAxis.getTypeface(), textSize(mXAxis, dp), mXAxis.getTextColor(), Paint.Align.CENTER);
        float widest = 0f;
        for (String label : labels) {
            widest = Math.max(widest, mPaint.measureText(label));
        }
        // Every n-th label is drawn, n being the least that keeps the given room between them.
        float room = widest + mXAxis.getSpaceBetweenLabels() * mPaint.measureText("h");
        int every = Math.max(1, (int) Math.ceil(labels.size() * room / Math.max(1f, mContent.width())));
        float baseline = onTop ? mContent.top - pad / 2f : mContent.bottom + pad / 2f + mPaint.getTextSize();
        for (int i = 0; i < labels.size(); i += every) {
            float x = x(i);
            if (mXAxis.isDrawGridLinesEnabled()) {
                setLine(GRID_COLOR, dp);
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            }
            setText(mXAxis.getTypeface(), textSize(mXAxis, dp), mXAxis.getTextColor(), Paint.Align.CENTER);
            canvas.drawText(labels.get(i), x, baseline, mPaint);
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            setLine(AXIS_LINE_COLOR, dp);
            float y = onTop ? mContent.top : mContent.bottom;
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set, float dp) {
        int count = set.getEntryCount();
        if (count == 0) {
            return;
        }
        mPath.reset();
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            if (i == 0) {
                mPath.moveTo(x(e.getXIndex()), y(e.getVal()));
            } else {
                mPath.lineTo(x(e.getXIndex()), y(e.getVal()));
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(mPath);
            fill.lineTo(x(set.getEntryForIndex(count - 1).getXIndex()), mContent.bottom);
            fill.lineTo(x(set.getEntryForIndex(0).getXIndex()), mContent.bottom);
            fill.close();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getColor());
            mPaint.setAlpha(85);
            canvas.drawPath(fill, mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(set.getLineWidth() * dp);
        mPaint.setColor(set.getColor());
        canvas.drawPath(mPath, mPaint);

        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = x(e.getXIndex());
            float y = y(e.getVal());
            if (set.getCircleRadius() > 0f) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, set.getCircleRadius() * dp, mPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mPaint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, set.getCircleHoleRadius() * dp, mPaint);
                }
            }
            if (set.getValueTextSize() > 0f) {
                setText(set.getValueTypeface(), set.getValueTextSize() * dp, set.getValueTextColor(i), Paint.Align.CENTER);
                // Values are always printed with one decimal. MPAndroidChart's default value
                // formatter picks the number of decimals from the data's range instead.
                canvas.drawText(String.format(Locale.getDefault(), "%.1f", e.getVal()), x,
                        y - set.getCircleRadius() * dp - 2f * dp, mPaint);
            }
        }
    }

    private void drawLegend(Canvas canvas, float dp, float pad) {
        if (!mLegend.isEnabled()) {
            return;
        }
        float size = textSize(mLegend, dp);
        float x = mContent.left;
        float bottom = getHeight() - pad;
        for (ILineDataSet set : mData.getDataSets()) {
            if (TextUtils.isEmpty(set.getLabel())) {
                continue;
            }
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getColor());
            canvas.drawRect(x, bottom - size, x + size, bottom, mPaint);
            setText(mLegend.getTypeface(), size, mLegend.getTextColor(), Paint.Align.LEFT);
            canvas.drawText(set.getLabel(), x + size + pad / 2f, bottom, mPaint);
            x += size + pad + mPaint.measureText(set.getLabel()) + pad;
        }
    }

    private float x(int xIndex) {
        if (mXCount <= 1) {
            return mContent.centerX();
        }
        return mContent.left + xIndex * mContent.width() / (mXCount - 1);
    }

    private float y(float value) {
        return mContent.bottom - (value - mYMin) / (mYMax - mYMin) * mContent.height();
    }

    private static float textSize(ComponentBase component, float dp) {
        return component.getTextSize() * dp;
    }

    private void setText(Typeface typeface, float size, int color, Paint.Align align) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTypeface(typeface);
        mPaint.setTextSize(size);
        mPaint.setColor(color);
        mPaint.setTextAlign(align);
    }

    private void setLine(int color, float dp) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp);
        mPaint.setColor(color);
    }
}
