/*
 * Builds the template list for one scenario wizard, with the hub's existing rules attached to each
 * template. getRules starts loading and requests all rule templates. When they arrive, a
 * scenario-rules request is made. On its success, the templates named in the scenario's template
 * list are kept and each is given the hub rules of its type. Loading starts and ends under
 * GET_RULES_TEMPLATES throughout, while a failure of the second request is reported with
 * GET_RULES_SCENARIO.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.lanvato.apps.hogar.domain.interactor.HubRulesScenarioInteractor;
import com.lanvato.apps.hogar.domain.interactor.HubRulesTemplatesInteractor;
import com.lanvato.apps.hogar.domain.model.HubScenarioRuleVO;
import com.lanvato.apps.hogar.domain.model.WizardStepsBean;
import com.lanvato.apps.hogar.presentation.viewmodel.RulesTemplateViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.RulesViewModel;
import com.lanvato.apps.hogar.utils.PresenterListener;
import com.lanvato.apps.hogar.utils.ViewListener;

import java.util.ArrayList;
import java.util.List;

public class ScenarioPresenter {

    public static final int GET_RULES_TEMPLATES = 1;
    public static final int GET_RULES_SCENARIO = 2;
    private Context mContext;

    private final HubRulesTemplatesInteractor rulesTemplatesInteractor;
    private ScenariosListener mListener;
    /**
     * Supplies getTemplateList, which decides which templates are kept.
     */
    private final WizardStepsBean dataScenario;

    public ScenarioPresenter(final WizardStepsBean dataScenario, final ScenariosListener listener, Context context) {
        mListener = listener;
        this.dataScenario = dataScenario;
        mContext = context;

        rulesTemplatesInteractor = new HubRulesTemplatesInteractor(new PresenterListener<List<RulesTemplateViewModel>>() {
            @Override
            public void onSuccess(final List<RulesTemplateViewModel> templatesResponse) {

                // A new interactor is built each time templates arrive, so the two requests run
                // one after another: scenario rules are fetched only after templates succeed.
                HubRulesScenarioInteractor hubRulesScenarioInteractor = new HubRulesScenarioInteractor(null, new PresenterListener<List<HubScenarioRuleVO>>() {
                    @Override
                    public void onSuccess(List<HubScenarioRuleVO> ruleList) {
                        // On this path loading ends under GET_RULES_TEMPLATES, the code getRules
                        // started it under.
                        mListener.stopLoading(GET_RULES_TEMPLATES);

                        List<RulesViewModel> hubRules = new ArrayList<>();

                        // Only the first element's rule list is used; an empty response leaves
                        // hubRules empty, so every kept template gets no rules.
                        if (!ruleList.isEmpty())
                            hubRules = RulesViewModel.fromListVO(ruleList.get(0).getRuleList());

                        // listener is the constructor argument, the same object as mListener,
                        // which is never reassigned.
                        listener.onTemplatesData(addRulesToTemplates(templatesResponse, hubRules));
                    }

                    @Override
                    public void onError(String error) {
                        mListener.stopLoading(GET_RULES_TEMPLATES);
                        mListener.onError(GET_RULES_SCENARIO, error);
                    }
                }, mContext);
                hubRulesScenarioInteractor.getHubsRules();

            }

            @Override
            public void onError(String msg) {
                mListener.stopLoading(GET_RULES_TEMPLATES);
                mListener.onError(GET_RULES_TEMPLATES, msg);
            }
        }, context);

    }

    /**
     * Template types are matched exactly against the scenario list, but rules are matched to types
     * ignoring case. For example, with templates typed A, B and C, a list ["A", "C"] and rules
     * typed "a", "c" and "c", the result is A with one rule and C with two. The kept templates are
     * the response's own objects, changed in place by setRulesForThisTemplate.
     */
    private List<RulesTemplateViewModel> addRulesToTemplates(List<RulesTemplateViewModel> templatesResponse, List<RulesViewModel> hubRules) {
        List<RulesTemplateViewModel> templates = new ArrayList<>();

        for (RulesTemplateViewModel template : templatesResponse) {
            if (containsTemplate(template.getType(), dataScenario.getTemplateList())) {
                template.setRulesForThisTemplate(getRulesForType(template.getType(), hubRules));
                templates.add(template);
            }
        }
        return templates;
    }

    private boolean containsTemplate(String value, List<String> templateList) {
        for (String template : templateList) {
            if (template.equals(value)) {
                return true;
            }
        }

        return false;
    }

    private List<RulesViewModel> getRulesForType(String type, List<RulesViewModel> hubRules) {
        List<RulesViewModel> matchedRules = new ArrayList<>();
        for (RulesViewModel rulesViewModel : hubRules) {
            if (rulesViewModel.getType().equalsIgnoreCase(type)) {
                matchedRules.add(rulesViewModel);
            }
        }
        return matchedRules;
    }

    public void getRules() {
        mListener.startLoading(GET_RULES_TEMPLATES);
        rulesTemplatesInteractor.getHubRulesTemplates();
    }

    public interface ScenariosListener extends ViewListener {
        void onTemplatesData(List<RulesTemplateViewModel> templatesData);
    }

}
