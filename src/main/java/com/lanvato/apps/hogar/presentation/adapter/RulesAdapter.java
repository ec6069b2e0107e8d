/*
 * Shows a list of rules, each with an HTML title and an on/off switch. Switch changes made by the
 * user are passed to the RulesView listener with the rule and its position. Taps on either the
 * arrow or the title open the rule detail screen, and showArrow, fixed per adapter, decides which
 * of the two views takes that tap.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.presentation.view.RuleDetailFragment;
import com.lanvato.apps.hogar.presentation.viewmodel.RulesViewModel;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.List;

public class RulesAdapter extends RecyclerView.Adapter<RulesAdapter.RulesItemViewHolder> {

    private List<RulesViewModel> items;
    private final boolean showArrow;
    RulesView listener;


    /**
     * Receives each switch change made by the user; the adapter itself only reports the change.
     */
    public interface RulesView {
        public void setSwitch(boolean isChecked, RulesViewModel model, int position);
    }

    public RulesAdapter(List<RulesViewModel> modelData, RulesView listener, boolean showArrow) {
        // Rejected here because getItemCount reads the list size without a null check.
        if (modelData == null) {
            throw new IllegalArgumentException("modelData must not be null");
        }
        this.items = modelData;
        this.showArrow = showArrow;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RulesItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rule_item,
                parent, false);
        return new RulesItemViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RulesItemViewHolder holder, int position) {
        final RulesItemViewHolder itemHolder = holder;
        final RulesViewModel model = getItem(position);
        final String title = getText(model.getTitle());

        holder.ruleTitle.setText(Html.fromHtml(Utils.toLowerCase(title)));
        // This runs while the listener from the row's previous bind is still attached. The pressed
        // check below keeps that call from reporting a change for the old rule.
        holder.enabledSwitcher.setChecked(model.isEnabled());


        // position is captured when the row is bound, so the listener reports that bind-time
        // index.
        holder.enabledSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only react to changes made by the user, not to setChecked during binding
                if (itemHolder.enabledSwitcher.isPressed())
                    listener.setSwitch(isChecked, model, position);
            }
        });


        // Without the arrow, the whole title acts as the link to the detail screen; with it, only
        // the arrow does.
        if (!showArrow) {
            holder.ruleArrow.setVisibility(View.GONE);
            holder.ruleTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Controller.getInstance().pushFragment(RuleDetailFragment.newInstance(model, "rules"),
                            "rules_detail");
                }
            });
        } else {
            holder.ruleArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Controller.getInstance().pushFragment(RuleDetailFragment.newInstance(model, "rules"),
                            "rules_detail");
                }
            });
        }
    }

    /**
     * Turns <em> tags into <b> so emphasised parts show bold, e.g. "<em>Door</em> open" becomes
     * "<b>Door</b> open". A null title yields an empty string.
     */
    private String getText(String text) {
        String ret = "";

        if (text != null) {
            ret = text.replace("<em>", "<b>");
            ret = ret.replace("</em>", "</b>");
        }

        return ret;
    }

    private RulesViewModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Views bound by ButterKnife when the holder is created.
     */
    public final class RulesItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rule_title)
        TextView ruleTitle;
        @BindView(R.id.rule_arrow)
        TextView ruleArrow;
        @BindView(R.id.enabled_switcher)
        SwitchCompat enabledSwitcher;

        public RulesItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
