/*
 * Shows the alias screen for a slave device: the user enters an alias, picks an avatar or supplies
 * a photo, accepts terms and continues. User actions go to an AliasSlavePresenter built in
 * onCreateView from the fragment arguments, and the presenter answers through the listener
 * callbacks here, which update the avatar list, show toasts or a progress dialog, or navigate.
 * Activation results are forwarded to the host activity, which must implement StartupListener. A
 * custom photo from the camera (request 0) or gallery (request 1) is cropped square and handed to
 * the avatar adapter, so onAvatars must have set that adapter first.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.melrotra.apps.tresollos.sdk.utils.Utils;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.adapter.AliasAvatarRecyclerViewAdapter;
import com.lanvato.apps.hogar.presentation.listener.AliasAvatarRecyclerViewListener;
import com.lanvato.apps.hogar.presentation.listener.AliasCommonFragmentListener;
import com.lanvato.apps.hogar.presentation.listener.AliasSlaveFragmentListener;
import com.lanvato.apps.hogar.presentation.listener.StartupListener;
import com.lanvato.apps.hogar.presentation.presenter.AliasSlaveDeviceCallbackPresenterImpl;
import com.lanvato.apps.hogar.presentation.presenter.AliasSlavePresenter;

import java.io.IOException;
import java.util.List;

public class AliasSlaveFragment extends Fragment implements AliasSlaveFragmentListener, AliasAvatarRecyclerViewListener, AliasCommonFragmentListener {
    /**
     * Set by ButterKnife.bind in onCreateView; these fields are null until then.
     */
    @BindView(R.id.edittextAlias)
    protected EditText etAlias;
    @BindView(R.id.rv_icons)
    protected RecyclerView rvIcons;
    @BindView(R.id.chk_compartir_datos)
    protected CheckBox chkCompartirDatos;
    @BindView(R.id.buttonAddAlias)
    protected TextView btContinuar;
    @BindView(R.id.chk_accept_terms_and_conditions)
    CheckBox chkTermsAndConditions;
    @BindView(R.id.tv_terms_and_conditions)
    TextView tvTermsAndConditions;
    /**
     * Created in onCreateView, so the click handlers that call it assume the view has been
     * created.
     */
    private AliasSlavePresenter presenter;


    /**
     * The host activity, cast in onAttach; it receives activation success or error.
     */
    private StartupListener mListener;
    /**
     * Built on the first showProgressDialog and reused afterwards; hideDialog only hides it and
     * onDestroy dismisses it.
     */
    private ProgressDialog mProgressDialog;

    private static final String TAG = "AliasSlaveFragment";

    @OnClick(R.id.tv_terms_and_conditions)
    public void showTermsAndConditions() {
        presenter.onClickTermsAndConditions();
    }

    @OnClick(R.id.tv_first_terms_and_conditions)
    protected void onclick() {
        // Tapping the first terms text toggles the acceptance checkbox: unchecked becomes checked,
        // and a second tap unchecks it.
        chkTermsAndConditions.setChecked(!chkTermsAndConditions.isChecked());

    }
    @OnClick({R.id.buttonAddAlias})
    public void clickContinuar() {
        // The alias text is passed exactly as typed, with no trimming here.
        presenter.onClickContinuar(etAlias.getText().toString());
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Casting here makes a host that lacks StartupListener fail as soon as the fragment
            // attaches, with a message naming the activity, instead of later on an activation
            // callback.
            mListener = (StartupListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement StartupListener");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alias, container, false);
        // Binding comes before the presenter is created so that any callback it triggers from
        // onCreate, such as onAvatars, finds rvIcons and the other views set.
        ButterKnife.bind(this, view);

        TresOllosConfigurationData configurationData = ConfigurationManager.sharedInstance(getContext()).getConfigurationData();
        // Each link of the chain is checked, so the field keeps its layout default when there is
        // no configuration, no current user or no stored alias.
        if (configurationData != null && configurationData.getCurrentUser() != null && configurationData.getCurrentUser().getAlias() != null) {
            etAlias.setText(configurationData.getCurrentUser().getAlias());
        }

        // The data-sharing checkbox from the shared layout is not offered on this screen.
        chkCompartirDatos.setVisibility(View.GONE);

        Bundle data = getArguments();

        // The fragment is passed as both callback arguments, since it implements the listener
        // interfaces the presenter reports to.
        presenter = new AliasSlaveDeviceCallbackPresenterImpl(getContext(), data, this, this);
        presenter.onCreate();

        return view;
    }

    @Override
    public void setAdminMode() { }

    // region AliasSlaveFragmentListener

    @Override
    public void onAvatars(List<String> avatars, String selectedAvatar) {
        // Each call builds a fresh horizontal layout manager and adapter, replacing any previous
        // avatar list; the adapter gets this fragment so selections come back through
        // onSelectedAvatar.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvIcons.setLayoutManager(layoutManager);
        rvIcons.setAdapter(new AliasAvatarRecyclerViewAdapter(avatars, selectedAvatar, this, getContext()));
    }

    @Override
    public void onClickContinuarError(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onActivationSuccess() {
        mListener.onSlaveActivationSuccess();
    }

    @Override
    public void onActivationError(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        // The message is shown first, then the host decides what follows the failure.
        mListener.onSlaveActivationError();
    }

    @Override
    public void showProgressDialog(String message) {
        // Skipped when the fragment is detached, because getActivity and getString need an
        // attached fragment.
        if (!isAdded()) return;
        if (mProgressDialog == null) {
            // The title and message are fixed strings, set only when the dialog is first built.
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setCancelable(false);
            mProgressDialog.setTitle(getString(R.string.authorization_loading));
            mProgressDialog.setMessage(getString(R.string.create_device_ok));
        }

        mProgressDialog.show();
    }

    @Override
    public void hideDialog() {
        if (!isAdded()) return;
        if (mProgressDialog != null) {
            // hide keeps the dialog instance for the next showProgressDialog; only onDestroy
            // dismisses it.
            mProgressDialog.hide();
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadActivity(Intent intent) {
        // The host is finished after starting the new activity, so back does not return to this
        // screen.
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void pushFragment(Fragment fragment) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // add keeps this fragment underneath, and addToBackStack lets back pop the new one off.
        ft.add(R.id.startup_fragment_container, fragment);
        ft.addToBackStack(null);
        ft.commit();
        // Runs the commit at once instead of waiting for the main thread, so the pushed fragment
        // exists when this method returns.
        getActivity().getSupportFragmentManager().executePendingTransactions();
    }

    // endregion AliasSlaveFragmentListener

    // region AliasAvatarRecyclerViewListener
    @Override
    public void onSelectedAvatar(String avatar) {
        presenter.onSelectedAvatar(avatar);
    }
    // endregion AliasAvatarRecyclerViewListener

    @Override
    public void onTermsAndConditionsAccepted() {
        // Called when terms are accepted elsewhere; it only sets the box and never clears it.
        chkTermsAndConditions.setChecked(true);
    }

    @Override
    public void onDestroy() {
        // Dismissing rather than hiding releases the dialog's window before the fragment goes
        // away.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void showCustomAvatarOptions() {
        // Camera, gallery and cancel map to the positive, negative and neutral buttons; the
        // request codes 0 and 1 used below are the ones onActivityResult checks.
        new AlertDialog.Builder(getContext())
                .setMessage(getString(R.string.deseas_establecer_avatar))
                .setPositiveButton(getString(R.string.avatar_camara), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // resolveActivity returns null when no installed app handles the intent;
                        // in that case the choice is only logged, so startActivityForResult never
                        // throws ActivityNotFoundException here.
                        Intent photoTakenIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        // Ensure that there's a camera activity to handle the intent
                        if (getActivity() != null && photoTakenIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivityForResult(photoTakenIntent, 0);
                        } else {
                            Log.d(TAG, "takePicture -> ActivityNotFoundException");
                        }

                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getString(R.string.avatar_galeria), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Picks from the external image store, with the same handler check as the
                        // camera option.
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                        // Ensure that there's an activity to handle the intent
                        if (getActivity() != null && photoPickerIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivityForResult(photoPickerIntent, 1);
                        } else {
                            Log.d(TAG, "pickPhoto -> ActivityNotFoundException");
                        }
                        dialog.dismiss();
                    }
                })
                .setNeutralButton(getString(R.string.cancelar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera result carries only a small thumbnail bitmap in the data extra, since no output
        // file was requested; cancelled results and any other request code are ignored.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            Bitmap bitmapFoto = (Bitmap) data.getExtras().get("data");
            useImage(bitmapFoto);
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            try {
                // A gallery result gives a content URI, and the full image is decoded through the
                // content resolver; a read failure shows an error toast and leaves the avatar
                // unchanged.
                Bitmap bitmapFoto = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
                useImage(bitmapFoto);
            } catch (IOException e) {
                Log.d(TAG, "pickPhoto -> IOException", e);
                showMessage(getString(R.string.error_actualizando_avatar));
            }
        }
    }

    private void useImage(Bitmap bitmapFoto) {
        // rvIcons must already hold the AliasAvatarRecyclerViewAdapter set by onAvatars; the
        // cropped image becomes that adapter's selected custom avatar.
        Bitmap squareImage = Utils.cropSquareImage(bitmapFoto);
        ((AliasAvatarRecyclerViewAdapter)rvIcons.getAdapter()).setSelectedCustomAvatar(squareImage);
    }
}
