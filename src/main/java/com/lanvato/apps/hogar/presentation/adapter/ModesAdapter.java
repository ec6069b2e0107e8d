/*
 * Edits part of a day's mode schedule, one row per slot in the half-open range from..to of the
 * list taken from the ModeEditViewModel. Each row shows an interval label and a radio choice among
 * codes 1 (in), 2 (out) and 3 (night). Tapping a different mode keeps the stored mode checked and
 * sends the change through a new EditModesPresenter. Only on success is the new code written into
 * the list, all rows rebound and the drawer mode refreshed; on failure a snackbar shows the
 * message.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.controller.DrawerHandler;
import com.lanvato.apps.hogar.customization.CustomizationFactory;
import com.lanvato.apps.hogar.presentation.presenter.EditModesPresenter;
import com.lanvato.apps.hogar.presentation.viewmodel.DayModel;
import com.lanvato.apps.hogar.presentation.viewmodel.ModeEditViewModel;

import java.util.List;

public class ModesAdapter extends RecyclerView.Adapter<ModesAdapter.ModeItemViewHolder> {

    /**
     * The list returned by getSchedule; successful updates write into it at absolute slot indexes.
     */
    private List<Integer> items;
    private Context mContext;
    DayModel day;
    /**
     * Row positions are offset by from; for example, from=8 and to=16 give 8 rows covering slots 8
     * to 15.
     */
    int from = 0;
    int to = 0;

    public ModesAdapter(DayModel day, ModeEditViewModel modeModel, int from, int to, Context context) {
        items = modeModel.getSchedule();
        this.day = day;
        this.from = from;
        this.to = to;
        mContext = context;
    }

    @Override
    public ModeItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mode_configuration, parent, false);
        return new ModeItemViewHolder(view);
    }

    private Integer getItem(int pos) {
        // Converts a row position to a schedule index, so position 0 reads slot from.
        return items.get(pos + from);
    }

    @Override
    public void onBindViewHolder(final ModeItemViewHolder holder, final int position) {
        final int model = getItem(position);

        // The label index is absolute: with from=8, row 2 reads label 10, so the intervals array
        // needs at least to entries.
        holder.textViewTime.setText(CustomizationFactory.getCustomization().getModesAdapterIntervals()[from + position]);
        selectRadioButton(holder, model);

        // A one-element array lets the click handlers record the chosen code for the success
        // callback to write, since captured locals must stay effectively final.
        final int[] pendingMode = {model};
        final EditModesPresenter.UpdateModesListener listener = new EditModesPresenter.UpdateModesListener() {
            @Override
            public void onUpdateModeSuccess(List<ModeEditViewModel> lModes) {
                // Writes the pending code at the absolute slot, then rebinds every row so radio
                // states and captured model values match the list.
                items.set((position) + from,pendingMode[0]);
                notifyDataSetChanged();
                DrawerHandler.updateMode(mContext);
            }

            @Override
            public void onError(int actionError, String message, Context context) {
                // The list is left untouched, so the row keeps showing its previous mode.
                Controller.getInstance().showSnackBar(null,message);
            }

        };

        holder.radioButtonOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the mode already stored does nothing. Otherwise the check, which the tap
                // has already moved, goes back to the stored mode until the server confirms.
                if (model != 2) {
                    selectRadioButton(holder, model);
                    pendingMode[0] = 2;
                    EditModesPresenter presenter = new EditModesPresenter(listener, mContext);

                    // Sends the day id, the absolute slot index and the mode keyword; codes 1, 2
                    // and 3 map to IN, OUT and NIGHT here.
                    presenter.updateModeSlot(day.getId(), position + from, "OUT");
                }
            }
        });

        holder.radioButtonIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (model != 1) {
                    selectRadioButton(holder, model);
                    pendingMode[0] = 1;
                    EditModesPresenter presenter = new EditModesPresenter(listener, mContext);
                    presenter.updateModeSlot(day.getId(), position + from, "IN");
                }
            }
        });

        holder.radioButtonNight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (model != 3) {
                    selectRadioButton(holder, model);
                    pendingMode[0] = 3;
                    EditModesPresenter presenter = new EditModesPresenter(listener, mContext);
                    presenter.updateModeSlot(day.getId(), position + from, "NIGHT");
                }
            }
        });
    }

    // Mode codes: 1 = in, 2 = out, 3 = night
    public void selectRadioButton(ModeItemViewHolder holder, int model) {
        // A code other than 1, 2 or 3 leaves whatever button the group had checked.
        if (model == 1) {
            holder.radioGroupModes.check(holder.radioButtonIn.getId());
        } else if (model == 2) {
            holder.radioGroupModes.check(holder.radioButtonOut.getId());
        } else if (model == 3) {
            holder.radioGroupModes.check(holder.radioButtonNight.getId());
        }
    }

    @Override
    public int getItemCount() {
        // The row count depends only on from and to, not on the size of the list.
        return to - from;
    }

    public final class ModeItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.radioGroupModes)
        RadioGroup radioGroupModes;
        @BindView(R.id.radioButtonIn)
        RadioButton radioButtonIn;
        @BindView(R.id.radioButtonOut)
        RadioButton radioButtonOut;
        @BindView(R.id.radioButtonNight)
        RadioButton radioButtonNight;
        @BindView(R.id.textViewTime)
        TextView textViewTime;

        public ModeItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
