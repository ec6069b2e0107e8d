/*
 * Fetches rule templates and tag rules for the scenario add-rule screen and turns a chosen
 * template into a new hub rule. getRulesTemplates stores a type, and the template callback keeps
 * only templates of that type, or all of them when the type is null. addRuleScenario converts the
 * template with prepareData and getValue and sends it through a new HubRulesScenarioInteractor.
 * That request is wrapped in the Controller's waiting indicator.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.domain.interactor.HubRulesScenarioInteractor;
import com.lanvato.apps.hogar.domain.interactor.HubRulesTemplatesInteractor;
import com.lanvato.apps.hogar.domain.interactor.TagRulesInteractor;
import com.lanvato.apps.hogar.domain.model.RuleVO;
import com.lanvato.apps.hogar.domain.model.TagsRulesVO;
import com.lanvato.apps.hogar.presentation.viewmodel.ConditionParameterRulesModel;
import com.lanvato.apps.hogar.presentation.viewmodel.RulesTemplateViewModel;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.PresenterListener;
import com.lanvato.apps.hogar.utils.ViewListener;

import java.util.ArrayList;
import java.util.List;

public class ScenarioAddRulesPresenter {

    /**
     * Request codes passed to the listener's loading and error callbacks.
     */
    public static final int GET_RULES_TEMPLATES = 1;
    public static final int ADD_RULES = 2;

    private final TagRulesInteractor tagRulesInteractor;
    HubRulesTemplatesInteractor rulesTemplatesInteractor;
    private Context mContext;
    /**
     * Null until getRulesTemplates runs; it is read when the templates arrive, so it reflects the
     * latest call.
     */
    private String type;

    public interface ScenarioRulesListener extends ViewListener {
        void onTemplatesRetrieveSuccess(List<RulesTemplateViewModel> rulesTemplateViewModels);
        void onTagsRulesRetrieverSuccess(List<TagsRulesVO> tagList);

        void addRuleSuccess();
    }

    ScenarioRulesListener mListener;


    public ScenarioAddRulesPresenter(ScenarioRulesListener listener, Context context) {
        mContext = context;
        mListener = listener;
        rulesTemplatesInteractor = new HubRulesTemplatesInteractor(new PresenterListener<List<RulesTemplateViewModel>>() {
            @Override
            public void onSuccess(List<RulesTemplateViewModel> model) {
                mListener.stopLoading(GET_RULES_TEMPLATES);
                if (type != null) {
                    mListener.onTemplatesRetrieveSuccess(filterData(model));
                }else{
                    mListener.onTemplatesRetrieveSuccess(model);

                }
            }

            @Override
            public void onError(String msg) {
                mListener.stopLoading(GET_RULES_TEMPLATES);
                mListener.onError(GET_RULES_TEMPLATES, msg);
            }
        }, context);

        tagRulesInteractor = new TagRulesInteractor(new PresenterListener<List<TagsRulesVO>>() {
            @Override
            public void onSuccess(List<TagsRulesVO> model) {
                // Tag rules go through TagsRulesVO.prepareTagsRules before reaching the listener.
                mListener.onTagsRulesRetrieverSuccess(TagsRulesVO.prepareTagsRules(model));
            }

            // A tag-rule error is dropped, and no loading was started for tags, so the listener
            // gets no signal on failure.
            @Override
            public void onError(String msg) {
            }
        }, context);

    }

    /**
     * Matches on type ignoring case: with type "alarm", templates typed "ALARM" and "Alarm" are
     * kept and the others dropped. An empty input gives an empty list.
     */
    private List<RulesTemplateViewModel> filterData(List<RulesTemplateViewModel> templatesResponse) {
        List<RulesTemplateViewModel> templates = new ArrayList<>();

        for (RulesTemplateViewModel template:templatesResponse){
            if (template.getType().equalsIgnoreCase(type)){
                templates.add(template);
            }
        }

        return templates;
    }

    public void getRulesTemplates(String type) {
        this.type = type;
        mListener.startLoading(GET_RULES_TEMPLATES);
        rulesTemplatesInteractor.getHubRulesTemplates();
    }

    public void getTagRules() {
        tagRulesInteractor.getTagRules();
    }

    private void finishStarting() {
        Controller.getInstance().stopWaiting();
    }

    public void addRuleScenario(RulesTemplateViewModel selectedTemplate) {
        // The waiting label is the add_rule string; finishStarting ends the wait on either
        // outcome.
        Controller.getInstance().startWaiting(mContext.getString(R.string.add_rule));
        HubRulesScenarioInteractor interactor = new HubRulesScenarioInteractor();
        interactor.addHubRule(prepareData(selectedTemplate), new ModelListener<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // addRuleSuccess is called before the waiting indicator stops, while on error the
                // indicator stops first and the error follows.
                mListener.addRuleSuccess();
                finishStarting();
            }

            @Override
            public void onError(String error) {
                finishStarting();
                mListener.onError(ADD_RULES, error);
            }
        });
    }

    /**
     * Splits the template's parameters into action and condition items, each pairing the parameter
     * id with the value from getValue. For example, parameters a (action, "on"), b (condition, "")
     * and c (condition, "[1,2]") give actions [a:"on"] and conditions [c:{1,2}]. The RuleVO takes
     * the template's type.
     */
    public RuleVO prepareData(RulesTemplateViewModel selectedTemplate) {
        List<RuleVO.ItemRuleVO> actionList = new ArrayList<RuleVO.ItemRuleVO>();
        List<RuleVO.ItemRuleVO> conditionList = new ArrayList<RuleVO.ItemRuleVO>();

        List<ConditionParameterRulesModel> allParameters = selectedTemplate.getAllParameters();

        for (ConditionParameterRulesModel parameter : allParameters) {
            // Unset and empty values are skipped here, which also keeps getValue from being called
            // on an empty "DAYS" value.
            if (parameter.getValue() == null || parameter.getValue().equals(""))
                continue;
            if (parameter.isAction()) {
                actionList.add(new RuleVO.ItemRuleVO(parameter.getId(), getValue(parameter)));
            } else {
                conditionList.add(new RuleVO.ItemRuleVO(parameter.getId(), getValue(parameter)));
            }
        }

        return new RuleVO(selectedTemplate.getType(), actionList, conditionList, false);
    }

    /**
     * A "DAYS" value is a bracketed, comma-separated list turned into an int array. For example
     * "[1, 3.0, 5]" becomes {1, 3, 5}, with anything after a '.' dropped. Empty brackets give an
     * empty array. Other types are returned as the raw string.
     */
    public Object getValue(ConditionParameterRulesModel parameter) {
        if (parameter.getType().equals("DAYS")) {
            // Drops the first and last characters without checking them; a value shorter than two
            // characters makes substring throw.
            String values = parameter.getValue().substring(1, parameter.getValue().length() - 1);
            // A blank inner part gives no days; without this check split would return one empty
            // string and parseInt would fail on it.
            String[] result = values.trim().isEmpty() ? new String[0] : values.split(",");
            int[] value = new int[result.length];

            int i = 0;

            for (String day : result) {
                if (day.contains(".")) {
                    // Keeps the digits before the dot, so " 3.0" becomes 3; an empty item, as in
                    // "[1,,2]", throws NumberFormatException.
                    value[i] = Integer.parseInt(day.substring(0, day.indexOf('.')).trim());
                } else {
                    value[i] = Integer.parseInt(day.trim());
                }
                i++;
            }
            return value;

        }
        return parameter.getValue();
    }
}
