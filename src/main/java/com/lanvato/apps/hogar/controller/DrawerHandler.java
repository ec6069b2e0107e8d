/*
 * Wires the navigation drawer: the hamburger toggle, the hub title and logo, a switch between
 * automatic and manual mode, three mode rows (IN, OUT, NIGHT) and a list of scenarios. User
 * actions go to a DrawerControllerListener, and data requests go to a DrawerPresenter. The
 * presenter answers through the DrawerListener callbacks (onHubName, onManualMode, onModeSelected,
 * onError), and these repaint the views. The Builder enforces the setup order: setActionBar, then
 * optionally setListener, then build. build looks up the views and creates the toggle only when
 * the activity layout has a DrawerLayout. The static UPDATE_MODE flag lets other code ask for the
 * auto-mode state to be fetched again the next time the drawer opens.
 */
package com.lanvato.apps.hogar.controller;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.customization.CustomizationFactory;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.ModeVO;
import com.lanvato.apps.hogar.presentation.adapter.DrawerAdapter;
import com.lanvato.apps.hogar.presentation.presenter.DrawerPresenter;
import com.lanvato.apps.hogar.presentation.view.BaseFragment;
import com.lanvato.apps.hogar.presentation.view.HomeFragment;
import com.lanvato.apps.hogar.presentation.viewmodel.HubScenarioViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.ModeViewModel;
import com.lanvato.apps.hogar.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class DrawerHandler implements DrawerPresenter.DrawerListener {

    /**
     * Ids passed to DrawerControllerListener.onDrawerItemClick: 3 comes with a
     * HubScenarioViewModel from the scenario list, and 4 comes with a ModeViewModel from a mode
     * row click.
     */
    public final static int DRAWER_ID_ITEM_SCENARY = 3;
    public final static int DRAWER_ID_ITEM_MODE = 4;
    private final static String TAG = "DrawerHandler";
    /**
     * Set by updateMode and cleared in onDrawerOpened once the presenter has been asked for the
     * auto-mode value again.
     */
    public static boolean UPDATE_MODE = false;
    /**
     * Set to true when the user taps a mode row, and reset to false in onSetMode when a mode
     * arrives as a ModeVO.
     */
    public static boolean isUpdateMode = false;
    /**
     * Holds the selected scenario index across adapter rebuilds; setRecyclerVIew replaces it,
     * which puts the selection back to 0.
     */
    private DataHolder dataHolder = new DataHolder();
    Toolbar mToolbar;
    DrawerLayout mDrawerLayout;
    TextView hubnameTextview;
    LinearLayout drawerTablet;
    RecyclerView mNavigationView;
    SwitchCompat switchMode;
    ActionBarDrawerToggle mDrawerToggle;
    DrawerAdapter adapter;
    DrawerControllerListener mlistener;
    DrawerPresenter presenter;
    /**
     * Starts as an empty service object so updateModesLabels and onDrawerOpened can read it before
     * the presenter has delivered a hub through onHubName.
     */
    private MobileApiService hubSelected = new MobileApiService();


    private LinearLayout mode_in;
    private LinearLayout mode_out;
    private LinearLayout mode_night;
    private TextView mode_in_text;
    private TextView mode_out_text;
    private TextView mode_night_text;
    TextView textViewManualMode;
    TextView textViewAutoMode;

    private TextView mode_in_icon;
    private TextView mode_out_icon;
    private TextView mode_night_icon;

    private LinearLayout containerUserDrawer;
    private ImageView drawer_header_icon;
    private ImageView drawer_header_icon_centrado;

    /**
     * The presenter gets this handler as its listener, so all presenter results come back through
     * the overridden callbacks below.
     */
    public DrawerHandler(ActionBar actionBar, Context context) {
        configureActionBar(actionBar);
        presenter = new DrawerPresenter(this, context);

    }


    /**
     * Static so it can be called without a handler instance; it clears the cached schedule and
     * leaves the refetch to the next drawer opening.
     */
    public static void updateMode(Context context) {
        DrawerHandler.UPDATE_MODE = true;
        MemCache.getInstance(context).removeCacheSchedule();
    }

    private void configureActionBar(ActionBar actionBar) {
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);        //habilitamos hamburguesa
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public void setToolbar(Toolbar toolbar) {
        mToolbar = toolbar;
    }

    public RecyclerView getNavigationView() {
        return mNavigationView;
    }

    /**
     * The layout manager must be set before onUpdateScenarios attaches an adapter; without one the
     * RecyclerView lays out no items.
     */
    public void setRecyclerVIew(RecyclerView recyclerView) {
        mNavigationView = recyclerView;

        RecyclerView.LayoutManager navigationLayoutManager = new LinearLayoutManager(mNavigationView.getContext());
        mNavigationView.setLayoutManager(navigationLayoutManager);

        // Starting a fresh holder makes the first adapter highlight position 0.
        dataHolder = new DataHolder();
    }

    public ActionBarDrawerToggle getDrawerToggle() {
        return mDrawerToggle;
    }

    /**
     * Needs mDrawerLayout and mToolbar set first; the Builder calls setToolbar and setDrawerLayout
     * before this and skips it when the layout has no DrawerLayout.
     */
    public void createDrawerToggle(final Activity activity) {

        // Set actionBarDrawerToggle state listener
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(
                activity,
                mDrawerLayout,
                mToolbar,
                R.string.app_name,
                R.string.app_name) {

            @Override
            public void onDrawerClosed(View drawerView) {

                if (mlistener != null) {
                    mlistener.onDrawerClosed();
                }

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Refetches only when the switch is off and updateMode has raised the flag.
                // Clearing the flag afterwards means later openings do not repeat the request
                // until updateMode runs again.
                if (switchMode != null && !switchMode.isChecked() && UPDATE_MODE) {
                    presenter.getValueAutoMode(true, activity.getApplicationContext());
                    UPDATE_MODE = false;
                }
                // The hub name is requested again only while the stored hub's alias equals the
                // empty string; once onHubName has stored a hub with a non-empty alias, openings
                // skip this request.
                if ("".equals(hubSelected.getAlias())) {
                    presenter.getHubName(activity.getApplicationContext());
                }
                if (mlistener != null) {
                    mlistener.onDrawerOpened();
                }
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // The super call lets the toggle animate the hamburger icon as the drawer slides;
                // the listener only gets the offset.
                super.onDrawerSlide(drawerView, slideOffset);
                if (mlistener != null) {
                    mlistener.onDrawerSlide(slideOffset);
                }
            }
        };

        // Registering the toggle as a drawer listener is what routes the open, close and slide
        // events to the overrides above.
        mDrawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.setDrawerIndicatorEnabled(true);
        mDrawerToggle = actionBarDrawerToggle;

        // mDrawerToggle is assigned just before this, because syncState reads the field.
        syncState();
    }


    /**
     * Returns the DrawerLayout when one was set and otherwise falls back to the drawerTablet
     * container, so the view lookups in setDrawerLayout search whichever root is present.
     */
    public View getDrawerLayout() {
        return mDrawerLayout != null ? mDrawerLayout : drawerTablet;
    }

    public void setDrawerLayout(DrawerLayout drawerLayout, final Context context) {
        mDrawerLayout = drawerLayout;
        mode_night = (LinearLayout) getDrawerLayout().findViewById(R.id.drawer_control_mode_night);
        mode_night_icon = (TextView) getDrawerLayout().findViewById(R.id.icon_control_mode_night);
        mode_night_text = (TextView) getDrawerLayout().findViewById(R.id.text_control_mode_night);

        mode_in = (LinearLayout) getDrawerLayout().findViewById(R.id.drawer_control_mode_in);
        mode_in_icon = (TextView) getDrawerLayout().findViewById(R.id.icon_control_mode_in);
        mode_in_text = (TextView) getDrawerLayout().findViewById(R.id.text_control_mode_in);

        mode_out = (LinearLayout) getDrawerLayout().findViewById(R.id.drawer_control_mode_out);
        mode_out_icon = (TextView) getDrawerLayout().findViewById(R.id.icon_control_mode_out);
        mode_out_text = (TextView) getDrawerLayout().findViewById(R.id.text_control_mode_out);
        hubnameTextview = (TextView) getDrawerLayout().findViewById(R.id.hub_title);
        switchMode = (SwitchCompat) getDrawerLayout().findViewById(R.id.switchMode);
        textViewAutoMode = (TextView) getDrawerLayout().findViewById(R.id.textViewAutoMode);
        textViewManualMode = (TextView) getDrawerLayout().findViewById(R.id.textViewManualMode);
        // The checked-change listener is attached before any programmatic setChecked, so
        // onManualMode's flips of the switch reach updateTypeMode and presenter.putAutoMode.
        switchMode.setOnCheckedChangeListener(getSwitchListener(context));
        mode_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A checked switch means automatic mode, so taps on mode rows are ignored and the
                // hub keeps its scheduled mode.
                if (switchMode.isChecked()) return;

                isUpdateMode = true;
                // With the switch off, onManualMode(true, ...) finds isChecked() (false) different
                // from true and calls updateTypeMode(true, true, context), which asks the
                // presenter for the selected mode.
                onManualMode(true, true, context);

                // A NullPointerException from a listener that was never set is caught and logged,
                // so the tap still updates the mode views. The same handling appears in the OUT
                // and NIGHT handlers below.
                try {
                    mlistener.onDrawerItemClick(DRAWER_ID_ITEM_MODE, new ModeViewModel("IN"));
                } catch (NullPointerException e) {
                    Log.d(TAG, e.getLocalizedMessage());
                }

            }
        });

        mode_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchMode.isChecked()) return;

                isUpdateMode = true;
                onManualMode(true, true, context);

                try {
                    mlistener.onDrawerItemClick(DRAWER_ID_ITEM_MODE, new ModeViewModel("OUT"));
                } catch (NullPointerException e) {
                    Log.d(TAG, e.getLocalizedMessage());
                }

            }
        });

        mode_night.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchMode.isChecked()) return;

                isUpdateMode = true;
                onManualMode(true, true, context);

                try {
                    mlistener.onDrawerItemClick(DRAWER_ID_ITEM_MODE, new ModeViewModel("NIGHT"));
                } catch (NullPointerException e) {
                    Log.d(TAG, e.getLocalizedMessage());
                }

            }
        });

        containerUserDrawer = (LinearLayout) getDrawerLayout().findViewById(R.id.containerUserDrawer);
        drawer_header_icon = (ImageView) getDrawerLayout().findViewById(R.id.drawer_header_icon);
        drawer_header_icon_centrado = (ImageView) getDrawerLayout().findViewById(R.id.drawer_header_icon_centrado);

        // Uses the logo URL from the configuration for the centred header image and hides the
        // left-aligned one; any NullPointerException while reading the configuration chain falls
        // through to the catch.
        try {
            Picasso.get()
                    .load(ConfigurationManager.sharedInstance(context).getConfigurationData().getMobileApiMultiService().getLogoUrl())
                    .fit().centerInside()
                    .placeholder(R.drawable.event_placeholder)
                    .error(R.drawable.event_placeholder)
                    .into(drawer_header_icon_centrado);

            drawer_header_icon.setVisibility(View.INVISIBLE);
            drawer_header_icon_centrado.setVisibility(View.VISIBLE);
        } catch (NullPointerException e) {
            // Fallback: the logo from the customization goes into the left-aligned header image,
            // and the visibility of both images is left as the layout defines it.
            Log.d(TAG,"setDrawerLayout: " + Log.getStackTraceString(e));
            Picasso.get().load(CustomizationFactory.getCustomization().getLogo()).into(drawer_header_icon);
        }
    }

    /**
     * get switch check change listener set when swtich is ON
     *
     * @return OnCheckedChangeListener
     */
    private CompoundButton.OnCheckedChangeListener getSwitchListener(final Context context) {

        // Each call builds a new listener; updateScheduleMQTT uses this to reattach one after
        // muting the switch.
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                /*
                 * Update text view
                 * Get hub info and modes of that
                 * get the mode choose on hub or get automatic depend of schedule
                 */

                updateTypeMode(!isChecked, true, context);
                // Sends the new switch state to the presenter after the labels are repainted.
                // updateTypeMode receives the inverse: turning the switch on gives
                // updateTypeMode(false, ...) and therefore getValueAutoMode.
                presenter.putAutoMode(isChecked);
            }
        };
    }

    /**
     * to activate the mode respecting the closure of the drawer
     *
     * @param isAutomatic
     * @param isCalled
     */
    private void updateTypeMode(boolean isAutomatic, boolean isCalled, Context context) {
        // Colours get isAutomatic as given and texts get its negation, which equals the switch's
        // checked state when the call comes from the switch listener. updateLanguage passes
        // isChecked() directly to the same text getters.
        textViewAutoMode.setTextColor(CustomizationFactory.getCustomization().getDrawerHandlerAutoModeColor(context, isAutomatic));
        textViewManualMode.setTextColor(CustomizationFactory.getCustomization().getDrawerHandlerManualModeColor(context, isAutomatic));
        textViewAutoMode.setText(CustomizationFactory.getCustomization().getDrawerHandlerAutoModeText(context, !isAutomatic));
        textViewManualMode.setText(CustomizationFactory.getCustomization().getDrawerHandlerManualModeText(context, !isAutomatic));
        // true, the unchecked-switch case, fetches the currently selected mode; false, the checked
        // case, fetches the auto-mode value.
        if (isAutomatic) {
            presenter.getSelectedMode(isCalled, context);
        } else {
            presenter.getValueAutoMode(isCalled, context);
        }
    }

    /**
     * change the name of the hub on the toolbar
     *
     * @param context
     */
    public void updateHubName(final Context context) {
        presenter.getHubName(context);
    }

    /**
     * update mode and HubName of the Drawer
     *
     * @param context
     */
    public void updateAll(final Context context) {
        presenter.getHubName(context);
        // A null argument asks the presenter for the auto-mode state without a mode from an MQTT
        // message, unlike updateModeMQTT.
        presenter.getAutoMode(null);
    }

    /**
     * Method to update the mode of the drawer when you get an MQTT notification
     *
     * @param selectedMode {@link ModeViewModel} to get mode selected
     */
    public void updateModeMQTT(ModeViewModel selectedMode) {
        // Passes the mode received over MQTT to the presenter, which loads the auto-mode state for
        // it.
        presenter.getAutoMode(selectedMode);
    }

    /**
     * Update UI mode from MQTT
     *
     * @param isAutomatic
     * @param context
     */
    public void updateScheduleMQTT(boolean isAutomatic, final Context context) {
        //set state to change on/off switch
        switchMode.setOnCheckedChangeListener(null);
        // The listener was removed just before this, so flipping the switch here does not call
        // presenter.putAutoMode and send back a change that came from the hub; updateTypeMode is
        // then called by hand with the same inverted flag the listener would use.
        switchMode.setChecked(isAutomatic);
        //if is not automatic the input is on and text view update
        updateTypeMode(!isAutomatic, true, context);
        //toggle depend state switch
        switchMode.setOnCheckedChangeListener(getSwitchListener(context));

    }

    public void syncState() {
        // Throws if createDrawerToggle has not run, so callers must use this only on layouts that
        // have a DrawerLayout.
        mDrawerToggle.syncState();
    }

    /**
     * DrawerController listener setter
     *
     * @param listener DrawerControllerListener
     */
    public void setListener(DrawerControllerListener listener) {
        mlistener = listener;
    }

    /**
     * we set the name of the field in the drawer that indicates name hubSelected
     *
     * @param hubScenariosVMO {@link MobileApiService}
     */
    @Override
    public void onHubName(MobileApiService hubScenariosVMO, final Context context) {
        // Keeps the hub for onDrawerOpened's alias check and updateModesLabels' customer-kind
        // check.
        this.hubSelected = hubScenariosVMO;
        if (hubnameTextview != null) {
            // The alias is shown lower-cased; the title view is optional, so a layout without
            // hub_title only stores the hub and relabels the modes.
            hubnameTextview.setText(hubScenariosVMO.getAlias().toLowerCase());
        }
        updateModesLabels(context);
    }

    /**
     * Method to select manual checkbox and inform when selected
     *
     * @param isAutomatic
     * @param context
     */
    @Override
    public void onManualMode(boolean isAutomatic, boolean isCalled, Context context) {

        //if automatic mode mach with switchMode state just set to the opposite
        if (switchMode.isChecked() == isAutomatic) {
            // Flipping the switch fires its listener, which calls updateTypeMode(isAutomatic,
            // true, ...) and putAutoMode(!isAutomatic). Example: isAutomatic true with the switch
            // checked sets it unchecked, and the listener then calls updateTypeMode(true, true,
            // ...). Otherwise the switch already matches and updateTypeMode is called directly
            // with the given isCalled.
            switchMode.setChecked(!isAutomatic);
        } else {
            updateTypeMode(isAutomatic, isCalled, context);
        }


    }
    /**
     * Marks the clicked scenario as selected
     */
    public void onClickScene(int position) {

        // Does nothing before the first onUpdateScenarios; the index is stored so the next adapter
        // built there starts with the same row highlighted.
        if (adapter != null) {
            this.dataHolder.setSelectedScenary(position);
            adapter.updateAdapter(position);
        }
    }

    /**
     * Clears the flag set by a mode-row tap, then repaints from the mode string in the ModeVO.
     */
    public void onSetMode(ModeVO selectedMode, Context context) {
        isUpdateMode = false;
        ModeViewModel mode = new ModeViewModel(selectedMode.getMode());
        selectMode(mode, context);
    }

    /**
     * Method to handler when mode is clicked/selected
     *
     * @param selectedMode
     */
    @Override
    public void onModeSelected(ModeViewModel selectedMode, Context context) {

        // Needs both a mode and a listener; with either missing the views stay unchanged and
        // nobody is notified.
        if (selectedMode != null && mlistener != null) {
            mlistener.onSelectedMode(selectedMode);
            selectMode(selectedMode, context);
        }
    }


    /**
     * Call differents selectMode method depends on modes/sceneIndexSelected
     *
     * @param mode
     * @param context
     */
    private void selectMode(ModeViewModel mode, Context context) {
        // Comparison is exact and case-sensitive; any string other than IN, NIGHT or OUT leaves
        // the mode rows as they are.
        if (mode.getMode().contentEquals("IN")) {
            selectModeIn(context);
        } else if (mode.getMode().contentEquals("NIGHT")) {
            selectModeNight(context);
        } else if (mode.getMode().contentEquals("OUT")) {
            selectModeOut(context);

        }
    }

    /**
     * Selected views are white; unselected views use grey18 while the switch is off and grey16
     * while it is on.
     */
    private void setModeViewSelectedTextColor(TextView childView, boolean selected, Context context) {
        if (selected) {
            childView.setTextColor(context.getResources().getColor(R.color.white));
        } else if (!switchMode.isChecked()) {
            childView.setTextColor(context.getResources().getColor(R.color.grey18));
        } else {
            childView.setTextColor(context.getResources().getColor(R.color.grey16));
        }
    }

    /**
     * With the switch on, even the selected row gets the grey16 background. The other two rows
     * always get the theme's unselected colour. selectModeNight and selectModeOut follow the same
     * pattern.
     */
    private void selectModeIn(Context context) {

        if (!switchMode.isChecked()) {
            mode_in.setBackgroundColor(Utils.getColorTheme(context, R.attr.color_mode_selected));
        } else {
            mode_in.setBackgroundColor(context.getResources().getColor(R.color.grey16));
        }
        mode_night.setBackgroundColor(Utils.getColorTheme(context, R.attr.color_mode_unselected));
        mode_out.setBackgroundColor(Utils.getColorTheme(context, R.attr.color_mode_unselected));

        setModeViewSelectedTextColor(mode_in_text, true, context);
        setModeViewSelectedTextColor(mode_in_icon, true, context);
        setModeViewSelectedTextColor(mode_night_text, false, context);
        setModeViewSelectedTextColor(mode_night_icon, false, context);
        setModeViewSelectedTextColor(mode_out_text, false, context);
        setModeViewSelectedTextColor(mode_out_icon, false, context);
    }

    private void selectModeNight(Context context) {

        if (!switchMode.isChecked()) {
            mode_night.setBackgroundColor(Utils.getColorTheme(context, R.attr.color_mode_selected));
        } else {
            mode_night.setBackgroundColor(context.getResources().getColor(R.color.grey16));
        }
        mode_in.setBackgroundColor(Utils.getColorTheme(context, R.attr.color_mode_unselected));
        mode_out.setBackgroundColor(Utils.getColorTheme(context, R.attr.color_mode_unselected));

        setModeViewSelectedTextColor(mode_in_text, false, context);
        setModeViewSelectedTextColor(mode_in_icon, false, context);
        setModeViewSelectedTextColor(mode_night_text, true, context);
        setModeViewSelectedTextColor(mode_night_icon, true, context);
        setModeViewSelectedTextColor(mode_out_text, false, context);
        setModeViewSelectedTextColor(mode_out_icon, false, context);
    }

    private void selectModeOut(Context context) {

        if (!switchMode.isChecked()) {
            mode_out.setBackgroundColor(Utils.getColorTheme(context, R.attr.color_mode_selected));
        } else {
            mode_out.setBackgroundColor(context.getResources().getColor(R.color.grey16));
        }
        mode_in.setBackgroundColor(Utils.getColorTheme(context, R.attr.color_mode_unselected));
        mode_night.setBackgroundColor(Utils.getColorTheme(context, R.attr.color_mode_unselected));

        setModeViewSelectedTextColor(mode_in_text, false, context);
        setModeViewSelectedTextColor(mode_in_icon, false, context);
        setModeViewSelectedTextColor(mode_night_text, false, context);
        setModeViewSelectedTextColor(mode_night_icon, false, context);
        setModeViewSelectedTextColor(mode_out_text, true, context);
        setModeViewSelectedTextColor(mode_out_icon, true, context);
    }


    /**
     * execute when we get error: only the close session entry is shown
     */
    @Override
    public void onError(int errno, String message, Context context) {

        // errno and message are not used; every error leaves only a close-session entry, which
        // onUpdateScenarios treats as the one-item case.
        final HubScenarioViewModel hubScenarioViewHolder = new HubScenarioViewModel("close_session",
                context.getString(R.string.cerrar_sesion),
                context.getString(R.string.icon_power));
        List<HubScenarioViewModel> errorScenaryList = new ArrayList<>();
        errorScenaryList.add(hubScenarioViewHolder);
        onUpdateScenarios(errorScenaryList, context);
    }

    public void onUpdateScenarios(List<HubScenarioViewModel> scenaryList, Context context) {
        // A one-item list, such as the error list from onError, hides the user block; any other
        // size shows it.
        if (scenaryList.size() == 1) {
            containerUserDrawer.setVisibility(View.GONE);
        } else {
            containerUserDrawer.setVisibility(View.VISIBLE);
        }

        // A new adapter is built on each update, seeded with the index kept in dataHolder so the
        // highlight survives the rebuild.
        adapter = new DrawerAdapter(scenaryList, dataHolder.getSelectedScenary(), new DrawerAdapter.AdapterListener() {
            @Override
            public void onScenaryClick(int position, HubScenarioViewModel scenaryViewHolder) {

                if (mDrawerLayout != null) {
                    // On layouts without a DrawerLayout there is nothing to close, and the click
                    // goes straight to the listener.
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                }

                if (mlistener != null) {
                    mlistener.onDrawerItemClick(DRAWER_ID_ITEM_SCENARY, scenaryViewHolder);
                }

                // The about entry is reported to the listener but is never stored as the selected
                // scenario, so the highlight stays on the previous row.
                if (!scenaryViewHolder.getId().equals("about")) {
                    onClickScene(position);
                }

            }
        }, context);

        mNavigationView.setAdapter(adapter);
    }

    /**
     * Relabels the mode rows and the auto and manual texts for the current switch state, then
     * refreshes the visible page, or rebuilds the error list when fewer than two entries are
     * shown.
     */
    public void updateLanguage(FragmentManager manager, final Context context) {
        updateModesLabels(context);
        textViewAutoMode.setText(CustomizationFactory.getCustomization().getDrawerHandlerAutoModeText(context, switchMode.isChecked()));
        textViewManualMode.setText(CustomizationFactory.getCustomization().getDrawerHandlerManualModeText(context, switchMode.isChecked()));
        //update isActive fragment language
        if (mNavigationView.getAdapter() != null && mNavigationView.getAdapter().getItemCount() != 1) {
            // Any exception while looking up or updating fragments is logged, and the rest of the
            // relabelling already done stays in place.
            try {
                int index = 0;
                if (!PagesImpl.stack.isEmpty()) {
                    index = PagesImpl.stack.size() - 1;
                }
                // The last tag in PagesImpl.stack names the page on top; with a stack of three
                // tags, index 2 is read.
                String fragmentTAG = PagesImpl.stack.get(index);
                BaseFragment baseFragment = (BaseFragment) manager.findFragmentByTag(fragmentTAG);
                if (baseFragment != null && baseFragment.isVisible()) {

                    // The visible fragment is refreshed with a null payload and code 2.
                    baseFragment.update(null, 2);

                    // When the top page is not the home page, the home fragment still reloads its
                    // scenario menu, so the drawer entries are fetched again in the new language.
                    if (!(baseFragment instanceof HomeFragment)) {
                        HomeFragment homeFragment = (HomeFragment) manager.findFragmentByTag("home");
                        if (homeFragment != null) {
                            homeFragment.mPresenter.getEscenariosMenu();
                        }
                    }
                }
            } catch (Exception e) {
                Log.d(TAG,"updateLanguage: " + Log.getStackTraceString(e));
            }
        } else {
            // With no adapter or only one entry, the drawer is rebuilt as the single close-session
            // list.
            onError(0, "", context);
        }

    }

    private void updateModesLabels(final Context context) {
        // The ENTERPRISE customer kind uses its own three strings; a null kind or any other value
        // uses the standard drawer labels.
        if (hubSelected.getCustomerKind() != null && hubSelected.getCustomerKind().equals("ENTERPRISE")) {
            mode_night_text.setText(context.getString(R.string.night_enterprise));
            mode_in_text.setText(context.getString(R.string.in_enterprise));
            mode_out_text.setText(context.getString(R.string.out_enterprise));
        } else {
            mode_night_text.setText(context.getString(R.string.night_drawer));
            mode_in_text.setText(context.getString(R.string.in_drawer));
            mode_out_text.setText(context.getString(R.string.out_drawer));
        }
    }

    /**
     * Implementation to persist an save scenaries management data through states
     */
    public static class DataHolder {
        /**
         * Index of the highlighted scenario row; 0 until onClickScene stores another position.
         */
        private int selectedOption;

        public DataHolder() {
            selectedOption = 0;
        }

        public int getSelectedScenary() {
            return selectedOption;
        }

        public void setSelectedScenary(int selectedOption) {
            this.selectedOption = selectedOption;
        }
    }

    /**
     * Builder of DrawerHandler
     */
    public static class Builder implements IBuilder {

        /**
         * Views are looked up from this activity in build, and its application context goes to the
         * handler and presenter.
         */
        Activity bActivity;

        private ActionBar bActionBar;
        private Toolbar bToolbar;
        private DrawerLayout bDrawerLayout;
        private RecyclerView bRecyclerView;


        private DrawerControllerListener bListener;

        public Builder(Activity activity) {
            bActivity = activity;
        }

        /**
         * Second stage of the builder, returned by setActionBar, so build cannot be reached
         * without an action bar being supplied first.
         */
        IPostTBuilder iPostTBuilder = new IPostTBuilder() {
            @Override
            public IPostTBuilder setListener(DrawerControllerListener listener) {

                bListener = listener;

                // Returns the same stage object, so setListener can be chained straight into
                // build.
                return this;
            }

            @Override
            public DrawerHandler build() {

                // The constructor configures the action bar at once, so a null action bar from
                // setActionBar fails here.
                DrawerHandler controller = new DrawerHandler(bActionBar, bActivity.getApplicationContext());

                bToolbar = (Toolbar) bActivity.findViewById(R.id.toolbar);
                bDrawerLayout = (DrawerLayout) bActivity.findViewById(R.id.drawer_layout);
                bRecyclerView = (RecyclerView) bActivity.findViewById(R.id.drawer_scenary_recyclerview);


                // The toolbar must be set before createDrawerToggle, which passes mToolbar to the
                // toggle.
                controller.setToolbar(bToolbar);
                controller.setDrawerLayout(bDrawerLayout, bActivity.getApplicationContext());
                // Runs after setDrawerLayout; both come before any onUpdateScenarios call, which
                // needs the layout manager and containerUserDrawer.
                controller.setRecyclerVIew(bRecyclerView);
                // A layout without a DrawerLayout gets no toggle, so syncState and getDrawerToggle
                // are only usable when this branch ran.
                if (bDrawerLayout != null) {
                    controller.createDrawerToggle(bActivity);
                }
                // The listener is attached last; the drawer callbacks and click handlers check for
                // or catch a missing listener, so the order is safe for events before this.
                controller.setListener(bListener);

                return controller;
            }
        };

        @Override
        public IPostTBuilder setActionBar(ActionBar actionBar) {
            bActionBar = actionBar;

            return iPostTBuilder;
        }


    }


    /**
     * Receives drawer events: the mode chosen by the presenter, drawer open, close and slide
     * progress, and item clicks tagged with the ids above.
     */
    public interface DrawerControllerListener {

        void onSelectedMode(ModeViewModel selectedMode);

        void onDrawerOpened();

        void onDrawerClosed();

        void onDrawerSlide(float slideOffset);

        /**
         * item is a HubScenarioViewModel for id 3 and a ModeViewModel for id 4.
         */
        void onDrawerItemClick(int id, Object item);
    }

    /**
     * First builder stage; the only way forward is supplying the action bar.
     */
    public interface IBuilder {

        IPostTBuilder setActionBar(ActionBar actionBar);
    }

    /**
     * Extends IListener so setListener is optional: build can be called straight after
     * setActionBar.
     */
    public interface IPostTBuilder extends IListener {

        DrawerHandler build();

    }

    public interface IListener {

        IPostTBuilder setListener(DrawerControllerListener listener);
    }


}
