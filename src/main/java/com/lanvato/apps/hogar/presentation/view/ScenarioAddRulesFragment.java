/*
 * Lets the user pick a rule template and add it as a rule, optionally limited to one rule type
 * passed in the arguments. Creating the view builds a ScenarioAddRulesPresenter and asks it for
 * templates. With no type it also asks for tags, which enable the filter button and its dialog.
 * The presenter answers through the listener callbacks, and showData applies the filters held in
 * the shared static RulesFragment.filters before filling the list or the empty message. Adding a
 * rule sets RulesFragment.flagReloadData and returns to the previous screen.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.os.Bundle;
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

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.customization.CustomizationFactory;
import com.lanvato.apps.hogar.domain.model.TagsRulesVO;
import com.lanvato.apps.hogar.presentation.adapter.AddRulesAdapter;
import com.lanvato.apps.hogar.presentation.presenter.ScenarioAddRulesPresenter;
import com.lanvato.apps.hogar.presentation.viewmodel.RulesTemplateViewModel;
import com.lanvato.apps.hogar.utils.RulesFiltersUtils;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.List;
import java.util.Observable;

public class ScenarioAddRulesFragment extends BaseFragment implements ScenarioAddRulesPresenter.ScenarioRulesListener, AddRulesAdapter.AddRulesView, RulesFiltersUtils.ListenerDialogRules {
    /**
     * Bundle key under which newInstance stores the rule type that onCreate reads back.
     */
    private static final String ARG_PARAM = "type";

    /**
     * Rule type whose templates are shown; it is null when there are no arguments or the type
     * passed was null, and in that case loadView enables tag filtering.
     */
    private String typeRules;
    /**
     * Templates actually displayed: templatesModelVO after the shared filters are applied, or the
     * same list when no filter is set.
     */
    private List<RulesTemplateViewModel> templatesModel;
    /**
     * Unfiltered templates as last delivered by the presenter, kept so the filters can be applied
     * again after they change.
     */
    private List<RulesTemplateViewModel> templatesModelVO;
    ScenarioAddRulesPresenter presenter;
    /**
     * Tags from the presenter, used to configure the filter button and the filter dialog.
     */
    List<TagsRulesVO> tags;
    @BindView(R.id.layoutLoading)
    RelativeLayout layoutLoading;
    @BindView(R.id.layoutButtonFilters)
    LinearLayout layoutButtonFilters;
    @BindView(R.id.titleFilters)
    TextView titleFilters;
    @BindView(R.id.list_scenario_rules)
    RecyclerView listScenarioRules;
    @BindView(R.id.txt_no_hay_reglas)
    TextView txtNoHayReglas;

    public ScenarioAddRulesFragment() {
    }


    /**
     * Stores the type in the arguments bundle, which Android keeps when it re-creates the
     * fragment; onCreate reads it back.
     */
    public static ScenarioAddRulesFragment newInstance(String type) {
        ScenarioAddRulesFragment fragment = new ScenarioAddRulesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.typeRules = getArguments().getString(ARG_PARAM);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_add_rules, container, false);
        ButterKnife.bind(this, view);
        // The presenter must exist before loadView runs, because loadView calls it at once; the
        // presenter reports back to this fragment as its listener.
        presenter = new ScenarioAddRulesPresenter(this, getContext());

        if (_listener != null)
            _listener.showFloatingButton(false);
        listScenarioRules.setLayoutManager(new LinearLayoutManager(getContext()));
        loadView();

        return view;
    }

    /**
     * Also called from update, so every refresh requests the templates again and, when there is no
     * type, the tags too.
     */
    private void loadView() {
        setTitleToolbar(getString(R.string.crear_regla));
        titleFilters.setText(CustomizationFactory.getCustomization().getScenarioAddRulesFragmentTitleFilters(getContext()));
        this.presenter.getRulesTemplates(typeRules);
        // Without a type, tags are fetched and onTagsRulesRetrieverSuccess shows the filter
        // button; with a type the button stays hidden.
        if (typeRules == null) {
            this.presenter.getTagRules();
        }
        else
            layoutButtonFilters.setVisibility(View.GONE);
    }

    @Override
    public void onTemplatesRetrieveSuccess(List<RulesTemplateViewModel> templatesModelVO) {
        this.templatesModelVO = templatesModelVO;
        // Sets up the filter button from the shared filters and whatever tags the tag callback has
        // stored so far.
        RulesFiltersUtils.configureView(layoutButtonFilters,RulesFragment.filters,tags);
        showData();
    }

    @Override
    public void onTagsRulesRetrieverSuccess(final List<TagsRulesVO> tags) {
        // The click listener captures the final parameter, so the dialog shows the tags delivered
        // in this call.
        this.tags = tags;
        layoutButtonFilters.setVisibility(View.VISIBLE);
        layoutButtonFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This fragment is the dialog's listener; changed values in RulesFragment.filters
                // take effect the next time showData runs.
                RulesFiltersUtils.showRulesFilters(_activity,layoutButtonFilters,tags,RulesFragment.filters,ScenarioAddRulesFragment.this);
            }
        });
    }




    /**
     * Runs after templates arrive and from updateView, and each call builds a new adapter from
     * freshly filtered data. For example, 5 templates with a filter that keeps none show the
     * no-rules text and hide the list.
     */
    private void showData() {
        controlFilters();
        if (templatesModel.isEmpty()) {
            txtNoHayReglas.setVisibility(View.VISIBLE);
            listScenarioRules.setVisibility(View.GONE);
        } else {
            txtNoHayReglas.setVisibility(View.GONE);
            listScenarioRules.setVisibility(View.VISIBLE);
            listScenarioRules.setAdapter(new AddRulesAdapter(this, templatesModel, _activity));
        }
    }

    private void controlFilters() {
        // A null filter list and an empty one are treated alike: no filtering.
        if (RulesFragment.filters != null && !RulesFragment.filters.isEmpty()) {
            this.templatesModel = RulesTemplateViewModel.applyFilters(this.templatesModelVO,RulesFragment.filters);
        }
        else {
            this.templatesModel =templatesModelVO;
        }
    }

    @Override
    public void addRuleSuccess() {
        // Navigation waits until the user accepts the alert.
        showAlert(getString(R.string.add_rule_success), new BaseFragment.OnListenerDialog() {
            @Override
            public void onClickAccept() {
                // Makes the rules screen reload its data when it is shown again.
                RulesFragment.flagReloadData = true;
                _activity.onBackPressed();
            }
        });
    }

    @Override
    public void onError(int error, String message) {
        // 1: connection error
        if (error == 1) {
            if (_listener != null && isAdded())
                _listener.showCustomlayout(true, getString(R.string.conexion_error), getString(R.string.try_again));
        } else {
            // Any code other than 1 shows the server message through the generic error display.
            showError(0, message);
        }
    }

    /**
     * Observer callback that reloads the whole screen.
     */
    @Override
    public void update(Observable o, Object arg) {
        loadView();
    }

    @Override
    public void addRule(RulesTemplateViewModel rulesTemplateVO) {
        // The template goes to the presenter only when all its parameters are filled in; otherwise
        // the user is asked to complete the inputs.
        if (Utils.checkDataRulesComplete(rulesTemplateVO.getAllParameters())) {
            presenter.addRuleScenario(rulesTemplateVO);
        }
        else {
            showMessage(getString(R.string.all_imputs));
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
     * Filters and redraws the list again from the stored templates, without a new request.
     */
    @Override
    public void updateView() {
        showData();

    }
}
