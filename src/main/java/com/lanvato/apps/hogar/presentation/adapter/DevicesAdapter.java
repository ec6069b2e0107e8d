/*
 * Shows devices in a list, each row with the device alias, a notification switch and an action
 * icon. getView reuses rows through a holder kept in the view's tag. The row whose uuid equals
 * SdkConstants.getDeviceUuid, compared ignoring case, is marked as the current device and gets an
 * edit action; every other row gets a delete action. Switch toggles, edits and deletions are
 * passed to DevicesListener.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.utils.SdkConstants;
import com.lanvato.apps.hogar.R;

import java.util.List;

public class DevicesAdapter extends ArrayAdapter<MobileApiDevice> {

    DevicesListener listener;
    private Context activity;

    public DevicesAdapter(List<MobileApiDevice> list, DevicesListener listenerM, Activity activityM) {
        super(activityM, R.layout.configuration_item, list);
        listener = listenerM;
        this.activity = activityM;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DevicesViewHolder viewHolder;
        // A new row is inflated and gets a holder in its tag; a recycled row takes its holder back
        // from the tag.
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(activity);
            convertView = inflater.inflate(R.layout.configuration_item, parent, false);
            viewHolder = new DevicesViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DevicesViewHolder) convertView.getTag();
        }
        // Loads the typeface named by R.string.font_awesome from assets on every call, so that the
        // fa_edit and fa_trash strings display in it.
        viewHolder.textViewActionDevice.setTypeface(Typeface.createFromAsset(activity.getAssets(), activity.getString(R.string.font_awesome)));
        final MobileApiDevice device = getItem(position);
        // On a recycled row the previous listener is still attached when the switch is checked
        // here; the isPressed guard below keeps this programmatic change from reaching the
        // listener.
        viewHolder.switchDevice.setChecked(device.isNotificationsEnabled());
        viewHolder.switchDevice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only changes made while the switch is pressed by the user are forwarded.
                if (viewHolder.switchDevice.isPressed()) {
                    listener.setEnable(b, device);
                }
            }
        });
        if (device.getUuid().equalsIgnoreCase(SdkConstants.getDeviceUuid(activity))) {
            viewHolder.textViewNameDevice
                    .setText(device.getAlias() + "  " + activity.getString(R.string.current_device));
            viewHolder.textViewActionDevice.setText(R.string.fa_edit);
        } else {
            viewHolder.textViewNameDevice.setText(device.getAlias());
            viewHolder.textViewActionDevice.setText(R.string.fa_trash);
        }
        viewHolder.textViewActionDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current device check runs again on click: for the current device, clicking
                // edits the alias with the row position; for any other device it requests
                // deletion.
                if (device.getUuid().equalsIgnoreCase(SdkConstants.getDeviceUuid(activity))) {
                    listener.editAliasDevice(device, position);
                } else {
                    listener.deleteDevice(device);
                }
            }
        });
        return convertView;
    }

    public interface DevicesListener {
        void editAliasDevice(MobileApiDevice device, int position);

        void deleteDevice(MobileApiDevice device);

        void setEnable(boolean b, MobileApiDevice device);
    }

    /**
     * Plain holder stored in the row's tag; ButterKnife fills its three fields from the row view.
     */
    class DevicesViewHolder {

        @BindView(R.id.textViewName)
        TextView textViewNameDevice;
        @BindView(R.id.textViewAction)
        TextView textViewActionDevice;
        @BindView(R.id.switchItem)
        SwitchCompat switchDevice;

        DevicesViewHolder(View view) {
            ButterKnife.bind(this, view);
        }


    }
}
