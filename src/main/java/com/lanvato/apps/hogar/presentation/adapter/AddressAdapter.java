/*
 * Shows a list of address settings, one row per AddressModel, with the address text, an enable
 * switch and a delete action. Rows are built by getView, which reuses recycled views through a
 * tagged holder. Only touches the user makes on the switch, and taps on the delete text, are
 * passed to the AddressView listener with the row's model. mTypeAddress decides whether the delete
 * action is shown at all.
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

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.viewmodel.AddressModel;

import java.util.List;

public class AddressAdapter extends ArrayAdapter<AddressModel> {
	/**
	 * mTypeAddress is compared only with ADDRESS, which hides the delete action. Any other value,
	 * such as ADDITIONAL_ADDRESS, shows it.
	 */
	final public static int ADDRESS = 1;
	final public static int ADDITIONAL_ADDRESS = 2;
	private List<AddressModel> items;
	private Context activity;
    AddressView listener;
    int mTypeAddress;


    class AddressViewHolder {
        @BindView(R.id.textViewName) TextView addressTextview;
        @BindView(R.id.textViewAction) TextView textViewDeleteAddress;
        @BindView(R.id.switchItem) SwitchCompat enabledSwitcher;

        public AddressViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface AddressView {
        void setEnable(boolean enable, AddressModel address);

        void deteleAddress(AddressModel address);
    }

    public AddressAdapter(List<AddressModel> items, AddressView listener, int typeAddress, Activity activity) {
        super(activity, R.layout.configuration_item, items);
        mTypeAddress = typeAddress;
        this.items = items;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        AddressViewHolder viewHolder;
        // A new row is inflated once and its holder is stored as the view's tag. A recycled view
        // gets its holder back from the tag, so findViewById-style lookups run only on inflation.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.configuration_item, parent, false);
            viewHolder = new AddressViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (AddressViewHolder) view.getTag();
        }
        if (mTypeAddress == ADDRESS) {
            viewHolder.textViewDeleteAddress.setVisibility(View.GONE);
        } else {
            // The icon font is created from assets on every bind of a non-ADDRESS row, so the
            // delete text renders as a glyph.
            final Typeface font = Typeface.createFromAsset(activity.getAssets(), activity.getString(R.string.font_awesome));
            viewHolder.textViewDeleteAddress.setTypeface(font);
            viewHolder.textViewDeleteAddress.setVisibility(View.VISIBLE);
        }

        final AddressModel addressModel = getItem(position);
        viewHolder.addressTextview.setText(addressModel.getValue());
        // setChecked runs while the previous bind's listener may still be attached to a recycled
        // switch, so it can fire that listener with another row's model.
        viewHolder.enabledSwitcher.setChecked(addressModel.isEnabled());
        viewHolder.enabledSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed is true only during a user touch. The programmatic setChecked above is
                // therefore never reported to the listener.
                if (viewHolder.enabledSwitcher.isPressed()) {
                    listener.setEnable(isChecked, addressModel);
                }
            }
        });
        viewHolder.textViewDeleteAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.deteleAddress(addressModel);
            }
        });
        return view;
    }

    /**
     * The model is added to the list passed to the constructor, then the list is redrawn so the
     * new row appears.
     */
    public void addItem(AddressModel addressModel) {
        items.add(addressModel);
        notifyDataSetChanged();
    }
}
