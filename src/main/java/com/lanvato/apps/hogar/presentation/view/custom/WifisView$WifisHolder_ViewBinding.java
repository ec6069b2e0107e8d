/*
 * Binds the child views of a WifisView.WifisHolder from an inflated layout and connects the
 * advanced-configuration button to the holder's click handler. The constructor looks up each
 * required view by id, casts it, and assigns it to the matching holder field. A missing view or a
 * view of the wrong type fails there. unbind clears every field and removes the button listener.
 * Because it nulls the target first, a second unbind throws instead of running again.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class WifisView$WifisHolder_ViewBinding implements Unbinder {
    private WifisView.WifisHolder target;

    /**
     * Kept separately so unbind can still reach the button and detach its listener after the
     * holder's field has been cleared.
     */
    private View buttonAdvancedConfigurationView;

    public WifisView$WifisHolder_ViewBinding(final WifisView.WifisHolder target, View source) {
        this.target = target;

        target.wifisCardTitle = Utils.findRequiredViewAsType(source, R.id.wifis_card_title, "field 'wifisCardTitle'", TextView.class);
        target.rvWifis = Utils.findRequiredViewAsType(source, R.id.list_wifis, "field 'rvWifis'", RecyclerView.class);
        target.progressBarLoadWifis = Utils.findRequiredViewAsType(source, R.id.layoutLoading, "field 'progressBarLoadWifis'", RelativeLayout.class);
        target.containerWifis = Utils.findRequiredViewAsType(source, R.id.containerWifis, "field 'containerWifis'", RelativeLayout.class);
        target.cardViewWifis = Utils.findRequiredViewAsType(source, R.id.cardViewWifis, "field 'cardViewWifis'", CardView.class);
        target.textNoWifis = Utils.findRequiredViewAsType(source, R.id.textNoWifis, "field 'textNoWifis'", TextView.class);
        View view;
        // One lookup serves both the field and the click handler, so the view is fetched untyped
        // here and cast on the next line.
        view = Utils.findRequiredView(source, R.id.buttonAdvancedConfiguration, "field 'btnAdvancedConfiguration' and method 'onClickAdvancedConfiguration'");
        target.btnAdvancedConfiguration = Utils.castView(view, R.id.buttonAdvancedConfiguration, "field 'btnAdvancedConfiguration'", Button.class);
        buttonAdvancedConfigurationView = view;
        // The debouncing listener drops extra clicks posted in quick succession, so one tap pushes
        // the web page only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAdvancedConfiguration();
            }
        });
    }

    @Override
    public void unbind() {
        WifisView.WifisHolder target = this.target;
        // The target is nulled just below, so reaching null here means unbind already ran once on
        // this binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wifisCardTitle = null;
        target.rvWifis = null;
        target.progressBarLoadWifis = null;
        target.containerWifis = null;
        target.cardViewWifis = null;
        target.textNoWifis = null;
        target.btnAdvancedConfiguration = null;

        buttonAdvancedConfigurationView.setOnClickListener(null);
        buttonAdvancedConfigurationView = null;
    }
}
