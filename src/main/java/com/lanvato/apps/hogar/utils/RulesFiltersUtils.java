/*
 * Builds and shows a modal dialog with one spinner per tag group, and preselects each spinner from
 * the caller's filter list by matching position and id. Accept replaces the caller's filter list
 * in place with the chosen items, rebuilds the summary row of the given view through
 * configureView, and then notifies the listener. Cancel only closes the dialog. Reset moves every
 * spinner back to its first item and leaves the filters alone. configureView looks up each
 * non-empty filter's display name through getTextFilter and joins the names into one text line,
 * hiding the row when the result is empty.
 */
package com.lanvato.apps.hogar.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.domain.model.TagsRulesVO;

import java.util.ArrayList;
import java.util.List;

public class RulesFiltersUtils {

    /**
     * Each spinner is paired with filters by position, so filters.get(i) is treated as the current
     * choice for tag group i.
     */
    public static void showRulesFilters(Activity context, final View view, final List<TagsRulesVO> listTags, final List<TagsRulesVO.TagRule> filters, final ListenerDialogRules listener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.filters_dialog);

        // Spinners are kept in tag-group order so that Accept can rebuild filters with the same
        // index alignment.
        final List<Spinner> spinnerFilters = new ArrayList<>();

        LinearLayout containerSpinners = (LinearLayout) dialog.findViewById(R.id.containerFilters);
        for (int i = 0; i < listTags.size(); i++) {
            Spinner spinner = new Spinner(context);
            spinner.setBackgroundResource(R.drawable.spinner_bg_row);
            spinner.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, listTags.get(i).getTags().toArray(new TagsRulesVO.TagRule[listTags.get(i).getTags().size()])));
            // A filters list shorter than listTags leaves the remaining spinners on position 0,
            // for example 1 filter and 3 groups preselects only the first spinner.
            if (filters.size() > i) {
                spinner.setSelection(getPositionItemSelected(listTags.get(i).getTags(), filters.get(i)));
            }
            spinnerFilters.add(spinner);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = 35;
            containerSpinners.addView(spinner, params);
        }


        dialog.findViewById(R.id.buttonAccept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The list object passed in is cleared and refilled rather than replaced, so the
                // caller sees the new selections through its own reference.
                filters.clear();
                for (int i = 0; i < spinnerFilters.size(); i++) {
                    TagsRulesVO.TagRule item = (TagsRulesVO.TagRule) spinnerFilters.get(i).getSelectedItem();
                    filters.add(item);
                }
                // The view is refreshed before listener.updateView runs, so the listener already
                // sees the rebuilt summary text.
                configureView(view, filters, listTags);
                listener.updateView();
            }
        });

        dialog.findViewById(R.id.buttonCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.buttonReset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the spinners move back to their first item, and filters stay unchanged
                // until Accept is pressed.
                for (int i = 0; i < spinnerFilters.size(); i++) {
                    spinnerFilters.get(i).setSelection(0);
                }
            }
        });
        dialog.show();
    }

    public static void configureView(View view, List<TagsRulesVO.TagRule> selectedFilters, List<TagsRulesVO> tagsRulesVO) {
        TextView textViewCurrentFilters = (TextView) view.findViewById(R.id.textViewCurrentFilters);
        textViewCurrentFilters.setText("");
        for (int i = 0; i < selectedFilters.size(); i++) {
            // Filters whose id is the empty string add no text and no separator.
            if (!selectedFilters.get(i).getId().equals("")) {
                textViewCurrentFilters.setText(textViewCurrentFilters.getText().toString() + " / " + getTextFilter(tagsRulesVO, selectedFilters.get(i).getId()));
            }
        }
        // Drop the leading separator
        if (textViewCurrentFilters.getText().toString().length() > 1) {
            // The length check keeps substring(2) from throwing when no filter text was appended.
            textViewCurrentFilters.setText(textViewCurrentFilters.getText().toString().substring(2, textViewCurrentFilters.getText().toString().length()));
        }
        if (textViewCurrentFilters.getText().equals("")) {
            view.findViewById(R.id.rowFilters).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.rowFilters).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ids are compared ignoring case, and an id that is absent from the group falls back to
     * position 0.
     */
    private static int getPositionItemSelected(List<TagsRulesVO.TagRule> tags, TagsRulesVO.TagRule item) {
        for (int j = 0; j < tags.size(); j++) {
            if (tags.get(j).getId().equalsIgnoreCase(item.getId())) {
                return j;
            }
        }
        return 0;
    }

    /**
     * Searches every group in order and returns the name of the first rule whose id matches,
     * ignoring case.
     */
    public static String getTextFilter(List<TagsRulesVO> tagsRulesVO, String id) {
        if (tagsRulesVO != null) {
            for (TagsRulesVO tagRuleVO : tagsRulesVO) {
                for (TagsRulesVO.TagRule tagRule : tagRuleVO.getTags()) {
                    if (tagRule.getId().equalsIgnoreCase(id)) {
                        return tagRule.getName();
                    }
                }
            }
            // An id found in no group is returned unchanged, so it is shown as-is.
            return id;
        }
        // A null group list yields an empty string.
        return "";
    }

    /**
     * The dialog calls this after Accept has updated the filters and the summary view.
     */
    public interface ListenerDialogRules {
        public void updateView();
    }
}
