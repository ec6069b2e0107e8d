/*
 * Drives page navigation inside one FragmentActivity container, keeping a static list of target
 * tags alongside the FragmentManager back stack. Every pushFragment overload funnels into
 * replaceFragment. That method picks the animations, appends the tag and swaps the container's
 * fragment with a back-stack entry; the one exception is export CSV over sensors detail, which
 * hides and adds instead. setFragmentActivity must be called before any push, clearStack, canPop
 * or numFragmentsStack, because each reads the weak activity reference. onPopFragment and the
 * back-stack listener notify Listener, and isBackFragment reads the top tag to tell whether the
 * current page is one that shows a back action.
 */
package com.lanvato.apps.hogar.controller;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.view.ExportCsvFragment;
import com.lanvato.apps.hogar.presentation.view.HomeFragment;
import com.lanvato.apps.hogar.presentation.view.SensorsDetailFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Clase para gestionar las llamadas a los fragments (/paginas)
 */
public class PagesImpl {
    /**
     * Animation codes accepted by pushFragment; any other value leaves the transaction with no
     * custom animations.
     */
    public static final int FRAGMENT_REPLACE_ANIMATION_POP = 1;
    public static final int FRAGMENT_REPLACE_ANIMATION_PUSH = 2;
    public static final int FRAGMENT_REPLACE_ANIMATION_FADE = 3;
    public static final String TARGET_NO_TARGET = "";
    /**
     * Target tags are used both as FragmentManager tags and as the entries of the static stack
     * list below.
     */
    public static final String TARGET_HOME = "home";
    public static final String TARGET_CONFIGURATION = "configuration";
    public static final String TARGET_EULA = "eula";
    public static final String TARGET_WEBVIEW = "webview";
    public static final String TARGET_SENSORS_DETAIL = "sensors_detail";
    public static final String TARGET_EVENTS_PER_DAY = "evens_per_day";
    public static final String TARGET_ALLEVENTS = "all_events";
    public static final String TARGET_ALLEVENTS_SENSOR = "all_events_sensor";
    public static final String TARGET_ALIAS = "alias";
    public static final String TARGET_TIMELINE = "timeline";
    public static final String TARGET_EVENT_DETAIL = "event_detail";
    public static final String TARGET_EXPORT_CSV = "export_csv";
    public static final String TARGET_SENSORS = "sensors";
    public static final String TARGET_CONTINUOUS_RECORDING = "continuous_recording";
    public static final String TARGET_RECORDS = "records";
    public static final String TARGET_RECORDS_BACK = "records_with_back";
    public static final String TARGET_RECORDS_MENU = "records_menu";
    public static final String TARGET_DEVICE_DETAIL = "device_detail";
    public static final String TARGET_SENSOR_DETAIL = "sensor_detail";
    public static final String TARGET_MANAGE_DEVICES = "manage_devices";
    public static final String TARGET_CONNECT_NEW_DEVICE = "connect_new_device";
    public static final String TARGET_RULES = "rules";
    public static final String TARGET_RULES_SCENARIO = "rules_scenario";
    public static final String TARGET_RULES_DETAIL = "rules_detail";
    public static final String TARGET_RULES_BACK = "rules_with_back";
    public static final String TARGET_ASSISTENT_RULES = "assisten_rules";
    public static final String TARGET_ADD_RULES = "add_rules";
    public static final String TARGET_EDIT_MODES = "edit_modes";
    public static final String TARGET_MESSAGES = "messages";
    public static final String TARGET_PLACES = "places";

    public static final String TARGET_LIST_GEOFENCES = "list_geofences";
    public static final String TARGET_NEW_GEOFENCE = "new_geofence";
    public static final String TARGET_ADJUST_GEOFENCE = "adjust_geofence";
    public static final String TARGET_FINALIZE_GEOFENCE = "finalize_geofence";

    //Escenarios
    public static final String TARGET_SCENARIO = "scenario";
    public static final String TARGET_SCENARIO_DETAIL = "scenario_detail";
    public static final String TARGET_SCENARIOS = "scenarios";

    public static final String TARGET_WIFI_CONFIG = "wifi_config";

    private static final String TAG = "PagesImpl";
    /**
     * Static, so one list is shared by every PagesImpl instance in the process; the last element
     * is the current page. Pushes append to it, onPopFragment removes the last element, and
     * clearStack resets it to home alone.
     */
    public static final List<String> stack = new ArrayList<String>();

    //Stack inicial con home
    static {
        // Home sits at the base, so once every pushed page is popped the top is TARGET_HOME, which
        // isBackFragment does not list.
        stack.add(TARGET_HOME);
    }

    /**
     * A weak reference keeps this object from holding the activity alive; get() can return null
     * once the activity is collected.
     */
    private WeakReference<FragmentActivity> mFragmentActivity;
    private int mFragmentContainerResource;
    private Listener mListener;

    /**
     * The container is fixed to the main content frame. The listener may be null, since every use
     * checks it.
     */
    public PagesImpl(Listener listener) {
        mListener = listener;
        mFragmentContainerResource = R.id.content_main_frame;
    }

    /**
     * Defaults to the push animation and keeps the existing back stack.
     */
    public void pushFragment(Fragment fragment, String tag){
        pushFragment(fragment, FRAGMENT_REPLACE_ANIMATION_PUSH, tag);
    }

    public void pushFragment(Fragment f, int anim, String tag) {
        pushFragment(f, anim, false, tag);
    }

    /**
     * With clearStack true, every back-stack entry is popped and the tag list is reset to home
     * before the new page is shown.
     */
    public void pushFragment(Fragment f, int anim, boolean clearStack, String tag) {
        replaceFragment(f, anim, clearStack, tag);
    }


    /**
     * True when the FragmentManager holds at least one back-stack entry, which is the case after
     * any replace push.
     */
    public boolean canPop(){
        FragmentManager fm = mFragmentActivity.get().getSupportFragmentManager();
        Log.d(TAG, "canPop: "+fm.getBackStackEntryCount());
        return fm.getBackStackEntryCount() > 0;
    }

    /**
     * Can be smaller than stack.size() - 1, because the export CSV over sensors detail case
     * records a tag but adds no back-stack entry.
     */
    public int numFragmentsStack(){
        FragmentManager fm = mFragmentActivity.get().getSupportFragmentManager();
        return fm.getBackStackEntryCount();
    }



    public void setFragmentActivity(FragmentActivity fragmentActivity) {
        mFragmentActivity = new WeakReference<>(fragmentActivity);
    }

    private void replaceFragment(Fragment fragment, int anim, boolean clearStack, String tag) {
        // Skips all work for a missing or finishing activity, so no transaction is started on an
        // activity that is going away.
        if (mFragmentActivity.get() == null || mFragmentActivity.get().isFinishing()) {
            return;
        }
        if (clearStack) {
            clearStack();
        }

        FragmentManager fm = mFragmentActivity.get().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // A HomeFragment is never committed and its tag is never recorded. With clearStack true,
        // pushing home only pops the back stack, which brings back whatever fragment lies beneath
        // the popped entries.
        if (!(fragment instanceof HomeFragment)) {

            // PUSH also sets the pop animations, so going back plays the mirror slide. POP and
            // FADE set only enter and exit, so popping their entries is not animated by this call.
            switch (anim) {
                case FRAGMENT_REPLACE_ANIMATION_POP:
                    transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                    break;
                case FRAGMENT_REPLACE_ANIMATION_PUSH:
                    transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                    break;
                case FRAGMENT_REPLACE_ANIMATION_FADE:
                    transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                    break;
            }
            try{
                // The tag is recorded before the transaction is built and committed.
                stack.add(tag);
                Fragment currentFragment = fm.findFragmentById(mFragmentContainerResource);
                // Export CSV over sensors detail hides the current fragment and adds the new one
                // without a back-stack entry, so the sensors detail view stays alive in the
                // container underneath.
                if(fragment instanceof ExportCsvFragment && currentFragment instanceof SensorsDetailFragment){
                    transaction.hide(currentFragment);
                    transaction.add(mFragmentContainerResource, fragment, tag);
                }else{
                    transaction.replace(mFragmentContainerResource, fragment, tag);
                    // An unnamed back-stack entry lets back or popBackStack undo this replace.
                    transaction.addToBackStack(null);
                }
                // commit runs asynchronously. Any exception raised while building or committing,
                // such as committing after state is saved, is caught and only logged at debug
                // level.
                transaction.commit();
            }catch (Exception e){
                Log.d(TAG, e.getLocalizedMessage());
            }
        }
    }

    public void clearStack() {
        FragmentManager fm = mFragmentActivity.get().getSupportFragmentManager();

        // popBackStack is asynchronous, so the entry count stays the same during the loop and one
        // pop is queued per entry. For example, three entries queue three pops.
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            fm.popBackStack();
        }

        // The tag list is reset straight away, even though the queued pops run later.
        stack.clear();
        stack.add(TARGET_HOME);
    }

    //Se lanza cuando cambia el listener FragmentOnBackStack

    public interface Listener {
        void onFragmentChanged();
    }

    /**
     * Each call registers a new listener on the given manager, so calling it twice makes
     * onFragmentChanged fire twice per change.
     */
    public void overrideOnBackStack(FragmentManager fm) {
        fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (mListener != null) {
                    mListener.onFragmentChanged();
                }
            }
        });
    }

    public static boolean isBackFragment(){
        // The list is rebuilt on every call and holds the tags whose pages count as back pages.
        List<String> fragmentBack = new LinkedList<>();
        fragmentBack.add(TARGET_ALLEVENTS);
        fragmentBack.add(TARGET_EVENTS_PER_DAY);
        fragmentBack.add(TARGET_ALLEVENTS_SENSOR);
        fragmentBack.add(TARGET_SENSORS_DETAIL);
        fragmentBack.add(TARGET_SENSOR_DETAIL);
        fragmentBack.add(TARGET_RULES_SCENARIO);
        fragmentBack.add(TARGET_RULES_DETAIL);
        fragmentBack.add(TARGET_RULES_BACK);
        fragmentBack.add(TARGET_ADD_RULES);
        fragmentBack.add(TARGET_MESSAGES);
        fragmentBack.add(TARGET_RECORDS);
        fragmentBack.add(TARGET_RECORDS_BACK);
        fragmentBack.add(TARGET_EVENT_DETAIL);
        fragmentBack.add(TARGET_SCENARIOS);
        fragmentBack.add(TARGET_SCENARIO);
        fragmentBack.add(TARGET_SCENARIO_DETAIL);
        fragmentBack.add(TARGET_DEVICE_DETAIL);
        fragmentBack.add(TARGET_MANAGE_DEVICES);
        fragmentBack.add(TARGET_CONNECT_NEW_DEVICE);
        fragmentBack.add(TARGET_TIMELINE);
        fragmentBack.add(TARGET_EXPORT_CSV);
        fragmentBack.add(TARGET_CONTINUOUS_RECORDING);
        fragmentBack.add(TARGET_WEBVIEW);
        fragmentBack.add(TARGET_WIFI_CONFIG);

        fragmentBack.add(TARGET_NEW_GEOFENCE);
        fragmentBack.add(TARGET_ADJUST_GEOFENCE);
        fragmentBack.add(TARGET_FINALIZE_GEOFENCE);
        // Only the last tag is checked. For example, [home, rules, rules_detail] gives true, while
        // [home, rules] gives false because rules is not listed. The empty check matters because
        // onPopFragment can remove home itself.
        return !stack.isEmpty() && fragmentBack.contains(stack.get(stack.size() - 1));
    }

    /**
     * Changes only the tag list and notifies the listener; the FragmentManager back stack is not
     * popped here. On an empty list nothing is removed, but the listener still fires.
     */
    void onPopFragment() {
        if (stack.size() > 0) {
            stack.remove(stack.size() - 1);
        }
        if(mListener != null){
            mListener.onFragmentChanged();
        }
    }

}
