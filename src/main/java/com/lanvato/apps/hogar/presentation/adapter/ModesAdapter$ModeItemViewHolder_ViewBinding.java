/*
 * Wires the mode row holder: a RadioGroup, its in, out and night RadioButtons, and the time
 * TextView, each looked up by id in the item view. unbind nulls all five fields and throws if it
 * is called a second time.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public final class ModesAdapter$ModeItemViewHolder_ViewBinding implements Unbinder {
  private ModesAdapter.ModeItemViewHolder target;

  public ModesAdapter$ModeItemViewHolder_ViewBinding(ModesAdapter.ModeItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent from the inflated layout or the view has
    // another type.
    target.radioGroupModes = Utils.findRequiredViewAsType(source, R.id.radioGroupModes, "field 'radioGroupModes'", RadioGroup.class);
    target.radioButtonIn = Utils.findRequiredViewAsType(source, R.id.radioButtonIn, "field 'radioButtonIn'", RadioButton.class);
    target.radioButtonOut = Utils.findRequiredViewAsType(source, R.id.radioButtonOut, "field 'radioButtonOut'", RadioButton.class);
    target.radioButtonNight = Utils.findRequiredViewAsType(source, R.id.radioButtonNight, "field 'radioButtonNight'", RadioButton.class);
    target.textViewTime = Utils.findRequiredViewAsType(source, R.id.textViewTime, "field 'textViewTime'", TextView.class);
  }

  @Override
  public void unbind() {
    ModesAdapter.ModeItemViewHolder target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroupModes = null;
    target.radioButtonIn = null;
    target.radioButtonOut = null;
    target.radioButtonNight = null;
    target.textViewTime = null;
  }
}
