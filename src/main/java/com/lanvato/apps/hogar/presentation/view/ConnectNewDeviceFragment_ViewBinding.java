/*
 * Binds ConnectNewDeviceFragment's mTvCode and attaches debounced click listeners: tapping the
 * code view calls onClickCode, and tapping the share button calls clickCompartir. unbind clears
 * the field and both listeners, and may run only once.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class ConnectNewDeviceFragment_ViewBinding implements Unbinder {
    private ConnectNewDeviceFragment target;

    /**
     * Holds the code view only so unbind can remove its listener; the next field does the same for
     * the share button.
     */
    private View view2131363059;

    private View view2131361905;

    public ConnectNewDeviceFragment_ViewBinding(final ConnectNewDeviceFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_code, "field 'mTvCode' and method 'onClickCode'");
        target.mTvCode = Utils.castView(view, R.id.tv_code, "field 'mTvCode'", TextView.class);
        view2131363059 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCode();
            }
        });
        // The share button has no field in the fragment, so it is looked up only to attach the
        // listener.
        view = Utils.findRequiredView(source, R.id.bt_compartir, "method 'clickCompartir'");
        view2131361905 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCompartir();
            }
        });
    }

    @Override
    public void unbind() {
        ConnectNewDeviceFragment target = this.target;
        // A cleared target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvCode = null;

        view2131363059.setOnClickListener(null);
        view2131363059 = null;
        view2131361905.setOnClickListener(null);
        view2131361905 = null;
    }
}
