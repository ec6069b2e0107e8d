/*
 * Declares the hooks the app queries for this build's look and behaviour. These cover fixed values
 * (logo, store and forum URLs, notification channel ids, feature flags), text transforms, colours,
 * typefaces, and ready-built action buttons with their layout params. Many methods receive the
 * caller's own default value, such as a typeface, text, colour, view or layout params, and return
 * the value to use, so an implementation may pass it through or substitute its own.
 * CustomizationFactory.getCustomization returns a new TresOllosCustomization on each call.
 */
package com.lanvato.apps.hogar.customization;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public interface Customization {

    int getLogo();

    String getForumUrl(Context context);

    int getAlertCameraDisconnectColor(Context context);

    /**
     * Transforms a measurement label; the shown implementation passes null through unchanged.
     */
    String getMeasureDataLabel(String measureData);

    int getCameraViewListPopupWindowWidth();

    boolean getMainActivityExternalLogin();

    String getUtilsToLowerCase(String text);

    /**
     * Returns an Android View visibility constant for the sensor view header elements.
     */
    int getSensorViewAngleTitleSensorVisibility();

    int getSensorViewLineDownHeaderVisibility();

    String getAppNameForShare(Context context);

    String getNotificationChannelName();

    String getNotificationChannelDescription();

    String getNotificationChannelId();

    boolean getHomePresenterMustShowForo();

    /**
     * Returns the labels for a day split into intervals, indexed by position.
     */
    String[] getModesAdapterIntervals();

    boolean getRulesFragmentInitAssistantAllCaps();

    boolean getRulesFragmentCreateRuleAllCaps();

    /**
     * Returns a fully configured button ready to be added to a LinearLayout.
     */
    Button getSensorViewActionButton(Context context, String text);

    LinearLayout.LayoutParams getSensorViewActionsLayoutParams(Context context);

    String getServiceNotificationChannelName();

    String getServiceNotificationChannelDescription();

    String getServiceNotificationChannelId();

    Drawable getSensorViewActionsWrapperBackground(Context context);

    /**
     * The caller passes its bold typeface, and the implementation returns the typeface to use
     * instead.
     */
    Typeface getRuleActionViewBoldTypeface(Context context, Typeface boldTypeface);

    String getRuleActionViewSubruleArrowGoneText(Context context, String goneText);

    Typeface getRuleActionViewSubruleArrowTypeface(Context context);

    String getRuleActionViewSubruleArrowVisibleText(Context context, String visibleText);

    Typeface getRuleActionViewTitleTypeface(Context context, boolean visible);

    String getSensorViewSensorContainerName(String s);

    /**
     * The boolean says whether auto mode is active, so text and colour can reflect the current
     * mode.
     */
    String getDrawerHandlerAutoModeText(Context context, boolean b);

    String getDrawerHandlerManualModeText(Context context, boolean b);

    int getDrawerHandlerAutoModeColor(Context context, boolean b);

    int getDrawerHandlerManualModeColor(Context context, boolean b);

    /**
     * Maps the current locale code to the other supported one.
     */
    String getAlternativeLocale(String locale);

    List<String> getAvatars();

    Bitmap getDefaultAvatar(Context context);

    /**
     * Looks up an avatar by drawable resource name in the app package.
     */
    Bitmap getDefaultAvatar(Context context, String avatar);

    boolean getAliasFragmentMustSetSoftInputMode();

    /**
     * Receives the caller's view and returns the view to use, which may be the same instance after
     * adjustment.
     */
    TextView getAssistentViewButtonStart(Context context, TextView buttonStart);

    TextView getAssistentViewButtonStartLater(Context context, TextView textViewButtonStartLater);

    int getAssistentViewHolderPantallaPresentacionBackgroundColor(Context context, int colorAccent);

    int getAssistentViewHolderSubtitleAssistentTextColor(int textColorAssitent);

    int getAssistentViewHolderTitleAssistentTextColor(Context context, int textColorTitle);

    boolean getConfigurationFragmentMustOpenClientesApp();

    String getGooglePlayBetaUrl();

    String getGooglePlayUrl();

    /**
     * Receives the caller's layout params and returns those to apply to the sensor name text view.
     */
    LinearLayout.LayoutParams getSensorViewTextViewNameSensorLayoutParams(LinearLayout.LayoutParams fragmentNameSensorLayoutParams);

    Button getSensorDetailFragmentActionButton(Context context, String titleAction);

    LinearLayout.LayoutParams getSensorDetailFragmentActionsLayoutParams(Context context);

    String getRulesFragmentTitleFilters(Context context);

    String getRulesTemplateName(String nameTemplate);

    String getRulesTemplateLongDescription(String longDescriptionTemplate);

    String getScenarioAddRulesFragmentTitleFilters(Context context);
}
