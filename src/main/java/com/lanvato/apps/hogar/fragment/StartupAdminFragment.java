/*
 * Shows the administrator startup screen and hands a tap on its enter button to the hosting
 * activity through StartupListener. onAttach captures the activity as the listener before
 * onCreateView inflates the layout and wires the button.
 */
package com.lanvato.apps.hogar.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.listener.StartupListener;

public class StartupAdminFragment extends Fragment {


    private StartupListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity is cast, not the context argument, so a host without
            // StartupListener fails at attach time with a message naming it.
            mListener = (StartupListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement StartupListener");
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_startup_admin, container, false);
        Button entrarAdminButton = (Button) view.findViewById(R.id.bt_entrar_admin);
        entrarAdminButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null) mListener.onEnterAsAdminClick();
            }
        });

        return view;
    }
}
