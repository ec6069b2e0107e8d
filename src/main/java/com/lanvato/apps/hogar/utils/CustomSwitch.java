/*
 * Extends SwitchCompat so that its checked state can be set from code without notifying the
 * listener. It does this by wrapping every listener set through this class and muting the wrapper
 * while a flag is on.
 */
package com.lanvato.apps.hogar.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

public class CustomSwitch extends SwitchCompat {

	private boolean mIgnoreCheckedChange = false;

	public CustomSwitch(Context context) {
		super(context);
	}

	public CustomSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomSwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
		super.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (mIgnoreCheckedChange || listener == null) {
					return;
				}

				listener.onCheckedChanged(buttonView, isChecked);
			}
		});
	}

	public void setChecked(boolean checked, boolean broadcast) {
		if (broadcast) {
			setChecked(checked);
		}
		else {
			// The flag is raised only for the duration of the synchronous setChecked call, so a
			// later user toggle still reaches the listener.
			mIgnoreCheckedChange = true;
			setChecked(checked);
			mIgnoreCheckedChange = false;
		}
	}
}
