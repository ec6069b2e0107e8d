/*
 * Lets the user enter an alias, pick an avatar from a list or a camera or gallery photo, choose a
 * service and accept the terms. An AliasPresenter does the work: user actions go to it, and it
 * reports back through the listener methods for loading, errors, avatars, services and completion.
 * Error codes are kept in mTypeError, so tapping the no-data layout retries the step that failed.
 * When registration completes, MainActivity starts and the host activity finishes.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.activity.MainActivity;
import com.lanvato.apps.hogar.customization.CustomizationFactory;
import com.lanvato.apps.hogar.presentation.adapter.AliasAvatarRecyclerViewAdapter;
import com.lanvato.apps.hogar.presentation.listener.AliasAvatarRecyclerViewListener;
import com.lanvato.apps.hogar.presentation.listener.AliasCommonFragmentListener;
import com.lanvato.apps.hogar.presentation.listener.AliasListener;
import com.lanvato.apps.hogar.presentation.presenter.AliasPresenter;
import com.lanvato.apps.hogar.utils.Utils;

import java.io.IOException;
import java.util.List;

/**
 * This fragment is responsable for:
 * - Letting the user choose an alias and an avatar and accept the terms and conditions
 */
public class AliasFragment extends BaseFragment implements AliasListener, AliasAvatarRecyclerViewListener,
        AliasCommonFragmentListener {

    /**
     * Type codes given by the presenter to startLoading, onError and showError; clickLayoutNoData
     * also handles the literal codes 3 and 14.
     */
    private static final int GET_DEVICES = 1;
    private static final int POST_DEVICE = 2;
    private static final int GET_CONDITIONS = 4;
    private static final int ACCEPT_CONDITIONS = 5;
    private static final String TAG = "AliasSlaveFragment";

    @BindView(R.id.edittextAlias)
    EditText edittextAlias;

    @BindView(R.id.rv_icons)
    RecyclerView rvIcons;

    @BindView(R.id.layoutLoading)
    RelativeLayout layoutLoading;

    @BindView(R.id.layoutNoData)
    RelativeLayout layoutNoData;

    @BindView(R.id.titleNoData)
    TextView titleNoData;

    @BindView(R.id.subTtleNoData)
    TextView subTtleNoData;

    @BindView(R.id.layout_aviso_slave)
    LinearLayout avisoSlave;

    @BindView(R.id.tv_terms_and_conditions)
    TextView tvTermsAndConditions;

    @BindView(R.id.chk_accept_terms_and_conditions)
    CheckBox chkTermsAndConditions;

    /**
     * Created on the first showProgressDialog and reused afterwards.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Last reported error type; it chooses the retry in clickLayoutNoData.
     */
    private int mTypeError;
    private AliasPresenter presenter;

    @OnCheckedChanged(R.id.share_data_checkbox)
    public void checkedChanged(boolean isChecked) {
        presenter.setSharingData(isChecked);
    }

    @OnClick(R.id.old_main_tv_view_policies)
    public void showTermsAndConditions() {
        presenter.onClickTermsAndConditions();
    }

    @OnClick(R.id.btn_next)
    public void clickAddAlias() {
        // An empty alias shows a toast and the presenter is not called. The text is not trimmed,
        // so spaces alone count as an alias.
        if (!edittextAlias.getText().toString().isEmpty()) {
            presenter.onSelectedAlias(edittextAlias.getText().toString());
        } else {
            Toast.makeText(_activity, R.string.error_no_alias, Toast.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.tv_accept_link)
    protected void onclick() {
        // Tapping the link text toggles the checkbox.
        chkTermsAndConditions.setChecked(!chkTermsAndConditions.isChecked());
    }

    @OnClick(R.id.layoutNoData)
    public void clickLayoutNoData() {
        // The layout is hidden first; error types without a case only hide it.
        layoutNoData.setVisibility(View.GONE);
        switch (mTypeError) {
            case GET_DEVICES: {
                presenter.getDevices();
                break;
            }
            case 3: {
                try {
                    // Only this case catches and logs a failure; GET_DEVICES lets it propagate.
                    presenter.getDevices();
                } catch (Exception e) {
                    Log.d("AliasFragment", e.getLocalizedMessage());
                }
                break;
            }
            case ACCEPT_CONDITIONS:
                // Retries with a null alias, whereas type 14 retries with the current text.
                presenter.onSelectedAlias(null);
                break;
            case 14:
                presenter.onSelectedAlias(edittextAlias.getText().toString());
                break;
        }
    }

    public static AliasFragment newInstance(boolean isAdminMode) {
        AliasFragment aliasFragment = new AliasFragment();
        Bundle bundle = new Bundle();
        // Stores the flag under the key "isLife".
        bundle.putBoolean("isLife", isAdminMode);
        aliasFragment.setArguments(bundle);
        return aliasFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alias, container, false);
        // Views are bound before the presenter exists, because the listener methods it calls write
        // to the bound views.
        ButterKnife.bind(this, view);
        presenter = new AliasPresenter(getActivity().getApplicationContext(), this, this);
        // checkbox accept
        presenter.setSharingData(true);
        if (_listener != null) {
            _listener.showFloatingButton(false);
        }

        // Runs after the presenter and views are ready.
        presenter.onCreate();
        if (CustomizationFactory.getCustomization().getAliasFragmentMustSetSoftInputMode()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        return view;
    }

    private void showDialog(final List<MobileApiService> services) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.selecciona_servicio);
        // The first item is preselected, but the presenter learns of a choice only when an item is
        // tapped. Aceptar just closes the dialog, and it cannot be cancelled by Back or an outside
        // tap.
        builder.setSingleChoiceItems(Utils.getServicesNames(getContext(), services), 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MobileApiService service = services.get(which);
                presenter.onSelectedServiceAndHub(service);
            }
        });
        builder.setPositiveButton("Aceptar", null);
        builder.setCancelable(false);
        builder.create().show();
    }

    @Override
    public void startLoading(int type) {

        // GET_DEVICES and POST_DEVICE get their own loading text; any other type shows the plain
        // loader.
        if (type == GET_DEVICES) {
            startLoadingGeneric(layoutLoading, getString(R.string.get_devices));

        } else if (type == POST_DEVICE) {
            startLoadingGeneric(layoutLoading, getString(R.string.add_device));

        } else {
            startLoadingGeneric(layoutLoading);
        }
    }

    @Override
    public void stopLoading(int type) {
        // Hides the loader whatever the type.
        layoutLoading.setVisibility(View.GONE);
    }

    @Override
    public void onError(int type, String mensaje) {
        // Stored before anything is shown, so a later retry knows the failed step.
        mTypeError = type;
        // Conditions errors are shown as a message. When the fragment is attached, type 14 shows
        // the device creation error and any other error shows the generic connection layout.
        if (type == GET_CONDITIONS || type == ACCEPT_CONDITIONS) {
            showMessage(mensaje);
        } else if (_listener != null && isAdded() && type == 14) {
            _listener.showCustomlayout(true, getString(R.string.create_device_error), getString(R.string.try_again));
        } else if (_listener != null && isAdded()) {
            _listener.showCustomlayout(true, getString(R.string.conexion_error), getString(R.string.try_again));
        }
    }

    @Override
    public void onAvatars(List<String> avatarNamesList, String customAvatarName) {
        // Horizontal avatar list. The adapter reports taps through this fragment to
        // onSelectedAvatar, which forwards them to the presenter.
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvIcons.setLayoutManager(llm);
        rvIcons.setAdapter(new AliasAvatarRecyclerViewAdapter(avatarNamesList, customAvatarName, this, getContext()));
    }

    @Override
    public void onSelectedAvatar(String avatarUrl) {
        presenter.onSelectedAvatar(avatarUrl);
    }

    @Override
    public void showCustomAvatarOptions() {
        new AlertDialog.Builder(getContext())
                .setMessage(getString(R.string.deseas_establecer_avatar))
                .setPositiveButton(getString(R.string.avatar_camara), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Request code 0 (camera) and 1 (gallery) match the branches in
                        // onActivityResult. resolveActivity skips the launch when no app can
                        // handle the intent.
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (getActivity() != null && intent.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivityForResult(intent, 0);
                        } else {
                            Log.d(TAG, "takePicture -> ActivityNotFoundException");
                        }
                        dialogInterface.dismiss();
                    }
                }).setNegativeButton(getString(R.string.avatar_galeria), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        if (getActivity() != null && intent.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivityForResult(intent, 1);
                        } else {
                            Log.d(TAG, "pickPhoto -> ActivityNotFoundException");
                        }
                        dialogInterface.dismiss();
                    }
                }).setNeutralButton(getString(R.string.cancelar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
    }

    @Override
    public void onNoAvatarSelected() {
        Toast.makeText(_activity, R.string.error_no_avatar, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showProgressDialog(String message) {
        if (!isAdded()) {
            return;
        }
        if (mProgressDialog == null) {
            // Built once as non-cancellable with a fixed title; later calls only change the
            // message.
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setCancelable(false);
            mProgressDialog.setTitle(getString(R.string.authorization_loading));
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    @Override
    public void hideProgress() {
        // Does nothing when detached; otherwise it dismisses the dialog if one was ever built.
        if (!isAdded()) {
            return;
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onServices(List<MobileApiService> services) {
        showDialog(services);
    }

    @Override
    public void showError(int mensaje, String error) {
        if (!isAdded()) {
            return;
        }
        // Unlike onError, this shows the fragment's own no-data layout, and tapping it runs the
        // retry for this code.
        mTypeError = mensaje;
        layoutNoData.setVisibility(View.VISIBLE);
        titleNoData.setText(getString(R.string.conexion_error));
        subTtleNoData.setText(error);
    }

    @Override
    public void onCompleteRegistrate() {
        // MainActivity is started, then the host activity is finished so Back does not return to
        // it.
        mContext.startActivity(new Intent(mContext, MainActivity.class));
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onSetAlias(String alias) {
        edittextAlias.setText(alias);
    }

    @Override
    public void onTermsAndConditionsAccepted() {
        chkTermsAndConditions.setChecked(true);
    }

    @Override
    public void setAdminMode() {
        chkTermsAndConditions.setEnabled(false);
    }

    @Override
    public void onDestroy() {
        // The presenter is released first, and any progress dialog is dismissed so it does not
        // outlive the fragment.
        presenter.onDestroy();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap;
        // Cancelled results and other request codes are ignored. The camera result carries its
        // bitmap in the "data" extra, which for ACTION_IMAGE_CAPTURE without an output URI is a
        // small thumbnail.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            bitmap = (Bitmap) data.getExtras().get("data");
            useImage(bitmap);
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            try {
                // The gallery result is loaded as a full bitmap from the returned content URI.
                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
                useImage(bitmap);
            } catch (IOException exception) {
                // A failed gallery read is logged and reported, and the avatar stays unchanged.
                Log.d(TAG, "pickPhoto -> IOException", exception);
                showMessage(getString(R.string.error_actualizando_avatar));
            }
        }
    }

    /**
     * Use the {@link Bitmap} provided to create a circular/round image avatar image
     *
     * @param avatarBitmap is the provided {@link Bitmap} and it's going to be used to create the round image
     */
    private void useImage(Bitmap avatarBitmap) {
        // The presenter receives the uncropped bitmap, while the list shows a square-cropped,
        // circular copy. The adapter cast relies on onAvatars having set the adapter.
        presenter.setSelectedBitmap(avatarBitmap);
        avatarBitmap = com.melrotra.apps.tresollos.sdk.utils.Utils.cropSquareImage(avatarBitmap);
        avatarBitmap = com.melrotra.apps.tresollos.sdk.utils.Utils.getCircularAvatar(avatarBitmap);
        ((AliasAvatarRecyclerViewAdapter) rvIcons.getAdapter()).setSelectedCustomAvatar(avatarBitmap);
    }
}
