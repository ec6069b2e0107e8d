/*
 * Lists RulesTemplateViewModel templates. Each row shows the template's name and description. When
 * the template has rules, the row also shows a second subtitle and a nested list of those rules
 * through AssistentRulesAdapter. Tapping goToTemplate opens ScenarioDetailFragment for that
 * template. mContext is used only to build the nested adapters.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.presentation.view.ScenarioDetailFragment;
import com.lanvato.apps.hogar.presentation.viewmodel.RulesTemplateViewModel;

import java.util.List;

public class ScenarioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<RulesTemplateViewModel> mData;
    private Context mContext;

    public ScenarioAdapter(List<RulesTemplateViewModel> mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one row type is created, which is what makes the cast in onBindViewHolder hold.
        return new ViewHolderItem(LayoutInflater.from(parent.getContext()).inflate(R.layout.rule_group_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderItem itemHolder = (ViewHolderItem) holder;
        RulesTemplateViewModel item = mData.get(position);

        itemHolder.textViewTitle.setText(item.getName());
        itemHolder.textViewSubtitle.setText(item.getDescription());

        // A null or empty rule list hides both views. Both branches set visibility because holders
        // are recycled, and a row without rules would otherwise still show the previous row's
        // nested list.
        if (item.getRulesForThisTemplate() != null && !item.getRulesForThisTemplate().isEmpty()) {
            itemHolder.textViewSubtitle2.setVisibility(View.VISIBLE);
            itemHolder.listScenarioRules.setVisibility(View.VISIBLE);
            // A new nested adapter is built on every bind, replacing whatever the recycled list
            // showed before.
            itemHolder.listScenarioRules.setAdapter(new AssistentRulesAdapter(item.getRulesForThisTemplate(), false, mContext));
        } else {
            itemHolder.textViewSubtitle2.setVisibility(View.GONE);
            itemHolder.listScenarioRules.setVisibility(View.GONE);
        }

        // Replaced on every bind, so a recycled row opens its current template rather than the one
        // it held earlier.
        itemHolder.goToTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Controller.getInstance().pushFragment(ScenarioDetailFragment.newInstance(item), "scenario_detail");
            }
        });
    }

    @Override
    public int getItemCount() {
        // mData must be non-null; its size is the row count.
        return mData.size();
    }

    public class ViewHolderItem extends RecyclerView.ViewHolder {

        @BindView(R.id.textViewTitle)
        TextView textViewTitle;

        @BindView(R.id.textViewSubtitle)
        TextView textViewSubtitle;

        @BindView(R.id.textViewSubtitle2)
        TextView textViewSubtitle2;

        @BindView(R.id.list_scenario_rules)
        RecyclerView listScenarioRules;

        @BindView(R.id.goToTemplate)
        View goToTemplate;

        ViewHolderItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
