/*
 * Lists the devices seen on the local network, one RecyclerView row per PCDetail in the given
 * list. onBindViewHolder shows the alias, or the hostname when the alias is null or empty. It also
 * shows the MAC, the IP and the last-seen time formatted by Utils.formatDateEventsAndMessages, and
 * colors the connected marker green or red. Tapping the name area passes the row's position and
 * model to the ViewLocalNet listener given at construction, which decides what the tap does.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.viewmodel.LocalNetMapModel;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.List;

public class LocalNetMapAdapter extends RecyclerView.Adapter<LocalNetMapAdapter.ItemViewHolder> {

    /**
     * Not null-checked; it must be set before any name area is tapped, because the click handler
     * calls it directly.
     */
    ViewLocalNet listener;
    private List<LocalNetMapModel.PCDetail> items;
    private Context mContext;

    public LocalNetMapAdapter(List<LocalNetMapModel.PCDetail> items, ViewLocalNet listener, Context context) {
        // The list is stored without a null check, so a null list makes getItemCount throw when
        // the RecyclerView asks for the size.
        this.items = items;
        this.listener = listener;
        this.mContext = context;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.local_net_map_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, final int position) {

        final LocalNetMapModel.PCDetail model = getItem(position);

        //Nombre
        if (model.getAlias() != null && !model.getAlias().equals("")) {
            holder.textViewName.setText(model.getAlias());
        } else {
            holder.textViewName.setText(model.getHostname());
        }
        // Set again on every bind, so a recycled holder reports the row it now shows. Position and
        // model are captured as they were at bind time.
        holder.containerNameLocalNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.setNameLocalNet(position, model);
            }
        });
        //Mac
        holder.textViewMAC.setText(model.getMac());
        //Ip
        holder.textViewIP.setText(model.getIp());
        //Last time conected
        holder.textViewLastConexion.setText(Utils.formatDateEventsAndMessages(model.getLastTimeSeen(), mContext));
        //Connect checkBox
        if (model.isConnected()) {
            // Both branches set a color, so a recycled row never keeps the previous device's
            // connection color.
            holder.checkBoxConnected.setTextColor(Color.GREEN);
        } else {
            holder.checkBoxConnected.setTextColor(Color.RED);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private LocalNetMapModel.PCDetail getItem(int position) {
        return items.get(position);
    }

    /**
     * Implemented by whoever creates the adapter; it receives the tapped row's position and its
     * PCDetail.
     */
    public interface ViewLocalNet {
        void setNameLocalNet(int position, LocalNetMapModel.PCDetail model);
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textViewName) TextView textViewName;
        @BindView(R.id.textViewMAC) TextView textViewMAC;
        @BindView(R.id.textViewIP) TextView textViewIP;
        @BindView(R.id.textViewLastConexion) TextView textViewLastConexion;
        /**
         * Declared as a TextView; connection state is shown only through its text color.
         */
        @BindView(R.id.checkBoxConnected) TextView checkBoxConnected;
        @BindView(R.id.containerNameLocalNet) LinearLayout containerNameLocalNet;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
