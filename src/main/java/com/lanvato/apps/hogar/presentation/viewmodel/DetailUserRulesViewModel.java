/*
 * Acts as a list row that shows the rules for a device, loaded by a presenter that reports back
 * through onAdapterRules, noItemsList and onErrorGetData. The constructor binds the views, greys
 * the include2 layout and starts the presenter. The first rules callback installs the adapter, and
 * later ones only redraw it. The create-rules button opens the scenario rule editor without using
 * the device.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.presentation.adapter.RulesDetailUserAdapter;
import com.lanvato.apps.hogar.presentation.listener.DetailUserRulesListener;
import com.lanvato.apps.hogar.presentation.presenter.DetailUserRulesFragmentPresenter;
import com.lanvato.apps.hogar.presentation.presenter.DetailUserRulesFragmentPresenterImpl;
import com.lanvato.apps.hogar.presentation.view.ScenarioAddRulesFragment;

import java.util.List;

public class DetailUserRulesViewModel extends RecyclerView.ViewHolder implements DetailUserRulesListener {

    @BindView(R.id.rvHubsRules)
    protected RecyclerView rvHubsRules;

    @BindView(R.id.pbloading)
    protected ProgressBar progressBarLoading;
    @BindView(R.id.txtError)
    protected TextView txtError;
    @BindView(R.id.include2)
    View layout1;
    @BindView(R.id.btn_crear_reglas)
    Button btnCreateRules;

    /**
     * Created on the first onAdapterRules call and kept for the life of the row; whether it exists
     * decides if the list is set up or only refreshed.
     */
    private RulesDetailUserAdapter mRulesDetailUserAdapter;
    private final DetailUserRulesFragmentPresenter mDetailUserRulesFragmentPresenter;

    public DetailUserRulesViewModel(View view, MobileApiDevice sensor, Context context) {
        super(view);
        ButterKnife.bind(this, view);
        // Runs before the presenter starts, so the background is set even if a callback hides this
        // layout straight away.
        layout1.setBackgroundColor(ContextCompat.getColor(context, R.color.grey8));
        // The field is assigned before onCreate runs, so any callback made during onCreate can
        // already reach the presenter's context.
        mDetailUserRulesFragmentPresenter = new DetailUserRulesFragmentPresenterImpl(sensor, this, context);
        mDetailUserRulesFragmentPresenter.onCreate();
    }

    @OnClick(R.id.btn_crear_reglas)
    public void clickCrearReglas() {
        Controller.getInstance().pushFragment(new ScenarioAddRulesFragment(), "add_rules");
    }

    @Override
    public void onAdapterRules(List<RulesViewModel> allRules) {

        // Later calls do not pass allRules to the adapter; they only redraw the list it was first
        // given, so new data shows only if the presenter changed that same list.
        if (mRulesDetailUserAdapter == null) {
            mRulesDetailUserAdapter = new RulesDetailUserAdapter(allRules);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mDetailUserRulesFragmentPresenter.getContext(), RecyclerView.VERTICAL, false);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rvHubsRules.getContext(), layoutManager.getOrientation());
            visibleItems();
            rvHubsRules.setLayoutManager(layoutManager);
            rvHubsRules.addItemDecoration(dividerItemDecoration);
            rvHubsRules.setAdapter(mRulesDetailUserAdapter);
        } else {
            mRulesDetailUserAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onErrorGetData(String string) {
        // The message argument is not used: txtError keeps whatever text it already had, and the
        // create button is hidden.
        progressBarLoading.setVisibility(View.GONE);
        txtError.setVisibility(View.VISIBLE);
        btnCreateRules.setVisibility(View.GONE);
    }

    @Override
    public void noItemsList() {
        txtError.setVisibility(View.VISIBLE);
        txtError.setText(R.string.no_rules);
        // INVISIBLE here, unlike the GONE in onErrorGetData, keeps the spinner's space in the
        // layout.
        progressBarLoading.setVisibility(View.INVISIBLE);
    }

    private void visibleItems() {
        rvHubsRules.setVisibility(View.VISIBLE);
        // Hides the include2 block but leaves the progress bar and error text as they were.
        layout1.setVisibility(View.GONE);
    }
}
