/*
 * Shows one rule scenario, passed in as a parcelable template: its name, a bulleted description
 * and the rules already made for it, plus a button to create another. The view wraps the
 * scenario's type in a one-element WizardStepsBean for a ScenarioPresenter. That presenter's
 * onTemplatesData callback fills the screen from the first template returned. The create button
 * clears a stored expanded-row position and opens ScenarioAddRulesFragment for the same type.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.domain.model.WizardStepsBean;
import com.lanvato.apps.hogar.presentation.adapter.AssistentRulesAdapter;
import com.lanvato.apps.hogar.presentation.presenter.ScenarioPresenter;
import com.lanvato.apps.hogar.presentation.viewmodel.RulesTemplateViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class ScenarioDetailFragment extends BaseFragment implements ScenarioPresenter.ScenariosListener {
  private static final String ARG_PARAM1 = "param1";

  /**
   * Scenario taken from the arguments; its type drives both the presenter request and the add-rule
   * screen.
   */
  private RulesTemplateViewModel dataScenario;
  private ScenarioPresenter presenter;

  @BindView(R.id.layoutLoading)
  RelativeLayout layoutLoading;

  @BindView(R.id.textViewTitle)
  TextView textViewTitle;

  @BindView(R.id.textViewSubtitle)
  TextView textViewSubtitle;

  @BindView(R.id.textViewNoRules)
  TextView textViewNoRules;

  @BindView(R.id.list_scenario_rules)
  RecyclerView listScenarioRules;

  @BindView(R.id.textViewCreateRule)
  TextView textViewCreateRule;

  /**
   * Invoked through the view binding's click listener on viewCreateRule.
   */
  @OnClick(R.id.viewCreateRule)
  public void clickbtnCreateRules(View view) {
    try {
      // Stores -1 under EXPANDED_RULE_POSITION in the activity's private preferences; commit
      // writes synchronously, before navigation happens.
      SharedPreferences sharedPref = getActivity().getPreferences(Context.MODE_PRIVATE);
      SharedPreferences.Editor editor =  sharedPref.edit();
      editor.putInt("EXPANDED_RULE_POSITION", -1);
      editor.commit();

    }catch (NullPointerException e){
      Log.d("resetRulePosition", e.getLocalizedMessage());
    }

    // Opens the add-rule screen for this scenario's type under the tag add_rules, so its filter
    // button stays hidden unless that type is null.
    Controller.getInstance().pushFragment(ScenarioAddRulesFragment.newInstance(dataScenario.getType()),
            "add_rules");
  }

  /**
   * The scenario travels as a Parcelable in the arguments, so it is restored when Android
   * re-creates the fragment.
   */
  public static ScenarioDetailFragment newInstance(RulesTemplateViewModel dataScenario) {
    ScenarioDetailFragment fragment = new ScenarioDetailFragment();
    Bundle args = new Bundle();
    args.putParcelable(ARG_PARAM1, dataScenario);
    fragment.setArguments(args);
    return fragment;
  }

  public ScenarioDetailFragment() {
    // Required empty public constructor
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      dataScenario = getArguments().getParcelable(ARG_PARAM1);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_scenario_detail, container, false);
    ButterKnife.bind(this, view);

    List<String> list = new ArrayList<>();
    // Limits the presenter's request to this single scenario type.
    list.add(this.dataScenario.getType());

    presenter = new ScenarioPresenter(new WizardStepsBean(list), this, getContext());

    if (_listener != null)
      _listener.showFloatingButton(false);

    setTitleToolbar(getString(R.string.create_or_edit_rule));
    textViewCreateRule.setText(R.string.crear_regla);

    loadView();

    return view;
  }

  /**
   * Hides the empty message and the list until data arrives; update runs this again.
   */
  private void loadView() {
    this.textViewNoRules.setVisibility(View.GONE);
    this.textViewNoRules.setText(R.string.no_rules_this_type);
    this.listScenarioRules.setVisibility(View.GONE);
    this.presenter.getRules();
  }

  @Override
  public void onTemplatesData(List<RulesTemplateViewModel> listScenario) {

    // If the fragment is detached or no template came back, nothing changes and the list stays
    // hidden.
    if (isAdded() && !listScenario.isEmpty()) {
      this.textViewTitle.setText(listScenario.get(0).getName());
      String textDescription = listScenario.get(0).getLongDescription();


      // Drops the last two characters of the description and puts a U+0387 dot bullet before each
      // line. For example, "Turn on\nLock door.." becomes " · Turn on\n · Lock door".
      this.textViewSubtitle.setText(" \u0387 " + textDescription.substring(0, textDescription.length() - 2).replace("\n", "\n \u0387 "));

      this.listScenarioRules.setVisibility(View.VISIBLE);

      this.listScenarioRules.setAdapter(new AssistentRulesAdapter(listScenario.get(0).getRulesForThisTemplate(), true, getContext()));

      setTitleToolbar(getString(R.string.create_or_edit_rule));

      // An empty rule list shows the no-rules text and keeps the create label; otherwise the label
      // offers adding another rule.
      if (listScenario.get(0).getRulesForThisTemplate().isEmpty()) {

        this.textViewNoRules.setVisibility(View.VISIBLE);
        textViewCreateRule.setText(R.string.crear_regla);

      } else
        textViewCreateRule.setText(R.string.add_another_rule);

    }
  }

  /**
   * Every error code leads to the same connection-error layout, and the message is not shown.
   */
  @Override
  public void onError(int error, String message) {
    if (_listener != null && isAdded()) {
      _listener.showCustomlayout(true, getString(R.string.conexion_error), getString(R.string.try_again));
    }
  }

  @Override
  public void startLoading(int id) {
    startLoadingGeneric(layoutLoading);
  }

  @Override
  public void stopLoading(int id) {
    layoutLoading.setVisibility(View.GONE);
  }

  /**
   * Runs the base update, then requests the rules again.
   */
  @Override
  public void update(Observable o, Object arg) {
    super.update(o, arg);
    loadView();
  }
}
