/*
 * Shows one step of the scenario assistant: its title, its icon and the rule templates for it,
 * plus a way out to the home screen. The step arrives as a parcelable WizardStepsBean and is
 * handed to a ScenarioPresenter. The presenter's onTemplatesData callback fills the list with a
 * ScenarioAdapter. update repeats the whole load.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.domain.model.WizardStepsBean;
import com.lanvato.apps.hogar.presentation.adapter.ScenarioAdapter;
import com.lanvato.apps.hogar.presentation.presenter.ScenarioPresenter;
import com.lanvato.apps.hogar.presentation.viewmodel.RulesTemplateViewModel;

import java.util.List;
import java.util.Observable;

public class ScenarioFragment extends BaseFragment implements
  ScenarioPresenter.ScenariosListener {
  private static final String ARG_PARAM1 = "param1";

  /**
   * Step taken from the arguments; it supplies the title, the icon name and the presenter's input.
   */
  private WizardStepsBean dataScenario;
  private ScenarioPresenter presenter;

  @BindView(R.id.layoutLoading)
  RelativeLayout layoutLoading;

  @BindView(R.id.iconScenario)
  ImageView iconScenario;

  @BindView(R.id.labelScenario)
  TextView labelScenario;

  @BindView(R.id.list_scenario_templates)
  RecyclerView listScenarioTemplates;

  @BindView(R.id.textViewOutAssistent)
  TextView textViewOutAssistent;

  /**
   * Leaves the assistant by pushing HomeFragment as the first fragment under the tag home.
   */
  @OnClick(R.id.viewOutAssistent)
  public void clickOutAssistent(){
    Controller.getInstance().pushFirstFragment(new HomeFragment(), "home");
  }

  /**
   * The arguments bundle carries the step so it survives when Android re-creates the fragment.
   */
  public static ScenarioFragment newInstance(WizardStepsBean dataScenario) {
    ScenarioFragment fragment = new ScenarioFragment();
    Bundle args = new Bundle();
    args.putParcelable(ARG_PARAM1, dataScenario);
    fragment.setArguments(args);
    return fragment;
  }

  public ScenarioFragment() {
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

    View view = inflater.inflate(R.layout.fragment_scenario, container, false);
    ButterKnife.bind(this, view);

    // The presenter must exist before loadView, which calls getRules on it.
    presenter = new ScenarioPresenter(dataScenario, this, getContext());

    if (_listener != null)
      _listener.showFloatingButton(false);

    loadView();

    return view;
  }

  private void loadView() {
    setTitleToolbar(dataScenario.getTitle());

    // Resolves the icon from its drawable resource name; getIdentifier returns 0 when no drawable
    // has that name.
    iconScenario.setImageResource(getResources().getIdentifier(
      this.dataScenario.getIcon(), "drawable", getActivity().getPackageName()));

    this.labelScenario.setText(R.string.rules_to_make);
    textViewOutAssistent.setText(R.string.out_assitent);

    // The result comes back through onTemplatesData or onError.
    this.presenter.getRules();
  }

  @Override
  public void onTemplatesData(List<RulesTemplateViewModel> listScenario) {
    // Skips the update when the fragment is no longer attached.
    if (isAdded()) {
      listScenarioTemplates.setAdapter(new ScenarioAdapter(listScenario, getContext()));
    }
  }

  @Override
  public void onError(int error, String message) {
    // The same connection-error layout is shown for every error code, and only while the fragment
    // is attached.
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

  @Override
  public void update(Observable o, Object arg) {
    super.update(o, arg);
    loadView();
  }
}
