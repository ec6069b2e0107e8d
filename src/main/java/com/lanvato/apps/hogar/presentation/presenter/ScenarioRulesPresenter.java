/*
 * Connects the scenario rule screens to the hub rule interactors and reports results through one
 * of three listener interfaces. Each constructor wires only the listener and interactor for its
 * own job. The first serves listing rules and tags, the second serves turning a rule on or off,
 * and the third serves updating and removing rules. Only the methods that match the constructor
 * used can run, because the other fields stay null. Every write operation shows a wait message
 * through the Controller singleton, and both of its callbacks close it again with finishStarting.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.domain.interactor.HubRulesScenarioInteractor;
import com.lanvato.apps.hogar.domain.interactor.HubRulesSwitchInteractor;
import com.lanvato.apps.hogar.domain.interactor.TagRulesInteractor;
import com.lanvato.apps.hogar.domain.model.HubScenarioRuleVO;
import com.lanvato.apps.hogar.domain.model.RuleVO;
import com.lanvato.apps.hogar.domain.model.TagsRulesVO;
import com.lanvato.apps.hogar.presentation.viewmodel.ConditionParameterRulesModel;
import com.lanvato.apps.hogar.presentation.viewmodel.RulesViewModel;
import com.lanvato.apps.hogar.utils.ErrorListener;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.PresenterListener;
import com.lanvato.apps.hogar.utils.ViewListener;

import java.util.ArrayList;
import java.util.List;

public class ScenarioRulesPresenter {
    TagRulesInteractor tagRulesInteractor;
    /**
     * Request codes sent to the listener's startLoading, stopLoading and onError, so the view can
     * tell which operation is reporting.
     */
    public static final int UPDATE_RULE_SCENARIO = 111;
    public static final int REMOVE_RULES_SCENARIO = 1111;
    public static final int SET_RULES_SCENARIO = 11;
    public static final int GET_RULES_SCENARIO = 1;
    HubRulesScenarioInteractor rulesInteractor;
    HubRulesSwitchInteractor setStateRulesInteractor;
    ScenarioRulesListener mListener;
    SetRulesListener listenerSetRules;
    SetStateRulesListener listenerSetStateRules;
    private Context mContext;

    /**
     * Listing constructor: getHubRulesScenario and getTagRules work on instances built here, while
     * the toggle, update and remove methods need the other constructors.
     */
    public ScenarioRulesPresenter(String hubId, ScenarioRulesListener listener, Context context) {
        this.mListener = listener;
        this.mContext = context;
        rulesInteractor = new HubRulesScenarioInteractor(hubId, new PresenterListener<List<HubScenarioRuleVO>>() {
            @Override
            public void onSuccess(List<HubScenarioRuleVO> responseSensorRules) {
                mListener.stopLoading(GET_RULES_SCENARIO);
                // Only the rule list of the first hub result is shown. An empty response still
                // reaches onRulesRetrieverSuccess, with an empty view model list, so the view
                // always gets a success call once loading stops.
                if (!responseSensorRules.isEmpty()) {
                    mListener.onRulesRetrieverSuccess(RulesViewModel.fromListVO(responseSensorRules.get(0).getRuleList()));
                } else {
                    mListener.onRulesRetrieverSuccess(RulesViewModel.fromListVO(new ArrayList<>()));
                }
            }

            @Override
            public void onError(String message) {
                mListener.stopLoading(GET_RULES_SCENARIO);
                mListener.onError(GET_RULES_SCENARIO, message);
            }

        }, mContext);
        tagRulesInteractor = new TagRulesInteractor(new PresenterListener<List<TagsRulesVO>>() {
            @Override
            public void onSuccess(List<TagsRulesVO> responseSensorRules) {
                mListener.onTagsRulesRetrieverSuccess(TagsRulesVO.prepareTagsRules(responseSensorRules));
            }

            @Override
            public void onError(String message) {

            }
        }, mContext);
    }

    /**
     * Toggle constructor: setRuleScenario needs an instance built here, because only this
     * constructor creates setStateRulesInteractor.
     */
    public ScenarioRulesPresenter(SetStateRulesListener listener, Context context) {
        this.listenerSetStateRules = listener;
        this.mContext = context;
        setStateRulesInteractor = new HubRulesSwitchInteractor(new ModelListener<Boolean>() {
            @Override
            public void onSuccess(Boolean modelData) {
                // The wait started in setRuleScenario is closed before the listener hears the
                // result, on both the success and the error path.
                finishStarting();
                listener.setRuleStateSuccess(modelData);
            }

            @Override
            public void onError(String error) {
                finishStarting();
                listener.onError(SET_RULES_SCENARIO, error, mContext);
            }
        }, mContext);
    }

    /**
     * Update and remove constructor: no interactor is kept, because updateRuleScenario and
     * removeRule each build a fresh HubRulesScenarioInteractor per call.
     */
    public ScenarioRulesPresenter(SetRulesListener listener, Context context) {
        this.listenerSetRules = listener;
        this.mContext = context;
    }

    private void finishStarting() {
        Controller.getInstance().stopWaiting();
    }

    public void getHubRulesScenario() {
        mListener.startLoading(GET_RULES_SCENARIO);
        rulesInteractor.getHubsRules();
    }

    public void getTagRules() {
        tagRulesInteractor.getTagRules();
    }

    public void setRuleScenario(boolean check, String idRule) {
        // When no context is available the wait text stays empty, so startWaiting still runs
        // without a localized message.
        String mText = "";
        if (mContext != null) {
            mText = check ? mContext.getString(R.string.active_rule) :
                    mContext.getString(R.string.desactive_rule);
        }
        Controller.getInstance().startWaiting(mText);
        setStateRulesInteractor.setRuleEnable(idRule, check);

    }

    public void updateRuleScenario(final RulesViewModel rule) {
        // Unlike setRuleScenario, this reads mContext with no null check, so the presenter must
        // have been given a context.
        Controller.getInstance().startWaiting(mContext.getString(R.string.update_rule));
        new HubRulesScenarioInteractor().updateRule(rule.getIdRule(), prepareData(rule), new ModelListener<Boolean>() {
            @Override
            public void onSuccess(Boolean modelData) {
                // Here the listener is notified before the wait is closed, while the error path
                // closes it first.
                listenerSetRules.updateRuleSuccess(rule);
                finishStarting();
            }

            @Override
            public void onError(String error) {
                finishStarting();
                listenerSetRules.onError(UPDATE_RULE_SCENARIO, error, mContext);
            }
        });
    }

    public void removeRule(RulesViewModel rule) {
        Controller.getInstance().startWaiting(mContext.getString(R.string.delete_rule));
        new HubRulesScenarioInteractor().removeRule(rule.getIdRule(), new ModelListener<Boolean>() {
            @Override
            public void onSuccess(Boolean modelData) {
                finishStarting();
                listenerSetRules.onRemoveRuleSuccess();
            }

            @Override
            public void onError(String error) {
                finishStarting();
                listenerSetRules.onError(REMOVE_RULES_SCENARIO,error, mContext);
            }
        });
    }

    public interface ScenarioRulesListener extends ViewListener {
        void onRulesRetrieverSuccess(List<RulesViewModel> listRules);

        void onTagsRulesRetrieverSuccess(List<TagsRulesVO> listTags);

    }

    public interface SetRulesListener extends ErrorListener {
        void updateRuleSuccess(RulesViewModel rulesModel);
        void onRemoveRuleSuccess();
    }

    public interface SetStateRulesListener extends ErrorListener{
        void setRuleStateSuccess(Boolean completed);
    }
    /**
     * Splits the rule's parameters by isAction into action and condition items, each holding the
     * parameter id and its value converted by getValue. The rule type and enabled flag are copied
     * into the resulting RuleVO.
     */
    public RuleVO prepareData(RulesViewModel rule)    {
        List<RuleVO.ItemRuleVO> listActions = new ArrayList<>();
        List<RuleVO.ItemRuleVO> listConditions = new ArrayList<>();
        for (ConditionParameterRulesModel parameterRules : rule.getAllParameters()) {
            if (parameterRules.isAction())
                listActions.add(new RuleVO.ItemRuleVO(parameterRules.getId(), getValue(parameterRules)));
            else
                listConditions.add(new RuleVO.ItemRuleVO(parameterRules.getId(), getValue(parameterRules)));
        }
        return new RuleVO(rule.getType(), listActions, listConditions, rule.isEnabled());
    }

    /**
     * For type DAYS, the value is treated as a bracketed, comma-separated list: the first and last
     * characters are dropped and each entry is parsed as an int. For example, "[1.0, 3, 5.0]"
     * gives the inner text "1.0, 3, 5.0" and then the array [1, 3, 5]. Any other type returns the
     * raw string unchanged. A DAYS value shorter than two characters makes substring throw.
     */
    public Object getValue(ConditionParameterRulesModel parameterRules) {
        if (parameterRules.getType().equals("DAYS")) {
            String values = parameterRules.getValue().substring(1, parameterRules.getValue().length() - 1);
            int[] days;
            // A blank inner text such as the one from "[]" gives an empty array, because splitting
            // an empty string would yield one empty entry that parseInt rejects.
            String list[] = values.trim().isEmpty() ? new String[0] : values.split(",");
            days = new int[list.length];
            for (int i = 0; i < list.length; i++) {
                // Only the text before the first '.' is kept, so "2.0" becomes 2; an entry that is
                // not numeric throws NumberFormatException.
                if (list[i].contains(".")) {
                    days[i] = Integer.parseInt(list[i].substring(0, list[i].indexOf('.')).trim());
                } else {
                    days[i] = Integer.parseInt(list[i].trim());
                }
            }
            return days;
        } else {
            return parameterRules.getValue();
        }
    }

}
