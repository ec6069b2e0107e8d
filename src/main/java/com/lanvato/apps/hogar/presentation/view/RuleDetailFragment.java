/*
 * Shows one rule for editing and saves or deletes it through ScenarioRulesPresenter. The rule
 * arrives as a Parcelable RulesViewModel argument, and onCreate keeps it along with a cloned copy
 * of its parameters. onCreateView binds the views, creates the presenter and fills in the title
 * and the parameter list. Saving validates the parameters and compares them with the copy before
 * calling the presenter. Both success callbacks set RulesFragment.flagReloadData and go back. The
 * static isAssistant flag, set by newInstance, turns delete into a plain cancel.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.domain.interactor.HubRulesScenarioInteractor;
import com.lanvato.apps.hogar.domain.model.HubRuleVO;
import com.lanvato.apps.hogar.domain.model.HubScenarioRuleVO;
import com.lanvato.apps.hogar.presentation.adapter.ActionsRulesAdapter;
import com.lanvato.apps.hogar.presentation.presenter.ScenarioRulesPresenter;
import com.lanvato.apps.hogar.presentation.viewmodel.ConditionParameterRulesModel;
import com.lanvato.apps.hogar.presentation.viewmodel.RulesViewModel;
import com.lanvato.apps.hogar.utils.CustomDialog;
import com.lanvato.apps.hogar.utils.PresenterListener;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.List;
import java.util.Observable;

public class RuleDetailFragment extends BaseFragment implements ScenarioRulesPresenter.SetRulesListener {

	private static final String ARG_PARAM1 = "param1";
	ScenarioRulesPresenter mPresenter;
	@BindView(R.id.sublistRules)
	RecyclerView sublistRules;
	@BindView(R.id.textDeleteRule)
	TextView textDeleteRule;
	@BindView(R.id.rule_title)
	TextView ruleTitle;
	@BindView(R.id.buttonSetRule)
	Button buttonSetRule;
	@BindView(R.id.layoutLoading)
	RelativeLayout layoutLoading;

	RulesViewModel rule;
	ActionsRulesAdapter adapter;
	List<ConditionParameterRulesModel> copyRule;
	/**
	 * Because this is static, every instance shares it, and it holds whatever value the latest
	 * newInstance call set.
	 */
	private static Boolean isAssistant = false;

	public RuleDetailFragment() {
		// Required empty public constructor
	}

	@OnClick(R.id.buttonSetRule)
	public void setRule(){
		// Two checks run in order. First, all parameters must be filled in, otherwise the
		// all_imputs message is shown. Second, they must differ from copyRule, otherwise
		// no_changes_to_save is shown. The update is sent only when both checks pass.
		if (Utils.checkDataRulesComplete(rule.getAllParameters())) {
			if (Utils.checkSetData(rule.getAllParameters(), copyRule)) {
				mPresenter.updateRuleScenario(rule);
			} else {
				showMessage(getString(R.string.no_changes_to_save));
			}
		}else{
			showMessage(getString(R.string.all_imputs));
		}
	}

	@OnClick(R.id.textDeleteRule)
	public void removeRule(){
		// In assistant mode this link is labelled cancel by updateTexts, and it only goes back,
		// with no deletion.
		if(isAssistant){
			_activity.onBackPressed();
		}else {
			// The presenter is asked to delete only after the user confirms the dialog; cancel
			// does nothing.
			CustomDialog dialogCustom = new CustomDialog(new CustomDialog.DialogListener() {
				@Override
				public void ok(String value) {
					mPresenter.removeRule(rule);
				}

				@Override
				public void cancel() {
				}
			}, getString(R.string.delete_rule_dialog), getString(R.string.confirm_delete_rule));
			dialogCustom.show();
		}
	}

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 * @return A new instance of fragment RuleDetailFragment.
	 */

	public static RuleDetailFragment newInstance(RulesViewModel param1, String isFromAssistant) {
		RuleDetailFragment fragment = new RuleDetailFragment();
		
		Bundle args = new Bundle();
		args.putParcelable(ARG_PARAM1, param1);
		fragment.setArguments(args);

		// Only the exact string "assisten_rules" turns assistant mode on, and any other value
		// turns it off. isFromAssistant must not be null, because compareTo is called on it.
		if(isFromAssistant.compareTo("assisten_rules") == 0){
			isAssistant = true;
		}else{
			isAssistant = false;
		}

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			rule = getArguments().getParcelable(ARG_PARAM1);
			// This snapshot of the parameters as received is what setRule compares the current
			// values against to detect changes.
			copyRule = ConditionParameterRulesModel.cloneParameters(rule.getAllParameters());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                             Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_rule_detail, container, false);
		ButterKnife.bind(this, view);

		updateTexts();

		sublistRules.setLayoutManager(new LinearLayoutManager(getContext()));
		if (_listener != null) {
			_listener.showFloatingButton(true);
		}
		mPresenter = new ScenarioRulesPresenter(this, getContext());
		loadRules();

		return view;
	}


	private void loadRules() {
		// getText first swaps em tags for b tags, then the text goes through Utils.toLowerCase and
		// is rendered as HTML. For example, "<em>Door</em> opens" becomes "<b>Door</b> opens"
		// before the lowercasing step.
		ruleTitle.setText(Html.fromHtml(Utils.toLowerCase(getText(rule.getTitle()))));
		// A new adapter is built on each call, so after reloadRules the list shows the refreshed
		// rule.
		adapter = new ActionsRulesAdapter(rule.getType(), rule.getAllParameters());
		sublistRules.setAdapter(adapter);
	}

	/**
	 * A null title becomes an empty string.
	 */
	private String getText(String text) {
		if (text != null) {
			return text.replace("<em>", "<b>").replace("</em>", "</b>");
		}
		return "";
	}

	@Override
	public void onRemoveRuleSuccess() {
		showAlert(getString(R.string.rule_removed), new OnListenerDialog() {
			@Override
			public void onClickAccept() {
				// This flag makes the next RulesFragment.loadView request tags again instead of
				// reusing its cached ones.
				RulesFragment.flagReloadData = true;
				_activity.onBackPressed();
			}
		});
	}

	@Override
	public void updateRuleSuccess(RulesViewModel rules) {
		showAlert(getString(R.string.rule_set_success), new OnListenerDialog() {
			@Override
			public void onClickAccept() {
				RulesFragment.flagReloadData = true;
				_activity.onBackPressed();
			}
		});
	}

	@Override
	public void update(Observable observable, Object data) {
		super.update(observable, data);
		reloadRules();
		updateTexts();
    }

	@Override
	public void onError(int errorCode, String errorDesc, Context context) {
		// The list is redrawn from the rule's current parameters before the error text is shown.
		adapter.notifyDataSetChanged();
		showMessage(errorDesc);
	}

    public void updateTexts(){
	    setTitleToolbar(getString(R.string.edit_rule));
	    if(isAssistant){
			textDeleteRule.setText(R.string.cancelar);
	    }
	    buttonSetRule.setText(R.string.save_changes);
    }

	private void reloadRules(){
		HubRulesScenarioInteractor interactor = new HubRulesScenarioInteractor(null, new PresenterListener<List<HubScenarioRuleVO>>() {
			@Override
			public void onSuccess(List<HubScenarioRuleVO> hubScenarioRules) {
				// Only the first scenario in the result is searched. The entry whose id matches
				// replaces rule; if no entry matches, the old rule stays.
				for(HubRuleVO hubRules : hubScenarioRules.get(0).getRuleList()){
                    if(hubRules.getId().equals(rule.getIdRule())){
                        rule = RulesViewModel.fromVO(hubRules);
                        break;
                    }
                }
                layoutLoading.setVisibility(View.GONE);
                loadRules();
			}

			@Override
			public void onError(String errorMessage) {
				// On failure the loading view is hidden and the current rule stays on screen
				// unchanged.
				layoutLoading.setVisibility(View.GONE);
			}
		}, getContext());
		// The loading layout is shown before the request starts, and both callbacks hide it again.
		startLoadingGeneric(layoutLoading);
		interactor.getHubsRules();
	}
}
