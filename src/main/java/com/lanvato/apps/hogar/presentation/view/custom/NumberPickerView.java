/*
 * A NumberPicker whose range and colours come from XML. When built from a layout, it reads
 * unprefixed "min" and "max" attributes, blocks keyboard editing and recolours the divider and the
 * digits. Both colour methods reach private NumberPicker fields by reflection, and they log and
 * ignore any failure.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.lanvato.apps.hogar.R;

import java.lang.reflect.Field;

public class NumberPickerView extends NumberPicker {

    private Context mContext;

    /**
     * Built from code, there is no attribute set: the range stays at NumberPicker's defaults and
     * no colours are applied.
     */
    public NumberPickerView(Context context) {
        super(context);
        mContext = context;
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        processAttributeSet(attrs);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        processAttributeSet(attrs);
    }

    /**
     * Attributes are read with a null namespace, so they must be written without a prefix; a
     * missing one counts as 0. Blocking descendant focus stops the inner text field from taking
     * focus and opening the keyboard.
     */
    private void processAttributeSet(AttributeSet attrs) {
        this.setMinValue(attrs.getAttributeIntValue(null, "min", 0));
        this.setMaxValue(attrs.getAttributeIntValue(null, "max", 0));
        this.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        this.setDividerColor(mContext.getResources().getColor(R.color.text_color));
        setNumberPickerTextColor(this, mContext.getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Tints the private selection divider drawable through reflection. If that field is absent or
     * unreadable, the exception is logged and the divider keeps its colour.
     */
    public void setDividerColor(int color) {
        try {
            Field selectionDivider = NumberPicker.class.getDeclaredField("mSelectionDivider");
            selectionDivider.setAccessible(true);
            Drawable colorDrawable = (Drawable)selectionDivider.get(NumberPickerView.this);
            colorDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            colorDrawable.invalidateSelf();
            postInvalidate();
        } catch (Exception e) {
            Log.d("setDividerColor", e.getLocalizedMessage());
        }
    }

    /**
     * Uses the first EditText child: it colours both the wheel paint, which draws the neighbouring
     * values, and the edit text, which shows the current value, so all numbers match. It returns
     * true on success, and false when there is no EditText child or a reflection lookup fails.
     */
    public static boolean setNumberPickerTextColor(NumberPicker numberPicker, int color) {
        final int count = numberPicker.getChildCount();
        for(int i = 0; i < count; i++) {
            View child = numberPicker.getChildAt(i);
            if(child instanceof EditText) {
                try {
                    Field selectorWheelPaintField = NumberPicker.class
                            .getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint)selectorWheelPaintField.get(numberPicker)).setColor(color);
                    ((EditText)child).setTextColor(color);
                    numberPicker.invalidate();
                    return true;
                } catch(NoSuchFieldException e) {
                    Log.d("setPickerTextColor", e.getLocalizedMessage());
                } catch(IllegalAccessException e) {
                    Log.d("setPickerTextColor", e.getLocalizedMessage());
                } catch(IllegalArgumentException e) {
                    Log.d("setPickerTextColor", e.getLocalizedMessage());
                }
            }
        }

        return false;
    }

}
