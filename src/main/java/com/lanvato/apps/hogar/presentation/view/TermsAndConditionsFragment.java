/*
 * Shows terms and conditions and relays the user's choice. The presenter, created in onCreateView
 * with the fragment's arguments, calls back through TermsAndConditionsFragmentListener to fill the
 * text, switch between slave and admin mode, show or hide progress, load fragments and report
 * acceptance. Accepting is handed to the presenter. Cancelling opens a confirmation dialog whose
 * Cancel button finishes the activity. On acceptance the fragment pops itself off the back stack
 * and notifies the AliasCommonFragmentListener.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.listener.AliasCommonFragmentListener;
import com.lanvato.apps.hogar.presentation.listener.TermsAndConditionsFragmentListener;
import com.lanvato.apps.hogar.presentation.presenter.TermsAndConditionsPresenter;
import com.lanvato.apps.hogar.presentation.presenter.TermsAndConditionsPresenterImpl;

public class TermsAndConditionsFragment extends BaseFragment implements TermsAndConditionsFragmentListener {
    private static final String TAG = "TermsAndConditionsFragm";
    private TermsAndConditionsPresenter presenter;
    private ProgressDialog progressDialog;
    /**
     * Only set through setAliasCommonFragmentListener. Acceptance and setAdminMode dereference it,
     * so it must be set before the presenter reaches either callback.
     */
    private AliasCommonFragmentListener aliasCommonFragmentListener;

    @BindView(R.id.tv_text_tac) TextView tvTermsAndConditions;
    @BindView(R.id.bt_aceptar_tac) Button btAceptarTac;
    @BindView(R.id.bt_cancelar_tac) Button btCancelarTac;

    public TermsAndConditionsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_terms_and_conditions, container, false);
        // Views are bound before the presenter starts, so callbacks such as onTermsAndConditions
        // or setSlaveMode find their fields set.
        ButterKnife.bind(this, view);
        // getArguments returns null when the fragment was created without a bundle, and that null
        // goes to the presenter unchanged.
        presenter = new TermsAndConditionsPresenterImpl(getActivity().getApplicationContext(), this, getArguments());
        presenter.onCreate();
        return view;
    }

    /**
     * Sets alias common fragment listener.
     *
     * @param aliasCommonFragmentListener the alias common fragment listener
     */
    public void setAliasCommonFragmentListener(AliasCommonFragmentListener aliasCommonFragmentListener) {
        this.aliasCommonFragmentListener = aliasCommonFragmentListener;
    }

    @OnClick(R.id.bt_aceptar_tac)
    public void clickAceptarTac() {
        presenter.onClickAceptar();
    }

    @OnClick(R.id.bt_cancelar_tac)
    public void clickCancelarTac() {
        // The dialog cannot be dismissed by back or outside taps. Its Cancel button finishes the
        // whole activity, while OK has no listener and only closes the dialog, leaving the terms
        // on screen.
        new AlertDialog.Builder(getActivity())
                .setTitle(mContext.getString(R.string.conditions))
                .setMessage(mContext.getString(R.string.message_eula))
                .setCancelable(false)
                .setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int arg1) {
                                getActivity().finish();
                            }
                        })
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }


    @Override
    public void onTermsAndConditions(String text) {
        tvTermsAndConditions.setText(text);
    }

    @Override
    public void onTermsAndConditionsAccepted() {
        // The pop runs immediately, so this fragment is already off the back stack before the
        // listener reacts to acceptance.
        this.getFragmentManager().popBackStackImmediate();
        aliasCommonFragmentListener.onTermsAndConditionsAccepted();
    }

    @Override
    public void onTermsAndConditionsAcceptedAsSlave() {
        // Slave acceptance follows exactly the same path as normal acceptance.
        onTermsAndConditionsAccepted();
    }

    @Override
    public void onTermsAndConditionsCancelled() {
        this.getFragmentManager().popBackStackImmediate();
    }

    @Override
    public void onTermsAndConditionsError() {

    }


    @Override
    public void showLoadingDialog(String message) {
        // Does nothing when the fragment is not added, because building the dialog needs the
        // activity and a resource string.
        if (!isAdded()) return;
        // The dialog is created once and reused, so later calls only replace its message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setTitle(getString(R.string.authorization_wait_please));
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    @Override
    public void hideLoadingDialog() {
        if (!isAdded()) return;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void setSlaveMode() {
        // In slave mode the cancel button is hidden, which leaves accepting as the only action on
        // this screen.
        btCancelarTac.setVisibility(View.GONE);
    }

    @Override
    public void setAdminMode() {
        aliasCommonFragmentListener.setAdminMode();
    }

    @Override
    public void onGetSucessError(final String message) {
        progressDialog.dismiss();
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Uses the activity's fragment manager, not a child manager, so containerViewId refers to a
     * container in the activity layout.
     */
    @Override
    public void onLoadFragment(int containerViewId, Fragment fragment) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(containerViewId, fragment);
        fragmentTransaction.commit();
        // Running pending transactions now means the replacement is complete when this method
        // returns.
        getActivity().getSupportFragmentManager().executePendingTransactions();
    }
}
