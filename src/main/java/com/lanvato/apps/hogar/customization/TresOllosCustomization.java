/*
 * Supplies the concrete values behind Customization: resource ids, fixed strings and flags,
 * lowercased text, theme colours and typefaces, and action buttons built in code. The methods keep
 * no state of their own. Some read from the Context, such as resources, assets, default shared
 * preferences and the locale stored by DiskCache. Each button builder takes its size and margins
 * from its matching layout-params method, and several hooks return their argument unchanged.
 */
package com.lanvato.apps.hogar.customization;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.melrotra.apps.tresollos.sdk.utils.SdkConstants;
import com.lanvato.apps.hogar.App;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.data.datasources.disk.DiskCache;
import com.lanvato.apps.hogar.utils.Constants;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.List;

public class TresOllosCustomization implements Customization {

    @Override
    public int getLogo() {
        return R.drawable.logo_header;
    }

    @Override
    public String getForumUrl(Context context) {
        // Builds the forum address by appending the locale stored by DiskCache as a query
        // parameter.
        return "http://forum.example/foros/forum?locale="+ DiskCache.getLocale(context);
    }

    @Override
    public int getAlertCameraDisconnectColor(Context context) {
        return context.getResources().getColor(R.color.white);
    }

    @Override
    public String getMeasureDataLabel(String measureData) {

        // Null passes through as null; any other value is lowercased using the default locale.
        return measureData != null ? measureData.toLowerCase() : measureData;
    }

    @Override
    public int getCameraViewListPopupWindowWidth() {
        // 200 dp converted to pixels by App.dpToPx.
        return App.dpToPx(200);
    }

    @Override
    public boolean getMainActivityExternalLogin() {
        return true;
    }

    @Override
    public String getUtilsToLowerCase(String text) {
        // Unlike getMeasureDataLabel, this has no null check, so text must be non-null.
        return text.toLowerCase();
    }

    @Override
    public int getSensorViewAngleTitleSensorVisibility() {
        return  View.VISIBLE;
    }

    @Override
    public int getSensorViewLineDownHeaderVisibility() {
        return  View.VISIBLE;
    }

    @Override
    public String getAppNameForShare(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // A stored APPNAME preference wins; otherwise the app_name string resource is used.
        return sharedPref.getString("APPNAME",context.getString(R.string.app_name));
    }

    @Override
    public String getNotificationChannelName() {
        // The three channel values are fixed strings used directly, not resource ids, so they are
        // the same in every language.
        return "tres_ollos_notification_channel_name";
    }

    @Override
    public String getNotificationChannelDescription() {
        return "tres_ollos_notification_channel_description";
    }

    @Override
    public String getNotificationChannelId() {
        return "tres_ollos_notification_channel_id";
    }

    @Override
    public String getServiceNotificationChannelName() {
        return "tres_ollos_service_notification_channel_name";
    }

    @Override
    public String getServiceNotificationChannelDescription() {
        return "tres_ollos_service_notification_channel_description";
    }

    @Override
    public String getServiceNotificationChannelId() {
        return "tres_ollos_service_notification_channel_id";
    }

    @Override
    public boolean getHomePresenterMustShowForo() {
        // Reads a compile-time flag from Constants.
        return Constants.MOSTRAR_FORO_MENU_R;
    }

    @Override
    public String[] getModesAdapterIntervals() {
        // Returns 48 half-hour labels covering a full day, where index i spans i*30 to (i+1)*30
        // minutes. For example, index 3 is 01:30 to 02:00, and the last label wraps to 00:00.
        return new String[]{
                "00:00 a 00:30", "00:30 a 01:00",
                "01:00 a 01:30", "01:30 a 02:00",
                "02:00 a 02:30", "02:30 a 03:00",
                "03:00 a 03:30", "03:30 a 04:00",
                "04:00 a 04:30", "04:30 a 05:00",
                "05:00 a 05:30", "05:30 a 06:00",
                "06:00 a 06:30", "06:30 a 07:00",
                "07:00 a 07:30", "07:30 a 08:00",
                "08:00 a 08:30", "08:30 a 09:00",
                "09:00 a 09:30", "09:30 a 10:00",
                "10:00 a 10:30", "10:30 a 11:00",
                "11:00 a 11:30", "11:30 a 12:00",
                "12:00 a 12:30", "12:30 a 13:00",
                "13:00 a 13:30", "13:30 a 14:00",
                "14:00 a 14:30", "14:30 a 15:00",
                "15:00 a 15:30", "15:30 a 16:00",
                "16:00 a 16:30", "16:30 a 17:00",
                "17:00 a 17:30", "17:30 a 18:00",
                "18:00 a 18:30", "18:30 a 19:00",
                "19:00 a 19:30", "19:30 a 20:00",
                "20:00 a 20:30", "20:30 a 21:00",
                "21:00 a 21:30", "21:30 a 22:00",
                "22:00 a 22:30", "22:30 a 23:00",
                "23:00 a 23:30", "23:30 a 00:00"

        };
    }

    @Override
    public boolean getRulesFragmentInitAssistantAllCaps() {
        return false;
    }

    @Override
    public boolean getRulesFragmentCreateRuleAllCaps() {
        return false;
    }

    @Override
    public String getRulesFragmentTitleFilters(Context context) {
        return context.getString(R.string.filters);
    }

    @Override
    public String getRulesTemplateName(String text) {
        // Both template transforms lowercase their input and need a non-null string.
        return text.toLowerCase();
    }

    @Override
    public String getRulesTemplateLongDescription(String longDescription) {
        return longDescription.toLowerCase();
    }

    @Override
    public String getScenarioAddRulesFragmentTitleFilters(Context context) {
        return context.getString(R.string.filters);
    }

    @Override
    public Button getSensorViewActionButton(Context context, String titleAction) {
        // Returns a new button on each call. Width wraps the text, height is 32 dp, and margins
        // are 10 dp above and below, taken from getSensorViewActionsLayoutParams.
        Button buttonOk = new Button(context);
        LinearLayout.LayoutParams layoutParams = getSensorViewActionsLayoutParams(context);
        buttonOk.setLayoutParams(layoutParams);
        buttonOk.setBackground(context.getDrawable(R.drawable.shape_rounders_borders_ok_button));
        // The title is lowercased through Utils.toLowerCase before display.
        buttonOk.setText(Utils.toLowerCase(titleAction));
        // Padding is 10 dp left and right and none top and bottom, so the 32 dp height is set by
        // the layout params.
        buttonOk.setPadding(
                App.getPXfromDP(10, context),
                App.getPXfromDP(0, context),
                App.getPXfromDP(10, context),
                App.getPXfromDP(0, context)

        );
        buttonOk.setTextColor(context.getResources().getColor(R.color.white));
        // The regular font is loaded from assets again on each button; its path comes from the
        // font_regular string resource.
        Typeface type = Typeface.createFromAsset(context.getAssets(),context.getString(R.string.font_regular));
        buttonOk.setTypeface(type);
        return buttonOk;
    }

    @Override
    public LinearLayout.LayoutParams getSensorViewActionsLayoutParams(Context context) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, App.getPXfromDP(32, context));
        layoutParams.setMargins(0, App.getPXfromDP(10, context),0,App.getPXfromDP(10, context));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        return layoutParams;
    }

    @Override
    public Drawable getSensorViewActionsWrapperBackground(Context context) {
        return context.getDrawable(R.drawable.bg_actions_grey);
    }

    @Override
    public Typeface getRuleActionViewBoldTypeface(Context context, Typeface boldTypeface) {
        // Passes the caller's bold typeface through unchanged.
        return boldTypeface;
    }

    @Override
    public Typeface getRuleActionViewSubruleArrowTypeface(Context context) {
        // The arrow glyph strings below are meant to be drawn with this typeface loaded from the
        // font_awesome asset.
        return Typeface.createFromAsset(context.getAssets(),context.getString(R.string.font_awesome));

    }

    @Override
    public String getRuleActionViewSubruleArrowVisibleText(Context context, String visibleText) {
        // Ignores the passed text and always returns the fa_angle_down string resource; the gone
        // variant returns fa_angle_right.
        return context.getString(R.string.fa_angle_down);
    }

    @Override
    public String getRuleActionViewSubruleArrowGoneText(Context context, String goneText) {
        return context.getString(R.string.fa_angle_right);
    }

    @Override
    public Typeface getRuleActionViewTitleTypeface(Context context, boolean bold) {
        // Chooses between the bold and regular asset fonts; a new Typeface is created on each
        // call.
        if(bold){
            return Typeface.createFromAsset(context.getAssets(),context.getString(R.string.font_bold));
        }else{
            return Typeface.createFromAsset(context.getAssets(),context.getString(R.string.font_regular));
        }
    }

    @Override
    public String getSensorViewSensorContainerName(String sensorName) {
        return Utils.toLowerCase(sensorName);
    }

    @Override
    public String getDrawerHandlerAutoModeText(Context context, boolean auto) {
        // Both mode labels ignore the flag and return fixed strings.
        return context.getString(R.string.auto);
    }

    @Override
    public String getDrawerHandlerManualModeText(Context context, boolean auto) {
        return context.getString(R.string.manual);
    }

    @Override
    public int getDrawerHandlerAutoModeColor(Context context, boolean auto) {
        // The auto label is grey18 when auto is true and white otherwise. The manual colour is the
        // exact opposite, so for either flag value one label is grey18 and the other white.
        return auto ? context.getResources().getColor(R.color.grey18) : context.getResources().getColor(R.color.white);
    }

    @Override
    public int getDrawerHandlerManualModeColor(Context context, boolean auto) {
        return auto ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.grey18);
    }

    @Override
    public String getAlternativeLocale(String locale) {
        // The match ignores case, so "es" and "ES" both give "gl", and every other code, including
        // "gl", gives "es". The locale must be non-null.
        if(locale.equalsIgnoreCase("es")){
            return "gl";
        }else{
            return "es";
        }
    }

    @Override
    public List<String> getAvatars() {
        // Returns the SDK constant list itself rather than building a new one.
        return SdkConstants.AVATARS_R;
    }

    @Override
    public Bitmap getDefaultAvatar(Context context) {
        // Uses the drawable named controlr. getIdentifier returns 0 when no drawable of the
        // requested name exists.
        int resId = context.getResources().getIdentifier("controlr", "drawable", context.getPackageName());
        return BitmapFactory.decodeResource(context.getResources(),resId);
    }

    @Override
    public Bitmap getDefaultAvatar(Context context, String avatar) {
        // The avatar string must be a drawable resource name in this package, such as an entry
        // from getAvatars.
        int resId = context.getResources().getIdentifier(avatar, "drawable", context.getPackageName());
        return BitmapFactory.decodeResource(context.getResources(),resId);
    }

    @Override
    public boolean getAliasFragmentMustSetSoftInputMode() {
        return false;
    }

    @Override
    public TextView getAssistentViewButtonStart(Context context, TextView buttonStart) {
        // The assistant hooks from here on return the caller's view or colour unchanged.
        return buttonStart;
    }

    @Override
    public TextView getAssistentViewButtonStartLater(Context context, TextView textViewButtonStartLater) {
        return textViewButtonStartLater;
    }

    @Override
    public int getAssistentViewHolderPantallaPresentacionBackgroundColor(Context context, int colorAccent) {
        return colorAccent;
    }

    @Override
    public int getAssistentViewHolderSubtitleAssistentTextColor(int textColorAssitent) {
        return textColorAssitent;
    }

    @Override
    public int getAssistentViewHolderTitleAssistentTextColor(Context context, int textColorTitle) {
        return textColorTitle;
    }

    @Override
    public boolean getConfigurationFragmentMustOpenClientesApp() {
        // Fixed flags read by the configuration screen.
        return true;
    }

    @Override
    public String getGooglePlayBetaUrl() {
        // Beta testing and store listing links for the app.
        return "https://play.google.com/apps/testing/com.melrotra.apps.tresollosr";
    }

    @Override
    public String getGooglePlayUrl() {
        return "https://play.google.com/store/apps/details?id=com.melrotra.apps.tresollosr&hl=es";
    }

    @Override
    public LinearLayout.LayoutParams getSensorViewTextViewNameSensorLayoutParams(LinearLayout.LayoutParams fragmentNameSensorLayoutParams) {
        return fragmentNameSensorLayoutParams;
    }

    @Override
    public Button getSensorDetailFragmentActionButton(Context context, String titleAction) {
        // Like getSensorViewActionButton, but it uses the bg_button_option background and takes
        // its geometry from getSensorDetailFragmentActionsLayoutParams.
        Button buttonOk = new Button(context);
        LinearLayout.LayoutParams layoutParams = getSensorDetailFragmentActionsLayoutParams(context);
        buttonOk.setLayoutParams(layoutParams);
        buttonOk.setBackground(context.getResources().getDrawable(R.drawable.bg_button_option));

        buttonOk.setText(Utils.toLowerCase(titleAction));
        buttonOk.setPadding(
                App.getPXfromDP(10, context),
                App.getPXfromDP(0, context),
                App.getPXfromDP(10, context),
                App.getPXfromDP(0, context)

        );
        buttonOk.setTextColor(context.getResources().getColor(R.color.white));
        Typeface type = Typeface.createFromAsset(context.getAssets(),context.getString(R.string.font_regular));
        buttonOk.setTypeface(type);
        return buttonOk;
    }

    @Override
    public LinearLayout.LayoutParams getSensorDetailFragmentActionsLayoutParams(Context context) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, App.getPXfromDP(32, context));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Differs from the sensor view params only in the top margin, 5 dp here instead of 10 dp.
        layoutParams.setMargins(0, App.getPXfromDP(5, context),0,App.getPXfromDP(10, context));
        return layoutParams;
    }
}
