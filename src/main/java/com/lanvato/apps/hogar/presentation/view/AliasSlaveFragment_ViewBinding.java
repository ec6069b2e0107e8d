/*
 * Connects AliasSlaveFragment's annotated fields and click handlers to views in the inflated
 * layout through ButterKnife helpers. The constructor looks up each required view, assigns it to
 * the fragment and hooks three debounced click listeners to clickContinuar, showTermsAndConditions
 * and onclick; unbind clears the fields, removes those listeners and can be called only once.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class AliasSlaveFragment_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a second call finds null and throws.
     */
    private AliasSlaveFragment target;

    /**
     * The three clickable views are kept so unbind can detach their listeners.
     */
    private View viewButtonAddAlias;
    private View viewTermsAndConditions;
    private View viewTvFirstTermsAndConditions;

    public AliasSlaveFragment_ViewBinding(final AliasSlaveFragment target, View source) {
        this.target = target;

        target.etAlias = Utils.findRequiredViewAsType(source, R.id.edittextAlias, "field 'etAlias'", EditText.class);
        target.rvIcons = Utils.findRequiredViewAsType(source, R.id.rv_icons, "field 'rvIcons'", RecyclerView.class);
        // chk_compartir_datos is bound only as a field here, with no checked-change listener, and
        // AliasSlaveFragment hides it in onCreateView.
        target.chkCompartirDatos = Utils.findRequiredViewAsType(source, R.id.chk_compartir_datos, "field 'chkCompartirDatos'", CheckBox.class);
        // The continue button is both the btContinuar field and the clickContinuar target, so one
        // lookup serves both and the cast checks that it is a TextView.
        viewButtonAddAlias = Utils.findRequiredView(source, R.id.buttonAddAlias, "field 'btContinuar' and method 'clickContinuar'");
        target.btContinuar = Utils.castView(viewButtonAddAlias, R.id.buttonAddAlias, "field 'btContinuar'", TextView.class);
        viewButtonAddAlias.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickContinuar();
            }
        });
        target.chkTermsAndConditions = Utils.findRequiredViewAsType(source, R.id.chk_accept_terms_and_conditions, "field 'chkTermsAndConditions'", CheckBox.class);
        viewTermsAndConditions = Utils.findRequiredView(source, R.id.tv_terms_and_conditions, "field 'tvTermsAndConditions' and method 'showTermsAndConditions'");
        target.tvTermsAndConditions = Utils.castView(viewTermsAndConditions, R.id.tv_terms_and_conditions, "field 'tvTermsAndConditions'", TextView.class);
        viewTermsAndConditions.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showTermsAndConditions();
            }
        });
        // tv_first_terms_and_conditions gets no field; it is looked up only to route clicks to
        // onclick, which toggles the terms checkbox.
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
        AliasSlaveFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etAlias = null;
        target.rvIcons = null;
        target.chkCompartirDatos = null;
        target.btContinuar = null;
        target.chkTermsAndConditions = null;
        target.tvTermsAndConditions = null;

        viewButtonAddAlias.setOnClickListener(null);
        viewButtonAddAlias = null;
        viewTermsAndConditions.setOnClickListener(null);
        viewTermsAndConditions = null;
        viewTvFirstTermsAndConditions.setOnClickListener(null);
        viewTvFirstTermsAndConditions = null;
    }
}
