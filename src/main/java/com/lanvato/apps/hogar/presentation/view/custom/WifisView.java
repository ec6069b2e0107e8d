/*
 * A card that shows a list of wifi networks, which it loads through WifisViewPresenter and
 * receives back in onWifiInformation. start stores the rule list and listener, shows the loading
 * layout and asks the presenter for data. The callback then either shrinks the container and shows
 * a "no wifis" text, or builds a WifisAdapter over the list and reveals the advanced-configuration
 * button. Later calls to updateWifiInformation, updateWifiStatus and updateMainStatus change the
 * stored state and refresh the adapter if one exists. The inner WifisHolder owns the bound child
 * views and opens the advanced configuration web page.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiWifi;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.presentation.adapter.WifisAdapter;
import com.lanvato.apps.hogar.presentation.listener.NetSensorViewsListener;
import com.lanvato.apps.hogar.presentation.presenter.WifisViewPresenter;
import com.lanvato.apps.hogar.presentation.view.WebviewFragment;

import java.util.ArrayList;
import java.util.List;

public class WifisView extends LinearLayout implements WifisViewPresenter.WifisViewListener {

    private Context mContext;
    private WifisHolder wifisHolder;
    private WifisViewPresenter mPresenter;
    private WifisAdapter wifisAdapter;
    private List<MobileApiWifi> wifiInformation;
    private NetSensorViewsListener listener;
    private List<String> wifisWithRule;
    /**
     * True only for instances built from XML with attributes, and reset to false once the view is
     * detached from its window.
     */
    private boolean isViewCreated = false;
    /**
     * Starts true, so an early updateMainStatus(true) is treated as no change.
     */
    private boolean mainStatus = true;

    public WifisView(Context context) {
        super(context);
        init(context);
    }

    public WifisView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // Only this constructor, the one used when inflating from layout XML, marks the view as
        // created; instances built in code report false.
        isViewCreated = true;

        init(context);
    }

    private void init(Context context) {

        mContext = context;

        mPresenter = new WifisViewPresenter(this, context);

        // Passing this as root attaches the layout as children of this LinearLayout, and the
        // holder then binds against those children.
        View view = inflate(context, R.layout.wifis_holder_view, this);

        wifisHolder = new WifisHolder(view);

    }

    /**
     * Stores the rule list and listener before requesting data, because onWifiInformation hands
     * both to the adapter it creates.
     */
    public void start(List<String> wifisWithRule, NetSensorViewsListener listener) {

        this.wifisWithRule = wifisWithRule;
        this.listener = listener;

        wifisHolder.progressBarLoadWifis.setVisibility(VISIBLE);
        // INVISIBLE rather than GONE keeps the button's space in the layout while loading.
        wifisHolder.btnAdvancedConfiguration.setVisibility(INVISIBLE);

        mPresenter.getWifiInformation();
    }

    private void noWifiData() {
        // The cast requires the container's parent to be a LinearLayout; other params types would
        // throw ClassCastException.
        LinearLayout.LayoutParams paramsLayout = (LinearLayout.LayoutParams) wifisHolder.containerWifis.getLayoutParams();

        float heigth = getResources().getDimension(R.dimen.height_last_events);
        // For example, if height_last_events resolves to 300 px the container becomes 100 px tall;
        // the int cast drops any fraction.
        paramsLayout.height = (int) (heigth / 3);

        wifisHolder.containerWifis.setLayoutParams(paramsLayout);
        wifisHolder.textNoWifis.setVisibility(VISIBLE);
    }

    @Override
    public void onWifiInformation(List<MobileApiWifi> wifiInformation) {
        wifisHolder.progressBarLoadWifis.setVisibility(GONE);

        this.wifiInformation = wifiInformation;

        // Null and empty are handled alike, and the advanced-configuration button stays invisible.
        if (wifiInformation == null || wifiInformation.isEmpty()) {
            noWifiData();
        }
        else {
            // One span laid out vertically gives a single-column list.
            CustomStaggeredLayoutManager lManager = new CustomStaggeredLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

            wifisHolder.rvWifis.setLayoutManager(lManager);

            wifisAdapter = new WifisAdapter(this.wifiInformation, wifisWithRule, mContext, listener);
            wifisHolder.rvWifis.setAdapter(wifisAdapter);

            wifisHolder.btnAdvancedConfiguration.setVisibility(VISIBLE);
        }

    }

    /**
     * Sets ssid, password and active flag on each network whose type list contains type. For
     * example, with type "b" a network listing ["a","b"] is updated and one listing ["c"] is
     * copied unchanged. The objects are changed in place, and the field is rebuilt as a new list
     * holding the same objects.
     */
    public void updateWifiInformation(String ssid, String password, boolean status, String type) {

        List<MobileApiWifi> wifiInformationTemp = new ArrayList<>();

        for (MobileApiWifi wifiData : wifiInformation) {

            List<String> wifis = wifiData.getWifiTypes();

            if (wifis.contains(type)) {
                wifiData.setSsid(ssid);
                wifiData.setPassword(password);
                wifiData.setActive(status);
            }

            wifiInformationTemp.add(wifiData);
        }

        wifiInformation = wifiInformationTemp;

        if (wifisAdapter != null) {
            wifisAdapter.notifyDataSetChanged();
        }
    }

    public void updateWifiStatus(String type, boolean status) {

        // Nothing to update before onWifiInformation has stored a list.
        if (wifiInformation == null) return;

        List<MobileApiWifi> wifiInformationTemp = new ArrayList<>();

        for (MobileApiWifi wifiData : wifiInformation) {

            List<String> wifis = wifiData.getWifiTypes();

            if (wifis.contains(type)) {
                wifiData.setActive(status);
            }

            wifiInformationTemp.add(wifiData);

        }

        wifiInformation = wifiInformationTemp;

        if (wifisAdapter != null) {
            wifisAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Reset before the superclass call, so isViewCreated reports false from detachment on.
        isViewCreated = false;
        super.onDetachedFromWindow();
    }

    public boolean isViewCreated() {

        return isViewCreated;
    }

    public void updateMainStatus(boolean mainStatus) {

        // Repeated calls with the same value are ignored, so only real changes reach the adapter.
        if (mainStatus == this.mainStatus) return;

        // Stored even when no adapter exists yet, so the comparison above stays current.
        this.mainStatus = mainStatus;

        if (wifisAdapter != null) {
            wifisAdapter.updateMainStatus(mainStatus);
        }
    }


    /**
     * A non-static inner class, so its click handler can call the enclosing view's getContext.
     */
    public class WifisHolder {

        @BindView(R.id.wifis_card_title)
        TextView wifisCardTitle;
        @BindView(R.id.list_wifis)
        RecyclerView rvWifis;
        @BindView(R.id.layoutLoading)
        RelativeLayout progressBarLoadWifis;
        @BindView(R.id.containerWifis)
        RelativeLayout containerWifis;
        @BindView(R.id.cardViewWifis)
        CardView cardViewWifis;
        @BindView(R.id.textNoWifis)
        TextView textNoWifis;
        @BindView(R.id.buttonAdvancedConfiguration)
        Button btnAdvancedConfiguration;

        /**
         * Opens a web view built from a URL string resource, the session token from the shared
         * configuration and the cached locale, pushed under the tag "webview".
         */
        @OnClick(R.id.buttonAdvancedConfiguration)
        public void onClickAdvancedConfiguration () {

            String advancedConfigurationUrl = getContext().getString(R.string.wifi_advanced_config_url);
            TresOllosConfigurationData config = ConfigurationManager.sharedInstance(getContext()).getConfigurationData();
            String lang = MemCache.getInstance(getContext()).getLocale();
            WebviewFragment fragment = WebviewFragment.NewInstance(advancedConfigurationUrl, config.getSessionToken(), lang);
            Controller.getInstance().pushFragment(fragment, "webview");
        }

        WifisHolder(View v) {

            // Binding fills the annotated fields, so it must run before wifisCardTitle is used on
            // the next line.
            ButterKnife.bind(this, v);

            wifisCardTitle.setTypeface(null, Typeface.BOLD);
        }
    }
}
