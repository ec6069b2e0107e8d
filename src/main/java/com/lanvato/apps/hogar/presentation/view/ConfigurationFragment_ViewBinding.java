/*
 * Binds ConfigurationFragment's view fields to views found by id in a given root view, and
 * attaches click handlers to three buttons that call the fragment's clickSetHubName, clickSupport
 * and addAddress methods. The constructor does every lookup at once, so each listed id must exist
 * in the layout. unbind undoes this by nulling the fragment's fields and detaching the listeners.
 * Between the two calls the binding keeps the target and the three clickable views in its own
 * fields, and unbind may run only once per binding.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.view.custom.ExpandedListView;

public class ConfigurationFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled; unbind sets it to null, which is how a second unbind is
     * detected.
     */
    private ConfigurationFragment target;

    /**
     * Kept only so unbind can detach the listener from the hub-name button; the two fields below
     * do the same for the support and add-contact buttons.
     */
    private View view2131361986;

    private View view2131361992;

    private View view2131361941;

    /**
     * Each lookup throws at once, naming the field in its message, if the id is missing from
     * source or the view has the wrong type, so a layout change surfaces here rather than as a
     * later null.
     */
    public ConfigurationFragment_ViewBinding(final ConfigurationFragment target, View source) {
        this.target = target;

        View view;
        target.textViewTitleGlobalSettings = Utils.findRequiredViewAsType(source, R.id.textViewTitleGlobalSettings, "field 'textViewTitleGlobalSettings'", TextView.class);
        target.textViewNameHub = Utils.findRequiredViewAsType(source, R.id.textViewNameHub, "field 'textViewNameHub'", TextView.class);
        // One lookup serves both the field and the click method, so the raw view is held in a
        // local and cast separately before the listener is attached.
        view = Utils.findRequiredView(source, R.id.buttonSetNameHub, "field 'buttonSetNameHub' and method 'clickSetHubName'");
        target.buttonSetNameHub = Utils.castView(view, R.id.buttonSetNameHub, "field 'buttonSetNameHub'", Button.class);
        view2131361986 = view;
        // DebouncingOnClickListener drops a click that arrives while another debounced click is
        // still being handled, so a quick double tap calls clickSetHubName once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSetHubName();
            }
        });
        target.textViewTitleSupport = Utils.findRequiredViewAsType(source, R.id.textViewTitleSupport, "field 'textViewTitleSupport'", TextView.class);
        target.textViewMsgSupport = Utils.findRequiredViewAsType(source, R.id.textViewMsgSupport, "field 'textViewMsgSupport'", TextView.class);
        target.textViewCodeSupport = Utils.findRequiredViewAsType(source, R.id.textViewCodeSupport, "field 'textViewCodeSupport'", TextView.class);
        view = Utils.findRequiredView(source, R.id.buttonSupport, "field 'buttonSupport' and method 'clickSupport'");
        target.buttonSupport = Utils.castView(view, R.id.buttonSupport, "field 'buttonSupport'", Button.class);
        view2131361992 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSupport();
            }
        });
        target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layoutLoading, "field 'layoutLoading'", RelativeLayout.class);
        target.textViewContacts = Utils.findRequiredViewAsType(source, R.id.textViewContacts, "field 'textViewContacts'", TextView.class);
        target.textViewTitleDevices = Utils.findRequiredViewAsType(source, R.id.textViewTitleDevices, "field 'textViewTitleDevices'", TextView.class);
        target.textViewNoDevices = Utils.findRequiredViewAsType(source, R.id.textViewNoDevices, "field 'textViewNoDevices'", TextView.class);
        target.textViewTitleContacts = Utils.findRequiredViewAsType(source, R.id.textViewTitleContacts, "field 'textViewTitleContacts'", TextView.class);
        target.textViewAdditionalContacts = Utils.findRequiredViewAsType(source, R.id.textViewAdditionalContacts, "field 'textViewAdditionalContacts'", TextView.class);
        target.expandedViewContacts = Utils.findRequiredViewAsType(source, R.id.expandedViewContacts, "field 'expandedViewContacts'", ExpandedListView.class);
        // The field name and the id differ here (expandedAdditionalContacts), so renaming either
        // side must keep this pair matched.
        target.expandedViewAdditionalContacts = Utils.findRequiredViewAsType(source, R.id.expandedAdditionalContacts, "field 'expandedViewAdditionalContacts'", ExpandedListView.class);
        target.listDevicesNotifications = Utils.findRequiredViewAsType(source, R.id.listDevicesNotifications, "field 'listDevicesNotifications'", ExpandedListView.class);
        view = Utils.findRequiredView(source, R.id.buttonAddContact, "field 'buttonAddContact' and method 'addAddress'");
        target.buttonAddContact = Utils.castView(view, R.id.buttonAddContact, "field 'buttonAddContact'", Button.class);
        view2131361941 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addAddress();
            }
        });
    }

    @Override
    public void unbind() {
        // Copying to a local and clearing this.target first makes a second call fail with
        // IllegalStateException instead of touching a released fragment.
        ConfigurationFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's references lets the views be collected while the fragment
        // instance itself lives on, for example across a view recreation.
        target.textViewTitleGlobalSettings = null;
        target.textViewNameHub = null;
        target.buttonSetNameHub = null;
        target.textViewTitleSupport = null;
        target.textViewMsgSupport = null;
        target.textViewCodeSupport = null;
        target.buttonSupport = null;
        target.layoutLoading = null;
        target.textViewContacts = null;
        target.textViewTitleDevices = null;
        target.textViewNoDevices = null;
        target.textViewTitleContacts = null;
        target.textViewAdditionalContacts = null;
        target.expandedViewContacts = null;
        target.expandedViewAdditionalContacts = null;
        target.listDevicesNotifications = null;
        target.buttonAddContact = null;

        // Listeners are removed because each anonymous listener holds the fragment; leaving one
        // attached would keep the fragment reachable from the view.
        view2131361986.setOnClickListener(null);
        view2131361986 = null;
        view2131361992.setOnClickListener(null);
        view2131361992 = null;
        view2131361941.setOnClickListener(null);
        view2131361941 = null;
    }
}
