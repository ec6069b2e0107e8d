/*
 * A spinner that opens a multi-choice dialog in place of the usual drop-down, so the user can tick
 * several ValuesConditions at once. setItems must be called first: it stores the items and the
 * listener and builds the selected flags from a comma-separated id string. performClick saves a
 * copy of those flags before showing the dialog. Any cancel restores the copy; Accept refreshes
 * the copy first, so the ticks are kept. Accept also goes through closeDialog, which shows the
 * chosen names as the spinner's single text and passes the flags to the listener.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.viewmodel.ConditionParameterRulesModel.ValuesConditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultiSpinner extends androidx.appcompat.widget.AppCompatSpinner implements
        DialogInterface.OnMultiChoiceClickListener, DialogInterface.OnCancelListener {

    /**
     * One entry per selectable option; index i here matches selected[i] and the dialog row i.
     */
    private List<ValuesConditions> items;
    /**
     * Current tick state, one flag per item; rebuilt by setItems and changed live by the dialog's
     * checkbox clicks.
     */
    private boolean[] selected;
    private MultiSpinnerListener listener;
    private Context mContext;


    /**
     * Told about the final selection when the dialog is confirmed; the array has one flag per item
     * in item order.
     */
    public interface MultiSpinnerListener {
        public void onItemsSelected(boolean[] selected);
    }

    public MultiSpinner(Context context) {
        super(context);
        mContext = context;
    }

    public MultiSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public MultiSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Called for each checkbox toggle in the open dialog, so selected always mirrors the visible
     * ticks until the dialog closes.
     */
    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        if (isChecked)
            selected[which] = true;
        else
            selected[which] = false;
    }

    /**
     * Snapshot of selected used to undo changes; performClick takes it on open and Accept
     * refreshes it.
     */
    private boolean[] copySelected;

    /**
     * Every way of closing the dialog ends up here, because both buttons call dialog.cancel() and
     * back/outside taps cancel too. After Accept the copy equals the current flags, so nothing is
     * lost.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // Restore the selection saved when the dialog was opened (or confirmed)
        selected = copySelected.clone();
    }

    /**
     * Opening the dialog replaces the normal spinner drop-down. The snapshot is taken first so
     * that Cancel can return to this state.
     */
    @Override
    public boolean performClick() {
        copySelected = selected.clone();

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        // Rows are labelled with item names in item order; passing selected pre-ticks the rows
        // that are already chosen.
        builder.setMultiChoiceItems(getLabelsSuitableValues(items).toArray(new CharSequence[items.size()]), selected, this);

        builder.setPositiveButton(R.string.aceptar,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Refreshing the snapshot before dialog.cancel() matters: onCancel then
                        // restores the accepted flags instead of the ones from before the dialog
                        // opened.
                        copySelected = selected.clone();
                        closeDialog();
                        dialog.cancel();
                    }
                });

        // Cancel only closes; the listener is not told and onCancel rolls back the ticks.
        builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setOnCancelListener(this);
        builder.setCancelable(true);
        builder.show();
        return true;
    }

    /**
     * Returns item names in order; a null list gives an empty list.
     */
    public List<String> getLabelsSuitableValues(List<ValuesConditions> items) {
        List<String> values = new ArrayList<>();

        if (items != null) {
            for (ValuesConditions item : items) {
                values.add(item.getName());
            }
        }

        return values;
    }

    /**
     * Builds the spinner label from the ticked items. With A, B, C and flags {true, false, true},
     * the buffer is "A, C, " and trimming gives "A, C". With nothing ticked, it shows the "select"
     * string.
     */
    public void closeDialog() {
        StringBuilder spinnerBuffer = new StringBuilder();
        boolean someSelected = false;

        for (int i = 0; i < items.size(); i++) {
            if (selected[i]) {
                spinnerBuffer.append(items.get(i).getName());
                spinnerBuffer.append(", ");
                someSelected = true;
            }
        }
        String spinnerText;
        if (someSelected) {
            spinnerText = spinnerBuffer.toString();
            // The trailing ", " is dropped only when the text is longer than those two characters.
            if (spinnerText.length() > 2)
                spinnerText = spinnerText.substring(0, spinnerText.length() - 2);
        } else {
            spinnerText = mContext.getString(R.string.select);
        }
        // The spinner shows one row holding the summary text; it does not show one row per item.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                R.layout.item_spinner_rule, new String[]{spinnerText});
        setAdapter(adapter);
        listener.onItemsSelected(selected);
    }

    /**
     * Initial selection comes from a comma-separated id string. With ids 1, 2, 3 and values "1,
     * 3", split gives "1" and " 3", containsIDS trims both, and the flags become {true, false,
     * true}. A null values string leaves every flag false.
     */
    public void setItems(List<ValuesConditions> items, String values, MultiSpinnerListener listener) {
        this.items = items;
        this.listener = listener;
        List<String> resultToList = new ArrayList<>();
        if (values != null) {
            resultToList = Arrays.asList(values.split(","));
        }

        // A fresh array sized to the new items, so any earlier selection is dropped.
        selected = new boolean[this.items.size()];
        for (int i = 0; i < selected.length; i++) {
            if (containsIDS(resultToList, items.get(i).getId())) {
                selected[i] = true;
            } else {
                selected[i] = false;
            }
        }
        // The initial label is built from the id string, not from the flags, through
        // getDefaultValue.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                R.layout.item_spinner_rule, new String[]{getDefaultValue(items, values)});
        setAdapter(adapter);
    }

    /**
     * Compares ids with surrounding spaces trimmed on both sides; a null id never matches.
     */
    private boolean containsIDS(List<String> stringList, String id) {
        boolean res = false;
        if (id != null) {
            for (String val : stringList) {
                if (val.trim().equals(id.trim())) {
                    res = true;
                }
            }
        }

        return res;
    }

    /**
     * Turns the id string into a label of item names. "1, 3" gives "A, C", and ids with no
     * matching item are skipped. A null or empty string gives the "select" text, but if no id
     * matches, the result is an empty string.
     */
    public String getDefaultValue(List<ValuesConditions> items, String selectedValues) {
        String result;

        if (selectedValues != null && !selectedValues.equals("")) {
            result = "";
            List<String> resultToList = Arrays.asList(selectedValues.split(","));
            for (String val : resultToList) {
                if (!getNameRule(items, val).equals("")) {
                    result = result + getNameRule(items, val) + ", ";
                }
            }

            // Removes the final ", " added after the last name.
            if (result.length() > 2) {
                result = result.substring(0, result.length() - 2);
            }

        } else {

            result = mContext.getString(R.string.select);

        }

        return result;

    }

    /**
     * Looks up an item's name by id, ignoring spaces around the given id. If several items share
     * the id, the last one wins; if none match, the result is empty.
     */
    public String getNameRule(List<ValuesConditions> items, String ID) {
        String result = "";
        for (ValuesConditions item : items) {
            if (item.getId().equals(ID.trim())) {
                result = item.getName();
            }
        }
        return result;
    }

}
