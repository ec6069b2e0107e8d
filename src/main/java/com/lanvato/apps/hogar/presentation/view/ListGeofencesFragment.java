/*
 * Shows the user's geofence locations as a list and hands every user action to a presenter, which
 * calls back into this fragment through the listener interface to fill or refresh the list, toggle
 * a wait dialog and show messages or errors. onCreateView binds the views before it creates and
 * starts the presenter, so those callbacks find their views bound. A tap on a row passes its
 * position to the presenter. A row's options icon opens a one-item dialog, and confirming it asks
 * the presenter to delete that position. Views are unbound in onDestroyView, and the wait dialog
 * is dismissed in onDestroy.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.adapter.GeofencesListRecyclerViewAdapter;
import com.lanvato.apps.hogar.presentation.listener.ListGeofencesFragmentListener;
import com.lanvato.apps.hogar.presentation.presenter.GeofencesFragmentPresenter;
import com.lanvato.apps.hogar.presentation.presenter.GeofencesFragmentPresenterImpl;

import java.util.List;

/**
 * Fragment that show the list of geofences
 */
public class ListGeofencesFragment extends BaseFragment implements ListGeofencesFragmentListener {

    /**
     * Bound by ListGeofencesFragment_ViewBinding, which also sends this button's clicks to
     * newGeofence.
     */
    @BindView(R.id.bt_new_geofence)
    protected Button btnAddGeofence;
    @BindView(R.id.list_geofences)
    protected RecyclerView lvGeofences;
    /**
     * Created on the first showHideProgressDialog call and reused afterwards, so show and hide
     * always act on one dialog.
     */
    private ProgressDialog mProgressDialog;
    private GeofencesFragmentPresenter mGeofencesFragmentPresenter;
    private Unbinder mUnbinder;
    private static final String TAG = "onDeleteGeofenceClick";

    @BindView(R.id.textView5)
    protected TextView textViewError;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setTitleToolbar(getString(R.string.mis_lugares));

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_list_geofences, container, false);
        // Binding must come before the presenter starts, because its callbacks use lvGeofences and
        // textViewError, which stay null until bound.
        mUnbinder = ButterKnife.bind(this, view);

        // The floating button is hidden only when the host has supplied a listener; with none,
        // this step is skipped.
        if (_listener != null) {
            _listener.showFloatingButton(false);
        }

        // The presenter gets this fragment as its view, along with the fragment arguments and
        // context; onCreate may call getLocationsAdapter or showMessageError before this method
        // returns.
        mGeofencesFragmentPresenter = new GeofencesFragmentPresenterImpl(this, getArguments(), getContext());
        mGeofencesFragmentPresenter.onCreate();
        return view;
    }

    @OnClick(R.id.bt_new_geofence)
    protected void newGeofence() {
        mGeofencesFragmentPresenter.newGeofence();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // A RecyclerView names no row, so no menu is offered (an empty menu is not shown); a
        // row's delete goes through its options icon.
        if (!(menuInfo instanceof AdapterView.AdapterContextMenuInfo)) return;

        menu.setHeaderTitle(R.string.opciones);

        menu.add(R.string.eliminar);
    }


    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        Log.d(TAG, "onContextItemSelected");

        // Nothing is deleted unless the positive button is pressed; cancel just closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.estas_seguro)
                .setMessage(R.string.accion_no_deshacer)
                .setPositiveButton(R.string.eliminar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        mGeofencesFragmentPresenter.onDeleteGeofence(((AdapterView.AdapterContextMenuInfo)item.getMenuInfo()).position);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();


        // The dialog is still open when this returns, so the superclass result is returned without
        // waiting for the user's choice.
        return super.onContextItemSelected(item);
    }

    @Override
    public void getLocationsAdapter(List<MobileApiLocation> locations) {
        // Each call sets a new layout manager and a new adapter that wrap the given list, so the
        // presenter must keep that same list for later refreshes.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(lvGeofences.getContext(),
                linearLayoutManager.getOrientation());
        lvGeofences.setLayoutManager(linearLayoutManager);
        lvGeofences.addItemDecoration(itemDecoration);
        lvGeofences.setAdapter(new GeofencesListRecyclerViewAdapter(locations, this));
        registerForContextMenu(lvGeofences);
    }

    /**
     * Show a dialog for wait.
     *
     * @param showProgresDialog true show dialog
     */
    @Override
    public void showHideProgressDialog(boolean showProgresDialog) {
        // A call after the fragment has been detached would have no activity for the dialog, so it
        // is ignored.
        if (!isAdded()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage(getString(R.string.authorization_loading));
        }
        if (showProgresDialog) {
            mProgressDialog.show();
        } else {
            // hide keeps the dialog for the next show; it is released only by dismiss in
            // onDestroy.
            mProgressDialog.hide();
        }
    }

    @Override
    public void getRefreshLocationsAdapter() {
        // getLocationsAdapter must have set an adapter first. The adapter redraws the list it was
        // given, so changes show only if the presenter changed that same list.
        lvGeofences.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void finishActivity() {
        // Ends the whole host activity, not just this fragment.
        getActivity().finish();
    }


    @Override
    public void showMessage(String message) {
        Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClickItemLocation(int position) {
        // Only the position is passed; the presenter resolves it against its own location list.
        mGeofencesFragmentPresenter.getOnItemClick(position);
    }

    @Override
    public void onClickItemOptions(final int adapterPosition) {
        // There is a single option, so the click handler below ignores which item index was
        // chosen.
        CharSequence[] items = {getString(R.string.eliminar)};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The title uses the presenter's list at the same position the adapter reports. For
        // position 2 it shows the label, ": " and the name of the third location.
        builder.setTitle(getString(R.string.lugar).concat(": ").concat(((MobileApiLocation) mGeofencesFragmentPresenter.getListlocation().get(adapterPosition)).getName()));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.estas_seguro)
                        .setMessage(R.string.accion_no_deshacer)
                        .setPositiveButton(R.string.eliminar, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Deletes the position captured when the options icon was clicked,
                                // even if the list changed while the dialogs were open.
                                mGeofencesFragmentPresenter.onDeleteGeofence(adapterPosition);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null).show();

            }
        });
        builder.show();
    }

    @Override
    public void showMessageError(String message) {
        // Nothing in this fragment hides the error text again once it is shown.
        textViewError.setVisibility(View.VISIBLE);
        textViewError.setText(message);
    }

    @Override
    public void onDestroyView() {
        // Clearing the field means a repeated call does nothing, instead of a second unbind
        // throwing IllegalStateException.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Dismissing here releases the dialog window, which hide in showHideProgressDialog keeps
        // alive.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
