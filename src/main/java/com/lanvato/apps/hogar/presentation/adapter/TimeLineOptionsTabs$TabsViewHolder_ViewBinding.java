/*
 * Binds a tab holder's image view by id and routes its clicks, through a debouncing listener, to
 * the holder's click method. unbind() clears the field and removes the listener, and a second
 * unbind() throws.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class TimeLineOptionsTabs$TabsViewHolder_ViewBinding implements Unbinder {
    private TimeLineOptionsTabs.TabsViewHolder target;

    /**
     * Held so the click listener can still be detached in unbind() after the holder field is
     * cleared.
     */
    private View ivTabView;

    public TimeLineOptionsTabs$TabsViewHolder_ViewBinding(final TimeLineOptionsTabs.TabsViewHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks the iv_tab view, and castView throws if that
        // view is not an ImageView.
        view = Utils.findRequiredView(source, R.id.iv_tab, "field 'imageView' and method 'onclickImageView'");
        target.imageView = Utils.castView(view, R.id.iv_tab, "field 'imageView'", ImageView.class);
        ivTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclickImageView();
            }
        });
    }

    @Override
    public void unbind() {
        TimeLineOptionsTabs.TabsViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;

        ivTabView.setOnClickListener(null);
        ivTabView = null;
    }
}
