/*
 * Lists rule view models in a RecyclerView, each row with an HTML title, an enable switch and an
 * optional edit link. Switching a rule on calls the presenter at once. Switching it off first asks
 * for confirmation in a CustomDialog. The presenter's callbacks either store the new state in the
 * model at postionToUpdateEnable or redraw all rows and show a snackbar on error. With enableLink
 * set, the link pushes a RuleDetailFragment for that rule.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.presentation.presenter.ScenarioRulesPresenter;
import com.lanvato.apps.hogar.presentation.view.RuleDetailFragment;
import com.lanvato.apps.hogar.presentation.viewmodel.RulesViewModel;
import com.lanvato.apps.hogar.utils.CustomDialog;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.List;

public class AssistentRulesAdapter extends RecyclerView.Adapter<AssistentRulesAdapter.RulesItemViewHolder> {

	final ScenarioRulesPresenter scenarioRulesPresenter;
	private List<RulesViewModel> items;
	private final boolean enableLink;
	private Context mContext;
	/**
	 * Holds the position of the most recently touched switch. The success callback writes the new
	 * state to that index, not to the rule the request was sent for.
	 */
	int postionToUpdateEnable = 0;

	public final class RulesItemViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.rule_title) TextView ruleTitle;
		@BindView(R.id.goToEditRule) TextView goToEditRule;
		@BindView(R.id.enabled_switcher) SwitchCompat enabledSwitcher;

		public RulesItemViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}

	public AssistentRulesAdapter(List<RulesViewModel> items, boolean enableLink, Context context) {
		super();
		scenarioRulesPresenter = new ScenarioRulesPresenter(new ScenarioRulesPresenter.SetStateRulesListener() {
			@Override
			public void onError(int idError, String message, Context context) {
				// The model was not changed, so redrawing puts every switch back to its stored
				// state.
				notifyDataSetChanged();
				Controller.getInstance().showSnackBar(null, message);
			}

			@Override
			public void setRuleStateSuccess(Boolean enabled) {
				items.get(postionToUpdateEnable).setEnabled(enabled);
			}
		}, context);
		this.items = items;
		this.enableLink = enableLink;
        this.mContext = context;
	}

	@Override
	public RulesItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.assitent_rule_item, parent, false);
		return new RulesItemViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final RulesItemViewHolder holder, final int position) {
		final RulesViewModel model = getItem(position);
		// <em> tags become <b> and the text goes through Utils.toLowerCase before it is parsed as
		// HTML.
		holder.ruleTitle.setText(Html.fromHtml(Utils.toLowerCase(getText(model.getTitle()))));

		holder.enabledSwitcher.setChecked(model.isEnabled());
		holder.enabledSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only user touches count. The setChecked above also fires the listener left over
				// from a recycled row.
				if (holder.enabledSwitcher.isPressed()) {
					postionToUpdateEnable = position;
					if (isChecked) {
						scenarioRulesPresenter.setRuleScenario(isChecked, model.getIdRule());
					} else {
						desactiveRule(model);
					}
				}
			}
		});

		// enableLink is fixed for the adapter, so every row either gets the link or keeps the
		// layout's own visibility.
		if (enableLink) {
			holder.goToEditRule.setVisibility(View.VISIBLE);
			holder.goToEditRule.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Controller.getInstance().pushFragment(RuleDetailFragment.newInstance(model, "assisten_rules"), "rules_detail");
				}
			});
		}
	}

	public void desactiveRule(final RulesViewModel data) {
		CustomDialog dialog = new CustomDialog(new CustomDialog.DialogListener() {
			@Override
			public void ok(String message) {
				scenarioRulesPresenter.setRuleScenario(false, data.getIdRule());
			}

			@Override
			public void cancel() {
				// Cancelling redraws, so the switch the user turned off goes back to on from the
				// model, which still says enabled.
				notifyDataSetChanged();
			}
		}, mContext.getString(R.string.alert), mContext.getString(R.string.msg_desactive_rule));
		dialog.show();
	}

	/**
	 * Example: "<em>Luz</em>" becomes "<b>Luz</b>". A null title gives "".
	 */
	private String getText(String text) {
		return (text != null) ? text.replace("<em>", "<b>").replace("</em>", "</b>") : "";
	}

	private RulesViewModel getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

}
