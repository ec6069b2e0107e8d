/*
 * Lists the hub's scenario rules with tag filters, and lets the user toggle a rule, create one or
 * start the assistant. onCreateView binds the views, creates a ScenarioRulesPresenter for the
 * sensor id argument and calls loadView. loadView requests the rules, and either reuses cached
 * tags or requests them too. The rules callback stores the full list, applies the static filters
 * and rebuilds the adapter. Each switch change uses a new presenter, and turning a rule off needs
 * confirmation first.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.customization.CustomizationFactory;
import com.lanvato.apps.hogar.domain.model.TagsRulesVO;
import com.lanvato.apps.hogar.presentation.adapter.RulesAdapter;
import com.lanvato.apps.hogar.presentation.presenter.ScenarioRulesPresenter;
import com.lanvato.apps.hogar.presentation.view.custom.AssitentView;
import com.lanvato.apps.hogar.presentation.viewmodel.RulesViewModel;
import com.lanvato.apps.hogar.utils.CustomDialog;
import com.lanvato.apps.hogar.utils.RulesFiltersUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class RulesFragment extends BaseFragment implements ScenarioRulesPresenter.ScenarioRulesListener,RulesFiltersUtils.ListenerDialogRules{

    private static final String ARG_SENSORID = "sensorid";
    private String sensorID;
    /**
     * Because this is static, the chosen filters outlive any single instance. Both
     * RulesFiltersUtils and controlFilters read them.
     */
    public static List<TagsRulesVO.TagRule> filters = new ArrayList<>();

	@BindView(R.id.titleFilters)
	TextView titleFilters;

	@BindView(R.id.viewShowFilters)
	View viewShowFilters;

	@BindView(R.id.viewCreateRule)
	View viewCreateRule;

	@BindView(R.id.viewInitAssistant)
	View viewInitAssistant;

	@BindView(R.id.textViewCreateRule)
	TextView textViewCreateRule;

	@BindView(R.id.textViewInitAssistant)
	TextView textViewInitAssistant;

	@BindView(R.id.layoutLoading)
	RelativeLayout layoutLoading;
	@BindView(R.id.layoutButtonFilters)
	LinearLayout layoutButtonFilters;

	@BindView(R.id.assistentView)
	AssitentView assistentView;
	
    @BindView(R.id.txt_no_hay_reglas)
	TextView txtNoHayReglas;
	
	@BindView(R.id.list_scenario_rules)
	RecyclerView listScenarioRules;
	
	/**
	 * When true, the next loadView requests tags again; loadView then resets the flag to false.
	 * This fragment sets it on update, and RuleDetailFragment sets it after a save or delete.
	 */
	public static boolean flagReloadData = false;

	/**
	 * rules is the filtered view of rulesVO, which is the full list from the presenter; showData
	 * displays rules.
	 */
	private List<RulesViewModel> rules;
	private List<RulesViewModel> rulesVO;
	
	ScenarioRulesPresenter rulesPresenter;
	RulesAdapter rulesAdapter;
	List<TagsRulesVO> tags;

	@OnClick(R.id.viewCreateRule)
	public void clickBtnCreateRules(View view) {
		try {
			// Stores -1 under EXPANDED_RULE_POSITION in the activity's preferences. If this throws
			// a NullPointerException, for example when getActivity returns null, the error is only
			// logged and the add screen still opens.
			SharedPreferences preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("EXPANDED_RULE_POSITION", -1);
			editor.commit();
		} catch (NullPointerException e) {
			Log.d("resetRulePosition", e.getLocalizedMessage());
		}
		ScenarioAddRulesFragment screen = new ScenarioAddRulesFragment();
		Controller.getInstance().pushFragment(screen,"add_rules");
	}

	@OnClick(R.id.viewInitAssistant)
	public void clickBtnInitAssistant(View view) {
		assistentView.start(true);
    }

	public RulesFragment() {
		// Required empty public constructor
		
	}

	public static RulesFragment newInstance(String sensorid) {
		RulesFragment fragment = new RulesFragment();
		Bundle args = new Bundle();
		args.putString(ARG_SENSORID, sensorid);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			sensorID = getArguments().getString(ARG_SENSORID, null);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		final View view = inflater.inflate(R.layout.fragment_rules, container, false);
		ButterKnife.bind(this, view);
		
		if (_listener != null) {
			_listener.showFloatingButton(true);
		}
		listScenarioRules.setLayoutManager(new LinearLayoutManager(getContext()));
		rulesPresenter = new ScenarioRulesPresenter(sensorID,this, getContext());
		loadView();
		return view;
	}
	
    public void loadView(){
    	
    	if(assistentView.getVisibility() == View.VISIBLE){
			assistentView.start(false);
		}
    	
		setTitleToolbar(getString(R.string.reglas));

		titleFilters.setText(CustomizationFactory.getCustomization().getRulesFragmentTitleFilters(getContext()));

		rulesPresenter.getHubRulesScenario();
		// Cached tags are reused only when they exist and no reload was flagged. Otherwise the
		// flag is cleared and tags are requested. The rules themselves are requested on every
		// call.
		List<TagsRulesVO> tags = this.tags;
		if(tags != null && !flagReloadData){
			onTagsRulesRetrieverSuccess(tags);
		}else{
			flagReloadData = false;
			rulesPresenter.getTagRules();
		}

		textViewCreateRule.setAllCaps(CustomizationFactory.getCustomization().getRulesFragmentCreateRuleAllCaps());
		textViewInitAssistant.setAllCaps(CustomizationFactory.getCustomization().getRulesFragmentInitAssistantAllCaps());
    }

	@Override
	public void onRulesRetrieverSuccess(List<RulesViewModel> rulesVO) {
		this.rulesVO = rulesVO;
		// this.tags is whatever the last tags response stored, so it is still null if the rules
		// arrive first.
		RulesFiltersUtils.configureView(layoutButtonFilters, RulesFragment.filters, this.tags);
		showData();
	}

	@Override
	public void onTagsRulesRetrieverSuccess(final List<TagsRulesVO> tags) {
		this.tags = tags;
		layoutButtonFilters.setVisibility(View.VISIBLE);
		// The listener captures this tags list, and a later tags response replaces the listener.
		viewShowFilters.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passing RulesFragment.this as the dialog listener makes a filter change call
				// updateView, which filters again and redraws.
				RulesFiltersUtils.showRulesFilters(_activity, layoutButtonFilters, tags, RulesFragment.filters, RulesFragment.this);
			}
		});
	}

	@Override
    public void onError(int errorCode, String errorDesc) {
    	// isAdded guards getString, which needs the fragment to be attached to a context.
    	if (_listener != null && isAdded()) {
    		_listener.showCustomlayout(true, getString(R.string.conexion_error), getString(R.string.try_again));          
        }        
    }
	
	@Override
    public void startLoading(int requestCode) {
		startLoadingGeneric(layoutLoading);
    }
	
    @Override
    public void stopLoading(int requestCode) {
		layoutLoading.setVisibility(View.GONE);
    }

	@Override
	public void update(Observable observable, Object data) {
		RulesFragment.flagReloadData = true;
		loadView();
    }

	private void showData() {
		controlFilters();
		// When nothing passes the filters, the empty text is shown. Otherwise a new adapter is
		// built over the filtered list.
		if (rules.isEmpty()) {
			txtNoHayReglas.setVisibility(View.VISIBLE);
			listScenarioRules.setVisibility(View.GONE);
		} else {
			txtNoHayReglas.setVisibility(View.GONE);
			listScenarioRules.setVisibility(View.VISIBLE);
			rulesAdapter = new RulesAdapter(rules, new RulesAdapter.RulesView() {
				@Override
				public void setSwitch(boolean isON, RulesViewModel rule, int postionToUpdate) {
					// Turning a switch on sends the change at once; turning it off asks for
					// confirmation first.
					if(isON)
						setRuleState(isON, rule);
					else{
						desactiveRule(rule);
					}
				}
			},true);
			listScenarioRules.setAdapter(rulesAdapter);
		}
	}

	private void controlFilters() {
		List<TagsRulesVO.TagRule> filters = RulesFragment.filters;
		if (filters != null && !filters.isEmpty()) {
			// With no filters chosen, rules is the same list object as rulesVO.
			rules = RulesViewModel.applyFilters(rulesVO, RulesFragment.filters);
		} else {
			rules = rulesVO;
		}
	}

	public void desactiveRule(final RulesViewModel data){

		CustomDialog dialogCustom = new CustomDialog(new CustomDialog.DialogListener() {
			@Override
			public void ok(String value) {
				setRuleState(false, data);
			}

			@Override
			public void cancel() {
				// Cancelling redraws the list without changing the rule.
				rulesAdapter.notifyDataSetChanged();
			}
		}, getString(R.string.alert), getString(R.string.msg_desactive_rule));
		dialogCustom.show();
	}

	private void setRuleState(boolean enable, final RulesViewModel rule) {
		// Each call creates its own presenter. On success, the rule's enabled flag takes the
		// returned value. On error, the list is redrawn and a snackbar shows the message.
		new ScenarioRulesPresenter(new ScenarioRulesPresenter.SetStateRulesListener() {
			@Override
			public void setRuleStateSuccess(Boolean isON) {
				rule.setEnabled(isON);
			}

			@Override
			public void onError(int errorId, String errorMessage, Context context) {
				rulesAdapter.notifyDataSetChanged();
				Controller.getInstance().showSnackBar(null, errorMessage);
			}
		}, getContext()).setRuleScenario(enable, rule.getIdRule());
	}

	@Override
	public void updateView() {
		showData();
	}
}
