/*
 * Shows the startup help screen and passes taps on its more-info button to the hosting activity,
 * which must implement StartupListener.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.listener.StartupListener;

/**
 * Fragment showing the startup help
 */
public class StartupHelpFragment extends Fragment {

  private StartupListener mListener;

  public StartupHelpFragment() {
    // Required empty public constructor
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    try {
      // The listener comes from the hosting activity, not from the passed context. A host that
      // does not implement StartupListener makes attach fail with a ClassCastException that names
      // the activity.
      mListener = (StartupListener) getActivity();
    } catch (ClassCastException e) {
      throw new ClassCastException(getActivity().toString() + " must implement StartupListener");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_startup_help, container, false);
    final Button bt = view.findViewById(R.id.btn_mas_info);
    bt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Taps are ignored while no listener is set.
        if (mListener != null) {
          mListener.onShowHelpClick();
        }
      }
    });
    return view;
  }
}
