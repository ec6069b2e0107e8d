/*
 * Lists the available scenarios in a two-column grid for the user to choose from. Creating the
 * view builds a ScenariosPresenter, binds the views and runs loadView, which sets up the grid and
 * requests the scenarios. The onScenariosData callback then installs a ScenariosAdapter over the
 * wizard steps. update runs loadView again.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.domain.model.WizardVO;
import com.lanvato.apps.hogar.presentation.adapter.ScenariosAdapter;
import com.lanvato.apps.hogar.presentation.presenter.ScenariosPresenter;

import java.util.Observable;

public class ScenariosFragment extends BaseFragment
  implements ScenariosPresenter.ScenariosListener {

  ScenariosPresenter presenter;

   @BindView(R.id.layoutLoading)
   RelativeLayout layoutLoading;

  @BindView(R.id.recyclerviewScenarios)
  RecyclerView recyclerviewScenarios;

  @BindView(R.id.title)
  TextView title;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_scenarios, container, false);

    // The presenter is first used in loadView, which runs after the views are bound.
    this.presenter = new ScenariosPresenter(this, getContext());

    ButterKnife.bind(this, view);

    if (_listener != null)
      _listener.showFloatingButton(false);

    loadView();

    return view;
  }

  public void loadView(){

    setTitleToolbar(getString(R.string.select_scenario));

    title.setText(R.string.select_scenario_for );

    // Two spans per row: positions 0–3 form two rows of two, position 4 gets a row of its own, and
    // the positions after it pair up again.
    GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
    gridLayoutManager.setOrientation(RecyclerView.VERTICAL);

    // The fifth item spans the full row
    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        // Taking 2 of the 2 spans fills the whole row width.
        if (position== 4) return 2; else return 1;
      }
    });

    this.recyclerviewScenarios.setLayoutManager(gridLayoutManager);
    // Each loadView sends a new request; the data comes back in onScenariosData or onError.
    this.presenter.getScenarios();

  }

  @Override
  public void onScenariosData(WizardVO data) {
    // Each delivery replaces any earlier adapter with a new one.
    this.recyclerviewScenarios.setAdapter(new ScenariosAdapter(getContext(), data.getWizardSteps()));
  }

  @Override
  public void onError(int error, String message) {
    // Every error code leads to the same connection-error layout, shown only while the fragment is
    // attached.
    if (_listener != null && isAdded()) {
      _listener.showCustomlayout(true, getString(R.string.conexion_error), getString(R.string.try_again));
    }
  }

  @Override
  public void startLoading(int id) {
    startLoadingGeneric(layoutLoading);
  }

  @Override
  public void stopLoading(int id) {
    layoutLoading.setVisibility(View.GONE);
  }

  @Override
  public void update(Observable o, Object arg) {
    super.update(o, arg);
    // Rebuilds the grid setup and requests the scenarios again.
    loadView();
  }

}
