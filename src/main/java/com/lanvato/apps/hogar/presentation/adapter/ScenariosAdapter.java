/*
 * Shows WizardStepsBean entries as icon-and-label tiles. The icon is looked up by name at bind
 * time. Tapping anywhere on a tile pushes ScenarioFragment for that entry through the Controller
 * singleton.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.domain.model.WizardStepsBean;
import com.lanvato.apps.hogar.presentation.view.ScenarioFragment;

import java.util.List;

public class ScenariosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used at bind time for the resources and package name that resolve icons.
     */
    Context mContext;
    List<WizardStepsBean> mData;

    public ScenariosAdapter(Context context, List<WizardStepsBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderItem(LayoutInflater.from(parent.getContext()).inflate(R.layout.scenario_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderItem itemHolder = (ViewHolderItem) holder;
        final WizardStepsBean item = mData.get(position);

        // getIdentifier finds the drawable whose resource name equals getIcon() in this app's
        // package. For example, "ic_light" resolves to R.drawable.ic_light if that exists. It
        // returns 0 when no drawable has that name.
        itemHolder.iconScenario.setImageResource(mContext.getResources().getIdentifier(item.getIcon(), "drawable", mContext.getPackageName()));
        itemHolder.labelScenario.setText(item.getTitle());
        // Set on itemView so the whole tile is clickable. It is replaced on each bind, and the
        // final item is captured so the tap opens the entry bound at that moment.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Controller.getInstance().pushFragment(ScenarioFragment.newInstance(item), "scenario");
            }
        });
    }

    @Override
    public int getItemCount() {
        // mData must be non-null; its size is the tile count.
        return mData.size();
    }

    public class ViewHolderItem extends RecyclerView.ViewHolder {

        @BindView(R.id.iconScenario)
        ImageView iconScenario;

        @BindView(R.id.labelScenario)
        TextView labelScenario;

        ViewHolderItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
