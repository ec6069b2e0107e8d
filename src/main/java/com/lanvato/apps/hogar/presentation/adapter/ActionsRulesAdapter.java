/*
 * Lists ConditionParameterRulesModel items as RuleActionView rows. Each row fills itself from its
 * item and the one type string given to the adapter, and holders bind their view with ButterKnife.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.view.custom.RuleActionView;
import com.lanvato.apps.hogar.presentation.viewmodel.ConditionParameterRulesModel;

import java.util.List;

public class ActionsRulesAdapter  extends RecyclerView.Adapter<ActionsRulesAdapter.ViewRuleHolder> {

    private List<ConditionParameterRulesModel> items;
    String type;

    public ActionsRulesAdapter(String type, List<ConditionParameterRulesModel> items) {
        // The caller's list is kept by reference, so changes to it show only after the caller
        // notifies the adapter.
        this.items = items;
        this.type = type;
    }

    private ConditionParameterRulesModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public ViewRuleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_actions_rules, parent, false);

        return new ViewRuleHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewRuleHolder holder, int position) {
        // Every row receives the same type, together with the item at its position.
        holder.lyActionRule.loadRuleActions(type,getItem(position));
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class ViewRuleHolder  extends RecyclerView.ViewHolder  {

        @BindView(R.id.ly_action_rule)
        RuleActionView lyActionRule;

        public ViewRuleHolder(View view) {
            super(view);
            // ButterKnife fills lyActionRule here through the generated binding and fails if the
            // view is absent.
            ButterKnife.bind(this, view);

        }

    }


}
