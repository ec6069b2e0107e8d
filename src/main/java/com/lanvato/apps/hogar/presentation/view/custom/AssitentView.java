/*
 * Shows a welcome panel on first launch and hides it otherwise. start reads a first-launch flag
 * from the default shared preferences. When that flag is set, or when the call forces it, start
 * fills the texts, lets the customization factory adjust colors and supply the two buttons, and
 * wires their clicks. The start button pushes the scenarios fragment through the controller. The
 * later button stores the flag as false and hides the panel, so later unforced calls to start keep
 * it hidden.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.customization.CustomizationFactory;
import com.lanvato.apps.hogar.presentation.view.ScenariosFragment;
import com.lanvato.apps.hogar.utils.ViewAnimationUtils;

public class AssitentView extends LinearLayout {

    /**
     * Preference key for the first-launch flag. When the key is absent it reads as true, so a
     * fresh install shows the panel.
     */
    public static final String FIRST_LAUNCH = "first_lauch";
    private Context mContext;

    public AssitentView(Context context) {
        super(context);
        init(context);
    }

    public AssitentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // With this view as the root, inflate attaches the layout here and returns this view,
        // which the holder then binds against.
        View view = inflate(context, R.layout.assistent_start, this);

        // View holder pattern
        assistentHolder = new AssistentHolder(view);

    }

    /**
     * forzar is unboxed only when the flag is already false, and it must not be null in that case.
     */
    public void start(Boolean forzar) {
        SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(mContext);
        boolean firstLaunch = preferencias.getBoolean(FIRST_LAUNCH, true);

        if (firstLaunch || forzar) {
            setVisibility(VISIBLE);
            assistentHolder.titleAssistent.setText(mContext.getString(R.string.welcome_assistent));
            assistentHolder.subTitleAssistent.setText(getTextAssistent());
            assistentHolder.buttonStartAssistent.setText(mContext.getString(R.string.start));
            assistentHolder.buttonLater.setText(mContext.getString(R.string.skip_assistant));
            // Stays 0 when the panel has no background. A non-null background is cast to
            // ColorDrawable, and its color becomes the default passed to the customization.
            int backgroundColor = 0;
            if (assistentHolder.pantallaPresentacion.getBackground() != null){
                backgroundColor = ((ColorDrawable) assistentHolder.pantallaPresentacion.getBackground()).getColor();
            }
            assistentHolder.pantallaPresentacion.setBackgroundColor(
                    CustomizationFactory.getCustomization().getAssistentViewHolderPantallaPresentacionBackgroundColor(mContext, backgroundColor));

            assistentHolder.titleAssistent.setTextColor(CustomizationFactory.getCustomization().getAssistentViewHolderTitleAssistentTextColor(mContext,
                    assistentHolder.titleAssistent.getCurrentTextColor()));

            assistentHolder.subTitleAssistent.setTextColor(CustomizationFactory.getCustomization().getAssistentViewHolderSubtitleAssistentTextColor(
                    assistentHolder.subTitleAssistent.getCurrentTextColor()));
            // The customization returns the view to use, and it replaces the holder field, so the
            // listeners below attach to the returned views.
            assistentHolder.buttonStartAssistent = CustomizationFactory.getCustomization().getAssistentViewButtonStart(mContext,
                    assistentHolder.buttonStartAssistent);
            assistentHolder.buttonLater = CustomizationFactory.getCustomization().getAssistentViewButtonStartLater(mContext, assistentHolder.buttonLater);


            assistentHolder.buttonStartAssistent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Controller.getInstance().pushFragment(new ScenariosFragment(), "scenarios");
                }
            });

            assistentHolder.buttonLater.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(mContext);
                    // apply updates the in-memory preferences at once, so the next start already
                    // reads false.
                    preferencias.edit().putBoolean(FIRST_LAUNCH, false).apply();
                    hideAssistent(false);
                }
            });


        } else {
            hideAssistent(false);
        }
    }

    /**
     * Builds part1 + app name + part2 with the name in bold. The name comes from the APPNAME
     * preference, falling back to app_name. The span covers part1.length() up to part1.length()
     * plus the name's length. For example, part1 "Hi " (3 chars) and the name "Casa" give bold
     * chars 3 to 7.
     */
    public SpannableString getTextAssistent() {
        SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(mContext);
        String part1 = mContext.getString(R.string.msg_assistent_part1) + " ";
        String part2 = " " + mContext.getString(R.string.msg_assistent_part2);
        String appName = preferencias.getString("APPNAME", mContext.getString(R.string.app_name));
        SpannableString spannableString = new SpannableString(part1 + appName + part2);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(boldSpan, part1.length(), part1.length() + appName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * true collapses through the animation helper; false sets GONE at once.
     */
    public void hideAssistent(boolean animate) {
        if (animate) {
            ViewAnimationUtils.collapse(this);
        } else {
            setVisibility(GONE);
        }
    }

    AssistentHolder assistentHolder;

    public class AssistentHolder{


        @BindView(R.id.pantallaPresentacion)
        RelativeLayout pantallaPresentacion;
        @BindView(R.id.titleAssistent)
        TextView titleAssistent;
        @BindView(R.id.subTitleAssistent)
        TextView subTitleAssistent;
        @BindView(R.id.buttonStartAssistent)
        TextView buttonStartAssistent;
        @BindView(R.id.buttonLater)
        TextView buttonLater;

        AssistentHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
