/*
 * Hosts the app's main screen. It applies the saved theme and language, then logs in or registers
 * the admin device through the Controller singleton. Once a hub service is chosen, it loads the
 * home fragment and starts MQTT. Navigation goes through a DrawerHandler, which is either a
 * sliding DrawerLayout on mobile or a double-pane LinearLayout, while fragments are pushed and
 * popped through Controller and found by tag from PagesImpl.stack. MainPresenter, the MQTT client,
 * the SDK device callback and local broadcasts all call back into this activity, which shows
 * errors as an empty-state panel, a snackbar or a drawer update. Theme and app name live in
 * default shared preferences and are read again in onCreate, so a skin change is applied by saving
 * them and recreating the activity.
 */
package com.lanvato.apps.hogar.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiAdminDeviceResponse;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCsvExport;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiMultiService;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosCreateDeviceCallback;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManagerListener;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.controller.DrawerHandler;
import com.lanvato.apps.hogar.controller.PagesImpl;
import com.lanvato.apps.hogar.customization.CustomizationFactory;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.data.datasources.disk.DiskCache;
import com.lanvato.apps.hogar.domain.model.ModeVO;
import com.lanvato.apps.hogar.domain.model.MqttVO;
import com.lanvato.apps.hogar.domain.model.SensorVO;
import com.lanvato.apps.hogar.mqtt.MqttClient;
import com.lanvato.apps.hogar.presentation.presenter.MainPresenter;
import com.lanvato.apps.hogar.presentation.view.AliasFragment;
import com.lanvato.apps.hogar.presentation.view.AllEventsFragment;
import com.lanvato.apps.hogar.presentation.view.BaseFragment;
import com.lanvato.apps.hogar.presentation.view.ConfigurationFragment;
import com.lanvato.apps.hogar.presentation.view.EditModesFragment;
import com.lanvato.apps.hogar.presentation.view.ExportCsvFragment;
import com.lanvato.apps.hogar.presentation.view.HomeFragment;
import com.lanvato.apps.hogar.presentation.view.ListGeofencesFragment;
import com.lanvato.apps.hogar.presentation.view.MessagesFragment;
import com.lanvato.apps.hogar.presentation.view.NewGeofenceFragment;
import com.lanvato.apps.hogar.presentation.view.RecordsFragment;
import com.lanvato.apps.hogar.presentation.view.RecordsMenuFragment;
import com.lanvato.apps.hogar.presentation.view.RulesFragment;
import com.lanvato.apps.hogar.presentation.view.SensorDetailFragment;
import com.lanvato.apps.hogar.presentation.view.custom.FABScrollBehavior;
import com.lanvato.apps.hogar.presentation.view.custom.ServiceAlertsView;
import com.lanvato.apps.hogar.presentation.viewmodel.HubScenarioViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.ModeViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;
import com.lanvato.apps.hogar.utils.CustomDialog;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.ServiceAlertsCenter;
import com.lanvato.apps.hogar.utils.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MainActivity pantalla principal de la app
 * Contiene y maneja el resto de vistas
 */
public class MainActivity extends BaseActivity implements MqttClient.ListenerMQTT, Controller.ControllerConection, DrawerHandler.DrawerControllerListener, BaseFragment.InteractionMain, MainPresenter.MainListener, TresOllosCreateDeviceCallback, ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String TAG = "MainActivity";
    /**
     * Request codes checked in onRequestPermissionsResult; a third code, 11, is matched there as a
     * literal for the new-geofence screen.
     */
    public static final int LOCATION_PERMISSION_CODE = 1;
    public static final int ACTIVITY_PERMISSION_CODE = 2;

    /**
     * Action codes passed as the second argument of BaseFragment.update, so the visible fragment
     * knows why it is being updated: clickRefresh sends FAB_REFRESH or FAB_ADD, and tapping the
     * connection error panel sends FAB_ERROR_CONNECTION.
     */
    public final static int FAB_REFRESH = 0x01;

    public final static int FAB_CHANGE_LANGUAGE = 0x02;

    public final static int FAB_ADD = 0x03;

    public final static int FAB_ERROR_CONNECTION = 0x04;

    /**
     * Intent extra key; when onCreate finds it set to true, it skips login and device registration
     * and opens AliasFragment instead.
     */
    public final static String FROM_LOGIN = "login_ok";

    DrawerHandler.Builder builder;

    /**
     * Built once in onCreate before setController, navegationController or any presenter callback
     * can run; nearly every drawer, mode and error update goes through it.
     */
    private DrawerHandler drawerHandler;

    /**
     * Its background tint decides in clickRefresh whether a tap means refresh or add.
     */
    @BindView(R.id.fab)
    FloatingActionButton fab;

    /**
     * Empty-state panel shared by several errors. clickLayoutNoData tells them apart only by the
     * title or subtitle text set in showCustomlayout, so changing those strings changes which
     * retry runs.
     */
    @BindView(R.id.layoutNoData)
    RelativeLayout layoutNoData;

    @BindView(R.id.background_no_data)
    ImageView backgroundNoData;

    @BindView(R.id.titleNoData)
    TextView titleNoData;

    @BindView(R.id.subTtleNoData)
    TextView subTtleNoData;

    @BindView(R.id.toolbar)
    Toolbar mToolBar;

    @BindView(R.id.toolbar_mode)
    TextView toolbarMode;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.serviceAlertsView)
    ServiceAlertsView serviceAlertsView;

    /**
     * Created in onCreate just before the broadcast receiver is registered, so the receiver finds
     * it already set.
     */
    private ServiceAlertsCenter serviceAlertsCenter;

    /**
     * Created in onCreate. startConnectionMqtt runs there only when the enableMqtt preference is
     * on, while startConnection is called later, once a service is selected.
     */
    private MqttClient mqttClient;


    MainPresenter mPresenter;

    /**
     * Same object as Controller.getInstance(), kept here so onDestroy can detach this activity
     * from it.
     */
    private Controller controller;

    /**
     * Last mode shown in the toolbar, set by onSelectedMode and onControlMode.
     */
    private ModeVO currentModeVO;

    /**
     * Maps each of the six action strings registered in onCreate to the matching
     * ServiceAlertsCenter call. Any exception is caught and only logged, so a failing alert does
     * not crash the activity.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if("NO_LOCATION_PERMISSIONS_INTENT".equals(intent.getAction())){
                    serviceAlertsCenter.onNoLocationPermissions();
                }

                if("LOCATION_PERMISSIONS_INTENT".equals(intent.getAction())){
                    serviceAlertsCenter.onLocationPermissions();
                }

                if("USER_DISABLED_LOCATION_INTENT".equals(intent.getAction())){
                    serviceAlertsCenter.onUserDisabledLocation();
                }

                if("USER_ENABLED_LOCATION_INTENT".equals(intent.getAction())){
                    serviceAlertsCenter.onUserEnabledLocation();
                }

                if("USER_STARTED_SERVICES_INTENT".equals(intent.getAction())){
                    serviceAlertsCenter.onUserStartedService();
                }

                if("USER_STOPPED_SERVICES_INTENT".equals(intent.getAction())){
                    serviceAlertsCenter.onUserStoppedService();
                }
            } catch (Exception e){
                Log.d(TAG, e.getLocalizedMessage());
            }
        }
    };


    /**
     * Evento al clicar el botón de servicio del hub: si hay un servicio guardado, pedimos la lista de servicios para poder cambiarlo
     */
    @OnClick(R.id.btn_services)
    public void clickbtn_services(View v) {

        // The lookup is asynchronous. Services are requested only when a hub was saved before, and
        // the reply comes back in onServices, which shows the hub picker.
        DiskCache.getUserData("serviceSelected_v2", new DiskCache.DiskUserDataListener<MobileApiService>() {
            @Override
            public void onDiskResponse(MobileApiService object) {
                if (object != null) {
                    mPresenter.getServices();
                }
            }
        }, this);
    }

    @OnClick(R.id.action_settings)
    public void clickaction_settings(View v) {
        // Only the language item is handled: it switches to whatever the customization names as
        // the alternative of the stored locale. Any other item returns false so default handling
        // continues.
        PopupMenu popup = new PopupMenu(this, v);
        popup.inflate(R.menu.menu_toolbar);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // menu item is been clicked
                switch (item.getItemId()){
                    case R.id.action_language:
                        String current =  MemCache.getInstance(getApplicationContext()).getLocale();
                        String alternative = CustomizationFactory.getCustomization().getAlternativeLocale(current);
                        changeLanguage(alternative);
                        return true;
                }
                return  false;
            }
        });
        popup.show();
    }

    @OnClick(R.id.layoutNoData)
    public void clickLayoutNoData(View v) {
        // The panel's meaning is read back from its text. A connection error hides the panel and
        // asks the top fragment to retry with FAB_ERROR_CONNECTION.
        if (titleNoData.getText().equals(getString(R.string.conexion_error))) {
            layoutNoData.setVisibility(View.GONE);
            BaseFragment baseFragment = getBaseFragment();
            if (baseFragment != null && baseFragment .isVisible()) {
                baseFragment .update(null, FAB_ERROR_CONNECTION);
            }

        } else if (subTtleNoData.getText().toString().equals(getString(R.string.conexion_error_devices))) {
            mPresenter.getServices();
        }
        else if (titleNoData.getText().equals(getString(R.string.create_device_error))){
            // A failed device creation (code 14 in onError) repeats the same login or admin-device
            // registration path that onCreate uses.
            if (CustomizationFactory.getCustomization().getMainActivityExternalLogin()) {
                setController(mToolBar).start(this,this,getApplicationContext());
            }
            else{
                setController(mToolBar).registerAdminDevice(this, getApplicationContext());
                Controller.getInstance().setMainListener(this);
            }
        }

    }

    /**
     * Evento al clicar el botón refresh
     *
     * @param v
     */
    @OnClick(R.id.fab)
    public void clickRefresh(View v) {

        // May be null when PagesImpl.stack is empty or the top tag has no fragment; both branches
        // then skip the update.
        BaseFragment baseFragment = getBaseFragment();
        // The branch is chosen by comparing the button's tint list with one built from
        // colorPrimary. On a match the memory cache is cleared and FAB_REFRESH is sent; otherwise
        // FAB_ADD is sent.
        if (fab.getBackgroundTintList() == ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary))){
            MemCache.getInstance(getApplicationContext()).clearCacheData();
            if (baseFragment != null && baseFragment .isVisible()) {
                baseFragment .update(null, FAB_REFRESH);
            }
        }
        else {
            if (baseFragment != null && baseFragment .isVisible()) {
                baseFragment .update(null, FAB_ADD);
            }
        }

        // changeLanguage calls clickRefresh(null), so the spin animation runs only for real taps.
        if (v != null){
            floatingButtonAnimation();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the inflated views use it. The style name
        // comes from APPTHEME, written by changeThemeIfNeeded, and defaults to AppTheme.
        setTheme(getResources().getIdentifier(PreferenceManager.getDefaultSharedPreferences(this).getString("APPTHEME", "AppTheme"), "style", getPackageName()));
        super.onCreate(savedInstanceState);
        mPresenter = new MainPresenter(this, this.getApplicationContext());
        setContentView(R.layout.activity_main);
        Log.d(TAG, "getServives() called with: savedInstanceState = [" + savedInstanceState + "]");
        ButterKnife.bind(this);
        // Shows the last saved hub title at once; changeThemeIfNeeded rewrites it after a service
        // is selected.
        toolbarTitle.setText(PreferenceManager.getDefaultSharedPreferences(this).getString("APPNAME", getString(R.string.app_name)));
        // Cached data is dropped on every create, so screens fetch fresh data for this session.
        MemCache.getInstance(getApplicationContext()).clearCacheData();
        setSupportActionBar(mToolBar);
        builder = new DrawerHandler.Builder(this);
        drawerHandler = builder.setActionBar(getSupportActionBar())
                .setListener(this)
                .build();

        // Right after login only AliasFragment is pushed. Otherwise the customization decides
        // between Controller.start and admin device registration, whose result arrives in
        // onCreateSuccess or onCreateError.
        if(getIntent().getExtras() != null && getIntent().getExtras().getBoolean(FROM_LOGIN,false)) {
            setController(mToolBar);
            Controller.getInstance().pushFragment(new AliasFragment(),"alias");
        }
        else{
            if (CustomizationFactory.getCustomization().getMainActivityExternalLogin()) {
                setController(mToolBar).start(this,this,getApplicationContext());
            }
            else{
                setController(mToolBar).registerAdminDevice(this, getApplicationContext());
                Controller.getInstance().setMainListener(this);
            }
        }

        // Only changes toolbar navigation in the mobile DrawerLayout case; the double-pane case is
        // handled just below.
        navegationController();
        Utils.createFolders();

        // Back navigation without animation drawer
        if (drawerHandler.getDrawerLayout() instanceof LinearLayout) { // double pane
            // In the double-pane layout the up arrow is hidden and the toolbar's navigation icon
            // acts as back.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // Reapplies the stored locale when it differs from the configuration language. For
        // example, stored "en" with a configuration in "es" calls changeLanguage("en").
        if (!MemCache.getInstance(getApplicationContext()).getLocale().equals(getResources().getConfiguration().locale.getLanguage())){
            changeLanguage(MemCache.getInstance(getApplicationContext()).getLocale());

        }

        drawerHandler.updateHubName(getApplicationContext());

        // The activity is the client's listener, so MQTT mode, schedule and export messages arrive
        // in the onModeChangeMQTT, onScheduleChangeMQTT and onExportAvailable methods below.
        mqttClient = new MqttClient(this, this.getApplicationContext());

        Boolean mqttEnable = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("enableMqtt", false);
        if (mqttEnable) {
            mqttClient.startConnectionMqtt();
        }

        serviceAlertsCenter = new ServiceAlertsCenter(this, serviceAlertsView);
        // One receiver is registered for six actions with RECEIVER_NOT_EXPORTED, so other apps
        // cannot deliver to it; onDestroy unregisters it.
        ContextCompat.registerReceiver(this, mBroadcastReceiver, new IntentFilter("NO_LOCATION_PERMISSIONS_INTENT"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, mBroadcastReceiver, new IntentFilter("LOCATION_PERMISSIONS_INTENT"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, mBroadcastReceiver, new IntentFilter("USER_ENABLED_LOCATION_INTENT"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, mBroadcastReceiver, new IntentFilter("USER_DISABLED_LOCATION_INTENT"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, mBroadcastReceiver, new IntentFilter("USER_STARTED_SERVICES_INTENT"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, mBroadcastReceiver, new IntentFilter("USER_STOPPED_SERVICES_INTENT"), ContextCompat.RECEIVER_NOT_EXPORTED);

    }

    @Override
    public void updateHubNameDrawer(MobileApiService mobileApiService) {
        drawerHandler.onHubName(mobileApiService, getApplicationContext());

    }

    public void navegationController(){
        // In the mobile layout the toolbar icon opens the drawer while the hamburger indicator is
        // shown, and otherwise acts as back.
        if (drawerHandler.getDrawerLayout() instanceof DrawerLayout) { // mobile
            drawerHandler.getDrawerToggle().setToolbarNavigationClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (drawerHandler.getDrawerToggle().isDrawerIndicatorEnabled()) {
                        ((DrawerLayout) drawerHandler.getDrawerLayout()).openDrawer(drawerHandler.getDrawerLayout());
                    } else {
                        onBackPressed();
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer consumes the back press and closes itself; nothing else happens.
        if(drawerHandler.getDrawerLayout() instanceof DrawerLayout
                && ((DrawerLayout)drawerHandler.getDrawerLayout()).isDrawerOpen(GravityCompat.START)) {
            ((DrawerLayout)drawerHandler.getDrawerLayout()).closeDrawer(GravityCompat.START);
        }else {
            Fragment mainContent = getSupportFragmentManager().findFragmentById(R.id.content_main_frame);
            // From AliasFragment, the stored configuration is deleted and StartupActivity opened;
            // the method then still goes on with the normal back handling below.
            if (mainContent instanceof AliasFragment) {
                returnToStartup();
            }

            // When an export screen was opened over a sensor detail, back removes the export and
            // shows the hidden detail fragment directly, without popping Controller's stack.
            if (mainContent instanceof ExportCsvFragment){
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();

                Fragment fragment = getSupportFragmentManager().findFragmentByTag("sensors_detail");
                if (fragment != null){
                    fragmentTransaction.remove(mainContent);
                    fragmentTransaction.show(fragment);
                    fragmentTransaction.commit();
                    return;
                }
            }

            // Controller's stack is popped first and its remaining count read before the system
            // back runs. changeFragment is called only when the count is non-zero, and it hides
            // the empty panel and reselects the home drawer item if home is visible.
            if(Controller.getInstance().canPop())
                Controller.getInstance().popFragmentBack();
            int cant = Controller.getInstance().numFragmentBack();
            super.onBackPressed();
            if (cant != 0){
                changeFragment();
            }
        }
    }

    private void returnToStartup(){
        // StartupActivity starts only after deletion reports back, so it never sees the old
        // configuration; finish removes this activity from the task.
        ConfigurationManager.sharedInstance(getApplicationContext()).deleteConfigurationData(new ConfigurationManagerListener() {
            @Override
            public void onConfigurationDeleted() {
                Intent startupIntent = new Intent(MainActivity.this, StartupActivity.class);
                startActivity(startupIntent);
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Controller.tryLogin is a static flag. While it is set, each resume repeats the same
        // login or registration choice as onCreate.
        if(Controller.tryLogin) {
            if (CustomizationFactory.getCustomization().getMainActivityExternalLogin()) {
                setController(mToolBar).start(this,this,getApplicationContext());
            }
            else{
                setController(mToolBar).registerAdminDevice(this, getApplicationContext());
                Controller.getInstance().setMainListener(this);
            }
        }
    }

    /**
     * The toolbar argument is not read. The singleton is bound to this activity as main menu and
     * to the drawer toggle, then returned so callers can chain start or registerAdminDevice.
     */
    private Controller setController(Toolbar toolbar) {
        controller = Controller.getInstance();
        controller.setMainMenu(this);
        controller.setToggle(drawerHandler.getDrawerToggle());
        return controller;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the drawer toggle's indicator with the drawer state once restoration is done; both
        // overloads do the same.
        drawerHandler.syncState();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
        drawerHandler.syncState();
        // Make ActionbarDrawerToggle sync after onRestoreInstance
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so every view inflated by this activity passes
        // through ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    //Listener que obtiene todos los servicios asociados a la cuenta y genera un dialogo preguntando al usuario cual desea seleccionar
    @Override
    public void onServices(final List<MobileApiService> services, final CharSequence[] arrayServices) {
        // An empty or null hub list shows nothing.
        if (services == null || services.isEmpty()) {
            return;
        }
        // A stored selection lets the user dismiss the picker with it preselected. With none, or
        // on a lookup error, the picker cannot be dismissed, so a hub must be chosen.
        MemCache.getInstance(getApplicationContext()).getSelectedService(new ModelListener<MobileApiService>() {
            @Override
            public void onSuccess(MobileApiService mobileApiService) {
                if (mobileApiService == null) {
                    showDialogSelectService(null, services, arrayServices);
                } else {
                    showDialogSelectService(mobileApiService, services, arrayServices);
                }
            }

            @Override
            public void onError(String code) {
                showDialogSelectService(null, services, arrayServices);
            }
        });
    }

    public void showDialogSelectService(MobileApiService selectedExternalService, final List<MobileApiService> services, CharSequence[] arrayServices) {
        // Skips the dialog while the activity lacks window focus, for example while another window
        // is on top; the list is then not shown at all.
        if (!this.hasWindowFocus()){
            return;
        }
        // -1 preselects no item. With a previous selection, its index in services is preselected
        // and the dialog becomes cancelable.
        int servicePosition = -1;
        boolean dismissibleServices = false;
        
        if (selectedExternalService == null) {
            dismissibleServices = false;
        } else {
            servicePosition = Utils.getServicePosition(selectedExternalService, services);
            dismissibleServices = true;
        }
        MaterialDialog dialogReclamaciones = new MaterialDialog.Builder(this)
                .cancelable(dismissibleServices)
                .title(R.string.title_hubs)
                .items(arrayServices)
                .itemsCallbackSingleChoice(servicePosition, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // Guards against an index beyond the list. Tapping the hub already
                        // selected just closes the dialog. A different hub, or the first choice,
                        // first unsubscribes the old MQTT topics, then lets the presenter switch,
                        // which leads to onServiceSelected.
                        if (services.size() > which) {
                            if (Controller.getInstance().getSelectedService() == null || !services.get(which).getId().equals(Controller.getInstance().getSelectedService().getId())) {
                                MobileApiService mobileApiService = services.get(which);
                                if (mqttClient != null) {
                                 mqttClient.unSuscribeAllTopics();
                                }
                                mPresenter.setSelectedService(mobileApiService);
                            }
                        }
                        dialog.dismiss();
                        return true;
                    }
                })
                .show();
    }



    /*
/ Cuando hemos obtenido y seleccionado el servicio, aplicamos el tema, iniciamos MQTT y cargamos la pantalla de inicio
 */
    @Override
    public void onServiceSelected(MobileApiService service) {

        // recreate() is called inside this method when the skin changes, so the activity is
        // rebuilt with the chosen skin.
        changeThemeIfNeeded();

        // Clears any earlier error panel now that a hub is available.
        if (layoutNoData.getVisibility() == View.VISIBLE){
            layoutNoData.setVisibility(View.GONE);
        }

        // Iniciamos MQTT
        startMqttConection();

        // load Home fragment
        HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("home");
        // A visible home is reloaded in place. Otherwise HomeFragment.reloadData is set, home is
        // pushed as the first fragment, and drawer item 0 is selected.
        if (homeFragment!=null && homeFragment.isVisible()){
            homeFragment.loadView(true);
        }else{
            HomeFragment.reloadData = true;
            Controller.getInstance().pushFirstFragment(new HomeFragment(),"home");
            setMenuOpcionSelected(0);
        }
        // Refreshes the whole drawer for the newly selected hub.
        drawerHandler.updateAll(getApplicationContext());
    }

    private void changeThemeIfNeeded(){
        Log.d(TAG,"changeThemeIfNeeded");
        // Defaults, used when no skin matches or the configuration is missing.
        int theme = getResources().getIdentifier("AppTheme", "style", getPackageName());
        String themeName = "AppTheme";
        String title = getString(R.string.app_name);

        try {
            // A null configuration, multi-service or skin throws NullPointerException here, which
            // is caught and leaves the defaults. Only the skins "cofano" and "ecolaundry" change
            // title and theme.
            MobileApiMultiService multiService = ConfigurationManager.sharedInstance(this).getConfigurationData().getMobileApiMultiService();
            String skin = multiService.getSkin();
            if (skin.equals("cofano")) {
                title = multiService.getTitle();
                theme = getResources().getIdentifier("StyleCofano", "style", getPackageName());
                themeName = "StyleCofano";
            }
            else if (skin.equals("ecolaundry")){
                title = multiService.getTitle();
                theme = getResources().getIdentifier("StyleEcolaundry", "style", getPackageName());
                themeName = "StyleEcolaundry";
            }
        } catch (NullPointerException e){
            Log.d(TAG, e.getLocalizedMessage());
        } finally {
            // Always runs. The previous APPTHEME is read before the new name and title are saved.
            // Example: stored "AppTheme" and skin "cofano" give "StyleCofano", which differs, so
            // the activity is recreated and onCreate applies it. On the next call both names
            // match, so it does not recreate again.
            String appliedTheme = PreferenceManager.getDefaultSharedPreferences(this).getString("APPTHEME", "AppTheme");
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("APPNAME", title).putString("APPTHEME", themeName).apply();
            toolbarTitle.setText(title);
            if (!themeName.equals(appliedTheme)) {
                setTheme(theme);
                recreate();
            }
        }
    }

    @Override
    public void onServicesRetrieve(List<MobileApiService> mobileApiServices, CharSequence[] arrayServices) {
        // Takes the first service without asking; the list must not be empty, or get(0) throws.
        mPresenter.setSelectedService(mobileApiServices.get(0));
    }


    @Override
    public void startMqttConection(){
        // Null only before onCreate creates the client.
        if (mqttClient != null) {
            mqttClient.startConnection();
        }
    }

    @Override
    public void loadScenariosDrawerMenu(List<HubScenarioViewModel> hubScenarioModels) {
        drawerHandler.onUpdateScenarios(hubScenarioModels, getApplicationContext());
    }

    @Override
    public void isAutoMode(boolean autoMode) {
        // The second argument is passed as false; the drawer shows the auto or manual state
        // reported by the presenter.
        drawerHandler.onManualMode(autoMode, false, getApplicationContext());
    }

    @Override
    public void onDrawerItemClick(int section, Object model) {
        // Drawer section 4 holds the modes; its model is a ModeViewModel whose mode string is sent
        // to the presenter.
        if (section == 4) {
            mPresenter.setMode(new ModeVO(((ModeViewModel) model).getMode()));
        }
        else{
            if (model instanceof HubScenarioViewModel) {
                HubScenarioViewModel hubScenarioModel = (HubScenarioViewModel) model;
                // Scenario ids are matched ignoring case and open their screen as the first
                // fragment. Any unknown id falls back to home.
                if (hubScenarioModel .getId().compareToIgnoreCase("home") == 0)
                    Controller.getInstance().pushFirstFragment(new HomeFragment(),"home");
                else if (hubScenarioModel .getId().compareToIgnoreCase("records") == 0)
                    onClickRecordsMenu();
                else if (hubScenarioModel.getId().compareToIgnoreCase("rules") == 0)
                    Controller.getInstance().pushFirstFragment(new RulesFragment(),"rules");
                else if (hubScenarioModel.getId().compareToIgnoreCase("configuracion") == 0)
                    Controller.getInstance().pushFirstFragment(new ConfigurationFragment(),"configuration");
                else if (hubScenarioModel.getId().compareToIgnoreCase("edit_modes") == 0)
                    Controller.getInstance().pushFirstFragment(new EditModesFragment(),"edit_modes");
                else if (hubScenarioModel.getId().compareToIgnoreCase("about") == 0) {
                    dialogAbout();
                } else if (hubScenarioModel.getId().compareToIgnoreCase("close_session") == 0) {
                    confirmCloseSession();
                }
                else if (hubScenarioModel.getId().compareToIgnoreCase("foro") == 0) {
                    // Opens the forum address from the customization in whatever app handles
                    // ACTION_VIEW for it.
                    String foro_url = CustomizationFactory.getCustomization().getForumUrl(getApplicationContext());
                        Intent intent_foro = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(foro_url));
                        startActivity(intent_foro);
                }
                else if (hubScenarioModel.getId().compareToIgnoreCase("places") == 0){
                    Controller.getInstance().pushFirstFragment(new ListGeofencesFragment(), "list_geofences");
                }
                else if (hubScenarioModel.getId().compareToIgnoreCase(PagesImpl.TARGET_MESSAGES) == 0){
                    Controller.getInstance().pushFirstFragment(new MessagesFragment(), PagesImpl.TARGET_MESSAGES);
                }
                else {
                    Controller.getInstance().pushFirstFragment(new HomeFragment(),"home"); // Opción en construcción
                }
            }
        }
    }

    private void onClickRecordsMenu() {
        // Loads sensors asynchronously to pick the records screen.
        MemCache.getInstance(this).getSensors(true, new ModelListener<List<SensorVO>>() {
            @Override
            public void onSuccess(List<SensorVO> object) {
                boolean externalDisk = false;
                SensorVO diskSensor = null;
                // Stops at the first sensor whose type is externalDisk, ignoring case.
                for (SensorVO sensorVO : object){
                    if (sensorVO.getType().equalsIgnoreCase("externalDisk")){
                        externalDisk = true;
                        diskSensor = sensorVO;
                        break;
                    }
                }

                // With an external disk sensor, the records menu is built for that sensor; with
                // none, or on a load error, the plain records screen opens.
                if (externalDisk){
                    Controller.getInstance().pushFirstFragment(RecordsMenuFragment.newInstance(SensorViewModel.fromVO(diskSensor, null, MainActivity.this)), "records_menu");
                } else {
                    Controller.getInstance().pushFirstFragment(new RecordsFragment(), "records");
                }
            }

            @Override
            public void onError(String error) {
                Controller.getInstance().pushFirstFragment(new RecordsFragment(), "records");
            }
        });
    }

    private BaseFragment getBaseFragment(){
            try{
                // The top of PagesImpl.stack is the last element. For an empty stack, index 0
                // makes get throw, which is caught and logged, and null is returned, as for any
                // lookup or cast failure.
                int pos = PagesImpl.stack.isEmpty()?0:PagesImpl.stack.size()-1;
                return (BaseFragment)  getSupportFragmentManager().findFragmentByTag(PagesImpl.stack.get(pos));

            }catch(Exception ex){
                Log.d(TAG, "getBaseFragment: "+ Log.getStackTraceString(ex));
            }
            return null;
    }

    private void dialogAbout() {
        // Both listener methods are empty because the dialog only informs. Its title is the saved
        // app name, and its message is the about text followed by the app version.
        CustomDialog customDialog = new  CustomDialog(new CustomDialog.DialogListener(){
            @Override
            public void cancel() {

            }
            @Override
            public void ok(String query) {
            }
        },
                PreferenceManager.getDefaultSharedPreferences(this).getString("APPNAME", getString(R.string.app_name)),
                getString(R.string.text_about) + Utils.getVersionApp(getApplicationContext())
        );
        // Shows only one button, since there is nothing to confirm.
        customDialog.setSingleButton(true);
        customDialog.show();
    }

    private void confirmCloseSession() {
        // The progress dialog is shown before the confirmation. Every exit below (cancel, success,
        // error, NullPointerException) dismisses it.
        final ProgressDialog progressDialog = ProgressDialog.show(this, getString(R.string.loading),
                getString(R.string.cerrar_sesion)+"...", true);
        progressDialog.setCancelable(false);

        CustomDialog customDialog = new CustomDialog(new CustomDialog.DialogListener() {

            @Override
            public void ok(String query) {
                try{
                // The first argument is false on the normal path. The callback reports whether the
                // session was closed; on success the MQTT topics are dropped so no more hub
                // messages arrive.
                mPresenter.closeSession(false, new TresOllosCallback() {
                    @Override
                    public void onSuccess(Object object, boolean status) {
                        progressDialog.dismiss();
                        if (status){

                            if (mqttClient != null){
                                mqttClient.unSuscribeAllTopics();
                            }

                        }else{
                            Toast.makeText(MainActivity.this, R.string.no_close_session,Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(TresOllosError error) {
                        Toast.makeText(MainActivity.this, error.getErrorMessage(),Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                });
                }
                catch(java.lang.NullPointerException ex){
                    // If closing throws NullPointerException, the error is logged and the close is
                    // retried with true and no callback.
                    progressDialog.dismiss();
                    Log.d(TAG, "NullPointerException: "+ Log.getStackTraceString(ex));
                    mPresenter.closeSession(true, null);
                }

            }

            @Override
            public void cancel() {
                progressDialog.dismiss();
            }
        },
                getString(R.string.close_session_title),
                getString(R.string.msg_close_session)
        );
        customDialog.show();
    }


    @Override
    public void onSelectedMode(ModeViewModel model){
        // Wraps the chosen mode string so the toolbar shows its icon.
        currentModeVO = new ModeVO(model.getMode());
        setToolBarMode(currentModeVO);
    }

    @Override
    public void onControlMode(ModeVO model){
        currentModeVO = model;
        // Mode updates from the controller also update the drawer, while onSelectedMode only
        // updates the toolbar.
        drawerHandler.onSetMode(model, getApplicationContext());
        setToolBarMode(currentModeVO);
    }

    public void setToolBarMode(ModeVO model){
        // IN, NIGHT and OUT each map to an icon string; any other value leaves the previous icon
        // in place.
        if (model.getMode().contentEquals("IN")) {
            toolbarMode.setText(getString(R.string.fa_home));

        } else if (model.getMode().contentEquals("NIGHT")) {
            toolbarMode.setText(getString(R.string.fa_moon_o));

        } else if (model.getMode().contentEquals("OUT")) {
            toolbarMode.setText(getString(R.string.fa_picture_o));

        }
    }


    @Override
    public void setMenuOpcionSelected(int opcion)
    {
        // Selecting a drawer option also hides the error panel.
        layoutNoData.setVisibility(View.GONE);
        drawerHandler.onClickScene(opcion);
    }

    @Override
    public void showFloatingButton(boolean show) {
          if (show) {
            // The static FABScrollBehavior.enableFab flag is set together with visibility, so
            // scroll behavior does not bring back a hidden button.
            FABScrollBehavior.enableFab = true;
            fab.show();
          } else {
              FABScrollBehavior.enableFab = false;
              fab.hide();
          }
    }

    @Override
    public void showCustomlayout(boolean show, String title, CharSequence body) {
            if (show) {
                titleNoData.setText(title);
                subTtleNoData.setText(body);
                // Lets links inside the body text be tapped.
                subTtleNoData.setMovementMethod(LinkMovementMethod.getInstance());

                layoutNoData.setVisibility(View.VISIBLE);

                // The background image is hidden for the "no rules", "no measures" and "no home
                // data" states and shown for the others, such as connection errors.
                if(title.equals(getString(R.string.no_rules)) || title.equals(getString(R.string.no_datos_measures)) || title.equals(getString(R.string.no_datos_home))) {
                    backgroundNoData.setVisibility(View.GONE);
                }
                else
                    backgroundNoData.setVisibility(View.VISIBLE);
            }
          else{
              layoutNoData.setVisibility(View.GONE);
           }
    }

    @Override
    public void onError(int code, String msg) {
        // Code 3 or 1 shows the connection error panel and flags the drawer. 123 only flags the
        // drawer. 14 shows the device creation error panel, which clickLayoutNoData turns into a
        // retry. Anything else becomes a snackbar.
        if( code == 3 || code == 1 ){
            showCustomlayout(true, getString(R.string.conexion_error), getString(R.string.try_again));
            drawerHandler.onError(0, msg, getApplicationContext());
        } else if (code == 123) {
            drawerHandler.onError(0, msg, getApplicationContext());
        } else if (code == 14){
            showCustomlayout(true, getString(R.string.create_device_error), getString(R.string.try_again));
        } else {
            showsSnakbar(msg);
        }
    }

    @Override
    public void onError(int code, String msg, Context context) {
        // This overload uses its own codes: 11 or 1 is a connection error, 13 means the hub is not
        // connected, and 123 only flags the drawer.
        if ( code == 11 || code == 1 ) {
            showCustomlayout(true, getString(R.string.conexion_error), getString(R.string.try_again));
            drawerHandler.onError(0, msg, getApplicationContext());
        } else if (code == 13) {
            errorHubNotConected(msg);
        } else if ( code == 123) {
            drawerHandler.onError(0, msg, getApplicationContext());
        } else {
            showsSnakbar(msg);
        }
    }

    public void errorHubNotConected(String msg) {
        // The message becomes the panel title and the subtitle asks for another hub; such a panel
        // has no matching branch in clickLayoutNoData.
        showCustomlayout(true, msg, getString(R.string.select_other_hub));
        drawerHandler.onError(0, msg, getApplicationContext());
    }

    @Override
    public void showSnackBar(SnackBarRetry snackBarRetry, String msg) {
       // With no retry given, the message is shown without a "Reintentar" action.
       if (snackBarRetry == null) {
           showsSnakbar(msg);
       } else {
           showsSnakbarAction(snackBarRetry, msg);
       }
    }

    @Override
    public void changeFragment() {
        layoutNoData.setVisibility(View.GONE);

        // The home drawer item is reselected only when home is the visible fragment.
        HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("home");
        if(homeFragment != null && homeFragment.isVisible()){
            setMenuOpcionSelected(0);
        }

    }

    @Override
    public void floatingButtonAnimation() {
        // One full turn around the button's center, lasting 800 ms.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(800);
        fab.setAnimation(rotate);
    }

    @Override
    public void updateEvents() {
        BaseFragment baseFragment = getBaseFragment();
        // Only home, all-events and sensor detail screens receive event updates, and only while
        // visible.
        if (baseFragment != null && baseFragment .isVisible() && (baseFragment  instanceof HomeFragment
                || baseFragment  instanceof AllEventsFragment || baseFragment instanceof SensorDetailFragment)){

            baseFragment.updateEvents();
        }
    }

    @Override
    public void startMqtt() {
        // Same preference check as in onCreate, so turning MQTT off prevents the connection.
        Boolean mqttEnable = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("enableMqtt", false);
        if (mqttEnable) {
            mqttClient.startConnectionMqtt();
        }
    }

    @Override
    public void showMustUpdateAlert() {

            Utils.showMustUpdateAlert(this);

    }

    public void changeLanguage(final String lang){

        // Guardamos el locale
        MemCache.getInstance(getApplicationContext()).setLocale(lang);

        // Changes the default locale and the base context's resource configuration so strings
        // loaded later use the new language. The drawer then reloads its labels.
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
        drawerHandler.updateLanguage(getSupportFragmentManager(),getApplicationContext());

        // A visible error panel is refreshed through clickRefresh(null), so it is reloaded in the
        // new language without the spin animation.
        if (layoutNoData.getVisibility() == View.VISIBLE){
            clickRefresh(null);
        }

    }

    @Override
    public void suscribeAllTopic() {
        // Connects first when needed, then subscribes to all topics.
        if (!mqttClient.isConnected()) {
            mqttClient.startConnection();
        }
        mqttClient.suscribeAllTopics();
    }

    @Override
    public void unSuscribeAllTopic() {
        unsuscribeMqttTopics();
    }

    @Override
    protected void onDestroy() {

        // The receiver registered in onCreate is removed before the activity goes away.
        unregisterReceiver(mBroadcastReceiver);

        // The singleton's menu reference is cleared only if it still points at this activity, so a
        // newer MainActivity registered in Controller keeps its link.
        if (controller.getActivity() != null && controller.getActivity().equals(this)) {
            controller.mainMenu = null;
        }
        super.onDestroy();
        // The MQTT client is released after super.onDestroy.
        if (mqttClient != null) {
            mqttClient.releaseClientMqtt();
        }
    }

    @Override
    public void onModeChangeMQTT(MqttMessage message) {
        Gson gson = new Gson();
        // The payload bytes are decoded as a string and parsed with Gson into MqttVO.
        MqttVO json = gson.fromJson(new String(message.getPayload()), MqttVO.class);
        // Only measures named OperationMode are used, and only their first value becomes the
        // drawer's mode.
        if (drawerHandler != null && json != null && json.getMeasure().getName().equals("OperationMode")) {
            ModeViewModel mode = new ModeViewModel(json.getMeasure().getValues().get(0).getValue());
            drawerHandler.updateModeMQTT(mode);
        }
    }

    @Override
    public void onScheduleChangeMQTT(MqttMessage message) {
        try {
            // The payload must be a JSON object with a boolean isEnabled; a missing key or bad
            // JSON throws JSONException, which is only printed.
            JSONObject json = new JSONObject(new String(message.getPayload()));
            boolean isEnabled = json.getBoolean("isEnabled");
            if (drawerHandler != null){
                drawerHandler.updateScheduleMQTT(isEnabled, this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onExportAvailable(MqttMessage message) {
        // When the export screen is already in the main frame, the new export is ignored.
        Fragment mainContent = getSupportFragmentManager().findFragmentById(R.id.content_main_frame);
        if (mainContent instanceof ExportCsvFragment) {
            Log.d(TAG, "onExportAvailable: descartado, el diálogo de exportación está visible");
            return; // El diálogo de exportación ya está visible, no hace falta mostrar diálogo de nueva exportación.
        }

        Gson gson = new Gson();
        MobileApiCsvExport mobileApiCsvExport = gson.fromJson(new String(message.getPayload()), MobileApiCsvExport.class);
        // String.valueOf turns the parsed sensor id into the string form that SensorViewModel
        // takes.
        String sensorId = String.valueOf(mobileApiCsvExport.getSensorId());

        // Both buttons share one listener, which opens the export only for the positive button.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.nueva_export_disponible))
                .setMessage(getString(R.string.descargar_nueva_export))
                .setPositiveButton(getString(R.string.yes), getNewExportDialogListener(sensorId))
                .setNegativeButton(getString(R.string.no), getNewExportDialogListener(sensorId))
                .show();
    }

    @Override
    public void onAccuracyRateChanged(String accuracyRate) {
        serviceAlertsCenter.onAccuracyRateChanged(accuracyRate);
    }

    @Override
    public void onCreateSuccess(MobileApiAdminDeviceResponse response) {
        // After the admin device is created, the Controller starts the SDK.
        Controller.getInstance().startSDK(getApplicationContext());
    }

    @Override
    public void onCreateError(TresOllosError error) {
        // An empty message with code 14 shows the device creation error panel, whose tap retries
        // registration.
        onError(14,"");
        Log.d(TAG,"onCreateError: " + error.getErrorMessage());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. A denial of location or activity recognition
        // shows a toast and nothing else.
        if(requestCode == LOCATION_PERMISSION_CODE){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "Location: El usuario ha otorgado permisos");
            } else {
                Log.d(TAG, "Location: El usuario NO ha otorgado permisos");
                Toast.makeText(this, "Para un funcionamiento correcto debe otorgar permisos de localización", Toast.LENGTH_SHORT).show();
            }
        }
        else if (requestCode == ACTIVITY_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "Activity: El usuario ha otorgado permisos");
            } else {
                Log.d(TAG, "Activity: El usuario NO ha otorgado permisos");
                Toast.makeText(this, "Para un funcionamiento correcto debe otorgar permisos de reconocimiento de la actividad", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 11) {
            // Para la opción de nueva geocerca
            NewGeofenceFragment fragment = (NewGeofenceFragment) getSupportFragmentManager().findFragmentById(R.id.content_main_frame);
            // The main frame must hold a NewGeofenceFragment here, or the cast fails. On grant it
            // reads the location, and on denial it tells the fragment.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Even after a grant, the location is read only if fine or coarse location is
                // actually granted.
                if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                fragment.getLocation();
            } else {
                fragment.permissionNotGranted();
            }
        }
    }

    @Override
    public void onDrawerOpened() {
    }

    @Override
    public void onDrawerClosed() {
    }

    @Override
    public void onDrawerSlide(float slideOffset) {
    }

    @Override
    public void showToolbar(Boolean visible) {

    }

    @Override
    public void unsuscribeMqttTopics(){
        // The base class handling runs first, then this activity's own client drops its topics.
        super.unsuscribeMqttTopics();
        if (mqttClient != null){
            mqttClient.unSuscribeAllTopics();
        }
    }

    private DialogInterface.OnClickListener getNewExportDialogListener(String sensorId){
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button opens the export. The fragment gets a view model
                // carrying just the sensor id and the current time for both calendars. Either
                // button closes the dialog.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    Log.d(TAG, "El usuario quiere ver la nueva exportación");
                    SensorViewModel sensorViewModel = new SensorViewModel();
                    sensorViewModel.setId(sensorId);
                    Controller.getInstance().pushFragment(ExportCsvFragment.newInstance(sensorViewModel, null, Calendar.getInstance(), Calendar.getInstance(), null), "export_csv");
                }
                dialog.dismiss();
            }
        };
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clears the bundle after super has filled it, so no saved fragment or view state is
        // handed back if the activity is recreated.
        outState.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 comes back to the NewGeofenceFragment in fragment_containerv2. RESULT_OK
        // reads the location, RESULT_CANCELED reports GPS as off, and any other result is ignored.
        if (requestCode == 100) {
            NewGeofenceFragment fragment = (NewGeofenceFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_containerv2);
            if (resultCode == RESULT_OK) {
                fragment.getLocation();
            } else if (resultCode == RESULT_CANCELED) {
                fragment.noGPSActived();
            }
        }
    }
}
