/*
 * Lists rule templates as expandable rows and remembers the open one by storing its index in the
 * activity's private preferences, with -1 meaning none. Binding opens only the row whose position
 * equals the stored index. An open row with a sensor shows a nested ActionsRulesAdapter of its
 * parameters and a create button, and one without a sensor shows a message container with a
 * contact link. Tapping the header flips the row, updates the stored index and rebinds the row
 * that was open before. The create button passes the row's template to the AddRulesView.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.viewmodel.RulesTemplateViewModel;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AddRulesAdapter extends RecyclerView.Adapter<AddRulesAdapter.RulesItemViewHolder> {

    private AddRulesAdapter.AddRulesView listener;
    private List<RulesTemplateViewModel> templates;
    private Activity mActivity;


    public AddRulesAdapter(AddRulesAdapter.AddRulesView listener, List<RulesTemplateViewModel> listRulesView, Activity activity) {
        this.listener = listener;
        // The templates are copied, so later changes to the caller's list do not reach the rows.
        this.templates = new ArrayList<>(listRulesView);
        this.mActivity = activity;
    }

    @Override
    public AddRulesAdapter.RulesItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.add_rule_item, parent, false);

        return new AddRulesAdapter.RulesItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AddRulesAdapter.RulesItemViewHolder holder, int position) {
        RulesTemplateViewModel rule = templates.get(position);

        // Only the stored position is shown expanded
        int expandedPosition = getExpandedPosition();
        // isCollapse true is the open state. It is reset on every bind from the stored index, so
        // the flag left by an earlier bind or tap does not carry over.
        rule.setCollapse(position == expandedPosition);

        holder.ruleTitle.setText(Html.fromHtml(Utils.toLowerCase(rule.getName())));
        holder.ruleArrow.setText(rule.isCollapse()  ? R.string.fa_angle_down : R.string.fa_angle_right);
        holder.viewFin.setVisibility(rule.isCollapse() ? View.VISIBLE : View.GONE);
        if (rule.isCollapse()) {
            if (rule.getHasSensor()) {
                holder.buttonCreateRule.setVisibility(View.VISIBLE);
                holder.sublistRules.setVisibility(View.VISIBLE);
                // A new nested adapter is built on each bind of an open row.
                holder.sublistRules.setAdapter(new ActionsRulesAdapter(rule.getType(),rule.getAllParameters()));
            } else {
                holder.messagesContainer.setVisibility(View.VISIBLE);
            }
        } else {
            holder.sublistRules.setVisibility(View.GONE);
            holder.buttonCreateRule.setVisibility(View.GONE);
            holder.messagesContainer.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    final class RulesItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rule_title)
        TextView ruleTitle;
        @BindView(R.id.rule_arrow)
        TextView ruleArrow;
        @BindView(R.id.sublistRules)
        RecyclerView sublistRules;
        @BindView(R.id.buttonCreateRule)
        TextView buttonCreateRule;
        @BindView(R.id.messages_container)
        LinearLayout messagesContainer;
        @BindView(R.id.rule_error_link)
        TextView ruleErrorLink;
        @BindView(R.id.view_fin)
        View viewFin;

        RulesItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Each nested list gets its own vertical LinearLayoutManager, since a layout manager
            // cannot be shared between RecyclerViews.
            sublistRules.setLayoutManager(new LinearLayoutManager(mActivity));
        }

        @OnClick(R.id.header_rule_add)
        void onClickArrow() {
            // A holder being removed or not yet laid out has no adapter position, and indexing
            // templates with it would throw.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // Arrow and viewFin are set from the flag before it flips, so they already show the
            // new state: a closed row gets the down arrow and a visible viewFin, then becomes
            // open.
            ruleArrow.setText(templates.get(getAdapterPosition()).isCollapse() ? R.string.fa_angle_right : R.string.fa_angle_down);
            viewFin.setVisibility(templates.get(getAdapterPosition()).isCollapse() ? View.GONE : View.VISIBLE);
            templates.get(getAdapterPosition()).setCollapse(!templates.get(getAdapterPosition()).isCollapse());
            RulesTemplateViewModel template = templates.get(getAdapterPosition());
            if (template.isCollapse()) {
                // This row is redrawn here and the row open before it is bound again, closed.
                int previous = getExpandedPosition();
                setExpandedPosition(getAdapterPosition());
                // For example, with row 2 open, tapping row 5 stores 5, and rebinding row 2 finds
                // that 2 differs from 5 and closes it. With nothing open the stored value is -1,
                // and no row is rebound.
                if (previous != -1) notifyItemChanged(previous);
                if (template.getHasSensor()) {
                    buttonCreateRule.setVisibility(View.VISIBLE);
                    sublistRules.setVisibility(View.VISIBLE);
                    sublistRules.setAdapter(new ActionsRulesAdapter(template.getType(),template.getAllParameters()));
                } else {
                    messagesContainer.setVisibility(View.VISIBLE);
                }
            } else {
                // Closing the open row leaves no stored index, so every row binds closed.
                setExpandedPosition(-1);
                sublistRules.setVisibility(View.GONE);
                buttonCreateRule.setVisibility(View.GONE);
                messagesContainer.setVisibility(View.GONE);
            }

        }

        @OnClick(R.id.buttonCreateRule)
        void onClickAddRule() {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            listener.addRule(templates.get(getAdapterPosition()));
        }

        @OnClick(R.id.rule_error_link)
        void onClickRuleErrorLink() {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Opens the contact URL string resource in an app that handles ACTION_VIEW;
            // startActivity throws if no app can.
            intent.setData(Uri.parse(mActivity.getResources().getString(R.string.url_contact)));
            mActivity.startActivity(intent);
        }
    }

    private void setExpandedPosition(int expandedItem) {
        // getPreferences uses a file private to this activity class, so the stored index is an
        // index into the list and outlives this adapter and the process.
        SharedPreferences prefs = mActivity.getPreferences(Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("EXPANDED_RULE_POSITION", expandedItem);
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }

    private int getExpandedPosition() {
        SharedPreferences prefs = mActivity.getPreferences(Activity.MODE_PRIVATE);
        return  prefs.getInt("EXPANDED_RULE_POSITION",-1);

    }

    /**
     * Receives the template of a row whose create button was tapped.
     */
    public interface AddRulesView {
        void addRule(RulesTemplateViewModel rule);
    }
}
