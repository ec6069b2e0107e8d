/*
 * Shows the editable modes as tabbed pages and fills them from EditModesPresenter. When the view
 * is created it asks the presenter for the modes. The results land in `items`, a list kept in
 * place that the pager adapter is built from: the first result creates the adapter and later ones
 * only notify it. The copy button opens a dialog of day checkboxes in page order, and the chosen
 * page indices go to presenter.updateMode, whose result refreshes `items` again. Observable
 * updates either rebuild the adapter from the current items (arg 2) or fetch the modes again.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.adapter.EditModesAdapter;
import com.lanvato.apps.hogar.presentation.presenter.EditModesPresenter;
import com.lanvato.apps.hogar.presentation.viewmodel.ModeEditViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class EditModesFragment extends BaseFragment implements EditModesPresenter.ConfigurarionModesListener, EditModesPresenter.UpdateModesListener {

    @BindView(R.id.modes_viewpagertab)
    SmartTabLayout viewpagertab;

    @BindView(R.id.modes_viewpager)
    ViewPager viewpager;

    @BindView(R.id.layoutLoading)
    RelativeLayout layoutLoading;

    @BindView(R.id.tabsContainer)
    View tabsContainer;

    @BindView(R.id.buttonCopyConfigurationText)
    TextView buttonCopyConfigurationText;

    /**
     * Stays null until the first modes result or an update with arg 2 builds it over `items`;
     * onUpdateModeSuccess calls it without a null check, so it must exist by then.
     */
    EditModesAdapter adapterViewPager;
    EditModesPresenter presenter;

    /**
     * Cleared and refilled in place by both success callbacks instead of being reassigned, so the
     * list object handed to each adapter stays the same one.
     */
    List<ModeEditViewModel> items = new ArrayList<>();


    public EditModesFragment() {
        // Required empty public constructor
    }

    /**
     * Reached through the debouncing click listener set up in EditModesFragment_ViewBinding.
     */
    @OnClick(R.id.buttonCopyConfiguration)
    public void copyConfiguration(){
        showConfiguration();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View vista = inflater.inflate(R.layout.fragment_edit_modes, container, false);
        ButterKnife.bind(this, vista);
        setTitleToolbar(getString(R.string.modes_title));
        // Kept hidden until onModeRetrieverSuccess has data to show.
        tabsContainer.setVisibility(View.GONE);


        // The fragment is passed twice because it serves as both the configuration-modes listener
        // and the update listener.
        presenter = new EditModesPresenter(this, this, getContext());
        // The answer comes back through onModeRetrieverSuccess or onError, with startLoading and
        // stopLoading around it.
        presenter.getConfigurationModes();

        if(_listener != null){
            _listener.showFloatingButton(true);
        }




        return vista;

    }


    @Override
    public void onModeRetrieverSuccess(int op_code, List<ModeEditViewModel> modes) {
        // The result can arrive after the fragment is detached or after unbind has set viewpager
        // to null, so both are checked before any view is touched.
        if(isAdded() && viewpager != null){
            items.clear();
            items.addAll(modes);
            tabsContainer.setVisibility(View.VISIBLE);

            // The adapter is built when the current pager has none; later results just notify it.
            if(adapterViewPager == null || viewpager.getAdapter() == null){
                adapterViewPager = new EditModesAdapter(items, getChildFragmentManager(), getContext());
                viewpager.setAdapter(adapterViewPager);
                viewpagertab.setViewPager(viewpager);
            }else if(viewpager.getAdapter() != null){
                viewpager.getAdapter().notifyDataSetChanged();
            }

        }
    }


    @Override
    public void onError(int op_code, String msnError) {
        // Op code 1 shows the connection-error layout, only while attached and with a listener. Op
        // code 2 shows the presenter's message. Any other code is ignored.
        if(_listener != null && op_code == 1 && isAdded()){
            _listener.showCustomlayout(true, getString(R.string.conexion_error), getString(R.string.try_again));
        }else if (op_code == 2) {
            showError(0, msnError);
        }

    }

    /**
     * Branches exactly like the two-argument overload.
     */
    @Override
    public void onError(int op_code, String msnError, Context context) {
        if(_listener != null && op_code == 1 && isAdded()){
            _listener.showCustomlayout(true, getString(R.string.conexion_error), getString(R.string.try_again));
        }
        else if (op_code == 2) {
            showError(0, msnError);
        }

    }

    @Override
    public void startLoading(int op_code) {
        startLoadingGeneric(layoutLoading);
    }

    @Override
    public void stopLoading(int op_code) {
        layoutLoading.setVisibility(View.GONE);
    }

    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);

        // Unboxes arg, so arg must be a non-null Integer or this line throws. A value of 2
        // rebuilds the pages from the items already held, with no fetch. Any other value asks the
        // presenter again.
        if((int)arg == 2){
            setTitleToolbar(getString(R.string.modes_title));
            // A new adapter recreates every page from `items` instead of only notifying the old
            // one.
            adapterViewPager = new EditModesAdapter(items, getChildFragmentManager(), getContext());
            viewpager.setAdapter(adapterViewPager);
            viewpagertab.setViewPager(viewpager);
            buttonCopyConfigurationText.setText(R.string.copy_modes_configuration);
        }else{
            presenter.getConfigurationModes();
        }
    }

    /**
     * Lets the user copy the current page's configuration onto other days; the pager page index
     * doubles as the index into the checkbox list.
     */
    private void showConfiguration(){

        AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
        LayoutInflater inflater = _activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_layout_configuration, null);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();

        // Monday to Sunday, in the order the pages are numbered. The current item must be 0 to 6,
        // or the get calls below throw.
        final List<CheckBox> checks = new ArrayList<CheckBox>(){{
            add(dialogView.findViewById(R.id.checkboxMondayCon));
            add(dialogView.findViewById(R.id.checkboxTuesdayCon));
            add(dialogView.findViewById(R.id.checkBoxWednesdayCon));
            add(dialogView.findViewById(R.id.checkBoxThursdayCon));
            add(dialogView.findViewById(R.id.checkBoxFridayCon));
            add(dialogView.findViewById(R.id.checkBoxSaturdayCon));
            add(dialogView.findViewById(R.id.checkBoxSundayCon));
        }};

        // Hides the source day so a page can't be copied onto itself.
        checks.get(viewpager.getCurrentItem()).setVisibility(View.GONE);

        // For example, with page 2 current, Wednesday's checkbox label fills the
        // apply_programmation format.
        String nameCurrentTitle = String.format(getString(R.string.apply_programmation), checks.get(viewpager.getCurrentItem()).getText());


        TextView textViewTitle  = dialogView.findViewById(R.id.textViewTitle);
        textViewTitle.setText(nameCurrentTitle);
        Button b = dialogView.findViewById(R.id.buttonOK);
        Button bCancel = dialogView.findViewById(R.id.buttonCancel);


        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();
                List<Integer> programations = new ArrayList<>();

                // For example, with page 0 current and Tuesday and Friday checked, programations
                // becomes [1, 4].
                for (int no = 0 ; no < checks.size() ; no++){
                    // The source page is skipped whatever its checkbox state is.
                    if(no != viewpager.getCurrentItem()){
                        if(checks.get(no).isChecked()){
                            programations.add(no);
                        }
                    }
                }

                // When nothing is checked, no request is sent.
                if(!programations.isEmpty()){
                    presenter.updateMode(items, viewpager.getCurrentItem(), programations);
                }

            }
        });

        bCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

            }
        });

        alertDialog.show();


    }

    @Override
    public void onUpdateModeSuccess(List<ModeEditViewModel> modes) {
        // Refreshes the shared list in place before notifying, so the adapter sees the updated
        // modes.
        items.clear();
        items.addAll(modes);
        adapterViewPager.notifyDataSetChanged();
        // getString needs an attached fragment, so the confirmation is shown only while attached.
        if(isAdded()){
            showMessage(getString(R.string.accion_sucess));
        }
    }


}
