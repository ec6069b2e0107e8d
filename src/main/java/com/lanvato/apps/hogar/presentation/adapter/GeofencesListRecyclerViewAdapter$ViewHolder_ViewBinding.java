/*
 * Binds a geofence list row to its ViewHolder. It looks up the name and description text views and
 * attaches two click listeners: one on the whole row container that calls click, and one on the
 * image that calls clickImageView. Both clicked views are kept so unbind can detach their
 * listeners, and a second unbind call throws.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class GeofencesListRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
    private GeofencesListRecyclerViewAdapter.ViewHolder target;
    private View containerListItemLocationView;
    private View imageViewView;

    @UiThread
    public GeofencesListRecyclerViewAdapter$ViewHolder_ViewBinding(final GeofencesListRecyclerViewAdapter.ViewHolder target, View source) {
        this.target = target;
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
        // The container is looked up only for its click, so the holder has no field for it. The
        // quoted text names the method in the error if the id is missing.
        View view = Utils.findRequiredView(source, R.id.containerListItemLocation, "method 'click'");
        this.containerListItemLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click();
            }
        });
        // Like the container, the image view is stored only so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.imageView, "method 'clickImageView'");
        this.imageViewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickImageView();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        GeofencesListRecyclerViewAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.tvName = null;
            target.tvDescription = null;
            // Both listeners are removed before the view references are dropped, since the views
            // may outlive this binding inside a recycled row.
            this.containerListItemLocationView.setOnClickListener(null);
            this.containerListItemLocationView = null;
            this.imageViewView.setOnClickListener(null);
            this.imageViewView = null;
        }
    }
}
