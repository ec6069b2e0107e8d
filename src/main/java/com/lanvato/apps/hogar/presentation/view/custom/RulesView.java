/*
 * A card listing at most four rules, each with an on/off switch, plus links to the full rule list
 * and to rule creation. start builds a ScenarioRulesPresenter that loads the rules and calls back
 * through onRulesRetrieverSuccess, onError, startLoading and stopLoading. A second presenter,
 * scenarioRulesPresenter, sends switch changes. Turning a rule off first asks for confirmation in
 * a CustomDialog. The switch callback stores the toggled rule in ruleToUpdateEnable, which
 * setRuleStateSuccess later updates.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.domain.model.TagsRulesVO;
import com.lanvato.apps.hogar.presentation.adapter.RulesAdapter;
import com.lanvato.apps.hogar.presentation.presenter.ScenarioRulesPresenter;
import com.lanvato.apps.hogar.presentation.view.RulesFragment;
import com.lanvato.apps.hogar.presentation.view.ScenarioAddRulesFragment;
import com.lanvato.apps.hogar.presentation.viewmodel.RulesViewModel;
import com.lanvato.apps.hogar.utils.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class RulesView extends LinearLayout implements ScenarioRulesPresenter.ScenarioRulesListener {

    /**
     * Presenter that loads the rule list; recreated on every start.
     */
    ScenarioRulesPresenter presenter;
    RulesHolder rulesHolder;
    /**
     * Set by start and used for strings and dialogs, so start must run before any callback uses
     * it.
     */
    private Activity activity;

    private RulesAdapter rulesAdapter;

    private List<RulesViewModel> rules = new ArrayList<>();

    /**
     * Presenter used by the rule switches. Its success callback writes into ruleToUpdateEnable,
     * so that rule must be set before every request.
     */
    final ScenarioRulesPresenter scenarioRulesPresenter =
            new ScenarioRulesPresenter(new ScenarioRulesPresenter.SetStateRulesListener() {
        @Override
        public void setRuleStateSuccess(Boolean enabled) {
            // Updates only the stored model of the last toggled rule; the adapter is not notified
            // here.
            ruleToUpdateEnable.setEnabled(enabled);
        }

        @Override
        public void onError(int code, String message, Context context) {
            // Rebinds every row from its unchanged model after a failed change.
            rulesAdapter.notifyDataSetChanged();
            Controller.getInstance().showSnackBar(null, message);
        }
    }, activity);
    private Context mContext;

    public RulesView(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public RulesView(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        View view = inflate(context, R.layout.rules_layout, this);
        mContext = context;
        rulesHolder = new RulesHolder(view);
        rulesHolder.listRules.setLayoutManager(new LinearLayoutManager(getContext()));
        // The layout height is captured once so showRules can restore it after noDataRecords has
        // shrunk the container.
        containerRulesHeight = rulesHolder.containerRules.getLayoutParams().height;
    }

    public void start(Activity activity, String sensorID, boolean forceReload){
        this.activity = activity;

        if (rulesHolder != null) {
            rulesHolder.recordsCardTitle.setText(this.activity.getString(R.string.reglas));
            rulesHolder.viewAllRules.setText(this.activity.getString(R.string.ver_todas));

            rulesHolder.textNoRules.setText(this.activity.getString(R.string.no_rules));
            rulesHolder.textNoRules.setVisibility(View.GONE);
        }

        presenter = new ScenarioRulesPresenter(sensorID, this, this.activity);

        // Cached rules are shown again unless a reload is forced; otherwise the list is cleared
        // and requested.
        if (!rules.isEmpty() && !forceReload) {
            showRules(rules);
        } else {
            rules = new ArrayList<>();
            presenter.getHubRulesScenario();
        }

        // Al pulsar sobre ello navegar a todas las reglas
        rulesHolder.viewAllRules.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Controller.getInstance().pushFragment(RulesFragment.newInstance(sensorID), "rules_with_back");
            }
        });
        rulesHolder.buttonCreateRule.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Controller.getInstance().pushFragment(new ScenarioAddRulesFragment(), "add_rules");
            }
        });
    }


    /**
     * Tag results are ignored by this view.
     */
    @Override
    public void onTagsRulesRetrieverSuccess(List<TagsRulesVO> scenarios) {

    }

    @Override
    public void onRulesRetrieverSuccess(List<RulesViewModel> rules) {
        // More than three rules are cut to the first four, e.g. 6 become 4; the kept list is a
        // subList view of the received list.
        if (rules.size() > 3)  this.rules = rules.subList(0, 4);
        else  this.rules = rules;
        showRules(this.rules);
    }

    /**
     * Restores the captured container height, hides the empty-state text and builds a new adapter
     * over this.rules on each call.
     */
    private void showRules(List<RulesViewModel> rules) {
        if (!rules.isEmpty()) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rulesHolder.containerRules.getLayoutParams();
            params.height = containerRulesHeight;
            rulesHolder.containerRules.setLayoutParams(params);
            rulesHolder.textNoRules.setVisibility(View.GONE);
            rulesHolder.listRules.setVisibility(View.VISIBLE);
            rulesAdapter = new RulesAdapter(this.rules, new RulesAdapter.RulesView() {
                @Override
                public void setSwitch(boolean active, RulesViewModel data, int position) {
                    // Remembered for setRuleStateSuccess, which applies the result to this
                    // rule.
                    ruleToUpdateEnable = data;
                    // Enabling is sent at once; disabling waits for the user to confirm in
                    // desactiveRule.
                    if (active) {
                        scenarioRulesPresenter.setRuleScenario(active, data.getIdRule());
                    } else {
                        desactiveRule(data);
                    }
                }
            }, false);

            rulesHolder.listRules.setAdapter(rulesAdapter);
            // With at most four kept, "view all" shows only when exactly four remain, e.g. 5 rules
            // become 4 and show it, while 3 hide it.
            if (rules.size() > 3) rulesHolder.viewAllRules.setVisibility(View.VISIBLE);
            else rulesHolder.viewAllRules.setVisibility(View.GONE);

        } else {
            noDataRecords();
        }
    }

    /**
     * Shrinks the container to a third of height_last_events and shows the empty-state text.
     */
    private void noDataRecords() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rulesHolder.containerRules.getLayoutParams();
        params.height = (int) (getResources().getDimension(R.dimen.height_last_events)/3);
        rulesHolder.containerRules.setLayoutParams(params);
        rulesHolder.textNoRules.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(int code, String message) {
        // Reuses the empty-state layout and replaces its text with a connection error message.
        noDataRecords();
        rulesHolder.textNoRules.setVisibility(View.VISIBLE);
        rulesHolder.textNoRules.setText(activity.getString(R.string.conexion_error));
    }

    @Override
    public void startLoading(int code) {

        TextView text = (TextView) rulesHolder.progressBarLoad.findViewById(R.id.textViewLoading);
        text.setText(R.string.loading_2);
        text = (TextView) rulesHolder.progressBarLoad.findViewById(R.id.textViewWaitPlease);
        text.setText(R.string.wait_please);

        rulesHolder.progressBarLoad.setVisibility(View.VISIBLE);
        // Gives the loading layout the background colour while it replaces the list.
        rulesHolder.progressBarLoad.setBackgroundColor(ContextCompat.getColor(mContext, R.color.background));
        rulesHolder.listRules.setVisibility(View.GONE);
    }

    @Override
    public void stopLoading(int code) {
        // Reverses startLoading by hiding the loading layout and showing the list.
        rulesHolder.progressBarLoad.setVisibility(View.GONE);
        rulesHolder.listRules.setVisibility(View.VISIBLE);
    }


    /**
     * Only the last toggled rule is kept, so a second toggle before the first reply overwrites
     * it.
     */
    private RulesViewModel ruleToUpdateEnable;
    /**
     * Container height read in init; showRules restores it after an empty or failed load.
     */
    private int containerRulesHeight;
    /**
     * On confirmation the rule is sent as disabled; on cancel the rows are rebound from their
     * models, which were not changed.
     */
    public void desactiveRule(RulesViewModel data) {
        CustomDialog customDialog = new CustomDialog(new CustomDialog.DialogListener() {
                @Override
                public void ok(String string) {
                    scenarioRulesPresenter.setRuleScenario(false, data.getIdRule());
                }

                @Override
                public void cancel() {
                    rulesAdapter.notifyDataSetChanged();
                }
            }, activity.getString(R.string.alert),
                activity.getString(R.string.msg_desactive_rule));
        customDialog.show();
    }

    /**
     * ButterKnife.bind fills the annotated fields from the inflated rules layout when the holder
     * is constructed.
     */
    public class RulesHolder {

        @BindView(R.id.textViewTitleRules)
        TextView recordsCardTitle;
        @BindView(R.id.viewAllRules)
        TextView viewAllRules;
        @BindView(R.id.buttonCreateRule)
        TextView buttonCreateRule;
        @BindView(R.id.list_scenario_rules)
        RecyclerView listRules;
        @BindView(R.id.layoutLoading)
        RelativeLayout progressBarLoad;
        @BindView(R.id.containerRules)
        RelativeLayout containerRules;
        @BindView(R.id.txt_no_hay_reglas)
        TextView textNoRules;

        public RulesHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
