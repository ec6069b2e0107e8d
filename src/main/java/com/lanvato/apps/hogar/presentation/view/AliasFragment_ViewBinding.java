/*
 * Binds AliasFragment's annotated fields and handlers to views in an inflated layout, using
 * ButterKnife's lookup helpers. The constructor finds each required view in source, stores it on
 * the fragment, and attaches click or checked-change listeners that forward to fragment methods;
 * the views that carry a listener are also kept here. unbind reverses this: it clears the
 * fragment's fields, detaches every listener and drops the kept views, and it may run only once
 * per binder.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class AliasFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private AliasFragment target;

    /**
     * These views are kept only so unbind can remove the listeners attached in the constructor.
     */
    private View viewLayoutNoData;
    private View viewTvTermsAndConditions;
    private View viewChkCompartirDatos;
    private View viewButtonAddAlias;
    private View viewTvFirstTermsAndConditions;

    public AliasFragment_ViewBinding(final AliasFragment target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent or the view has the wrong type, and the
        // quoted description goes into the message, so a layout missing any of these views fails
        // at bind time rather than later.
        target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layoutLoading, "field 'layoutLoading'", RelativeLayout.class);
        // layoutNoData is both a field and a click target, so it is found once as a plain View and
        // then cast for the field.
        viewLayoutNoData = Utils.findRequiredView(source, R.id.layoutNoData, "field 'layoutNoData' and method 'clickLayoutNoData'");
        target.layoutNoData = Utils.castView(viewLayoutNoData, R.id.layoutNoData, "field 'layoutNoData'", RelativeLayout.class);
        // DebouncingOnClickListener drops clicks that arrive before the previous one has been
        // released, so a quick double tap calls clickLayoutNoData once.
        viewLayoutNoData.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickLayoutNoData();
            }
        });
        target.edittextAlias = Utils.findRequiredViewAsType(source, R.id.edittextAlias, "field 'edittextAlias'", EditText.class);
        target.rvIcons = Utils.findRequiredViewAsType(source, R.id.rv_icons, "field 'rvIcons'", RecyclerView.class);
        target.avisoSlave = Utils.findRequiredViewAsType(source, R.id.layout_aviso_slave, "field 'avisoSlave'", LinearLayout.class);
        target.chkTermsAndConditions = Utils.findRequiredViewAsType(source, R.id.chk_accept_terms_and_conditions, "field 'chkTermsAndConditions'", CheckBox.class);
        viewTvTermsAndConditions = Utils.findRequiredView(source, R.id.tv_terms_and_conditions, "field 'tvTermsAndConditions' and method 'showTermsAndConditions'");
        target.tvTermsAndConditions = Utils.castView(viewTvTermsAndConditions, R.id.tv_terms_and_conditions, "field 'tvTermsAndConditions'", TextView.class);
        viewTvTermsAndConditions.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showTermsAndConditions();
            }
        });
        target.titleNoData = Utils.findRequiredViewAsType(source, R.id.titleNoData, "field 'titleNoData'", TextView.class);
        target.subTtleNoData = Utils.findRequiredViewAsType(source, R.id.subTtleNoData, "field 'subTtleNoData'", TextView.class);
        // The sharing checkbox is bound only for its listener, not to a field; the new checked
        // state is passed straight to checkedChanged.
        viewChkCompartirDatos = Utils.findRequiredView(source, R.id.chk_compartir_datos, "method 'checkedChanged'");
        ((CompoundButton) viewChkCompartirDatos).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.checkedChanged(p1);
            }
        });
        viewButtonAddAlias = Utils.findRequiredView(source, R.id.buttonAddAlias, "method 'clickAddAlias'");
        viewButtonAddAlias.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAddAlias();
            }
        });
        viewTvFirstTermsAndConditions = Utils.findRequiredView(source, R.id.tv_first_terms_and_conditions, "method 'onclick'");
        viewTvFirstTermsAndConditions.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick();
            }
        });
    }

    @Override
    public void unbind() {
        // Reading the target into a local lets the field be nulled first while the rest of the
        // method still reaches the fragment.
        AliasFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutLoading = null;
        target.layoutNoData = null;
        target.edittextAlias = null;
        target.rvIcons = null;
        target.avisoSlave = null;
        target.chkTermsAndConditions = null;
        target.tvTermsAndConditions = null;
        target.titleNoData = null;
        target.subTtleNoData = null;

        // Listeners are cleared before the views are dropped, so a later click on these views no
        // longer reaches the fragment.
        viewLayoutNoData.setOnClickListener(null);
        viewLayoutNoData = null;
        viewTvTermsAndConditions.setOnClickListener(null);
        viewTvTermsAndConditions = null;
        ((CompoundButton) viewChkCompartirDatos).setOnCheckedChangeListener(null);
        viewChkCompartirDatos = null;
        viewButtonAddAlias.setOnClickListener(null);
        viewButtonAddAlias = null;
        viewTvFirstTermsAndConditions.setOnClickListener(null);
        viewTvFirstTermsAndConditions = null;
    }
}
