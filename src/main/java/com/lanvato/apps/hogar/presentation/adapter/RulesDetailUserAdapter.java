/*
 * Shows RulesViewModel entries as rows, each with an HTML-formatted title and a switch reflecting
 * whether the rule is enabled. Tapping the title or arrow of a row uses the holder's current
 * position to pick the rule, then opens RuleDetailFragment for it through the Controller
 * singleton.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.presentation.view.RuleDetailFragment;
import com.lanvato.apps.hogar.presentation.viewmodel.RulesViewModel;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.List;

/**
 * Rule list adapter in user detail
 */
public class RulesDetailUserAdapter extends RecyclerView.Adapter<RulesDetailUserAdapter.RulesItemViewHolder>{

    /**
     * Held by reference, not copied; list positions map one to one to row positions.
     */
    private List<RulesViewModel> ruleList;

    /**
     * Implements viewholder which knows how to bind the renderer to a view tree
     */
    final class RulesItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rule_title)
        TextView ruleTitle;
        @BindView(R.id.enabled_switcher)
        SwitchCompat enabledSwitcher;

        RulesItemViewHolder (View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.rule_title, R.id.rule_arrow})
        void onclickRuleItemView() {
            // getAdapterPosition returns NO_POSITION while the row is being removed or a layout is
            // pending, and ruleList.get(-1) would then throw.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Controller.getInstance().pushFragment(
                    RuleDetailFragment.newInstance(ruleList.get(position), "rules"), "rules_detail");
        }
    }

    /**
     * @param list List where are all the rules to bind data to the view
     */
    public RulesDetailUserAdapter(List<RulesViewModel> list) {
        // Must not be null, since getItemCount calls size on it.
        this.ruleList = list;
    }

    @NonNull
    @Override
    public RulesDetailUserAdapter.RulesItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                                         int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // applies its layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rule_item, parent, false);

        return new RulesItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RulesDetailUserAdapter.RulesItemViewHolder rulesItemViewHolder,
                                 int i) {
        // The tags are swapped before Utils.toLowerCase and Html.fromHtml, so "<em>Lamp</em> on"
        // becomes "<b>Lamp</b> on" and renders bold. replaceAll takes a regex, but "<em>" has no
        // special characters, so it matches literally.
        RulesViewModel rule = ruleList.get(i);
        rulesItemViewHolder.ruleTitle.setText(Html.fromHtml(
                Utils.toLowerCase(rule
                        .getRichName()
                        .replaceAll("<em>", "<b>")
                        .replace("</em>", "</b>"))));
        // Set on every bind so a recycled row never keeps the previous rule's switch state.
        rulesItemViewHolder.enabledSwitcher.setChecked(rule.isEnabled());
    }

    @Override
    public int getItemCount() {
        return ruleList.size();
    }
}
