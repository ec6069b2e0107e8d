/*
 * Collects an activation code for entering as slave. Input is upper-cased as it is typed, and the
 * enter button passes a non-empty code to the hosting activity's StartupListener, which must be
 * implemented or attach fails.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.listener.StartupListener;

/**
 * Fragment for Assemble a Slave
 */
public class StartupSlaveFragment extends Fragment {

    private StartupListener mListener;

    public StartupSlaveFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Taken from the activity rather than the context argument. A cast failure is rethrown
            // with the activity's name in the message.
            mListener = (StartupListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement StartupListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_startup_slave, container, false);

        final EditText etActivationCode = view.findViewById(R.id.et_activation_code);
        // AllCaps upper-cases letters as they are typed or pasted. For example, typing abc1 leaves
        // ABC1 in the field, and that upper-cased text is what the listener receives.
        InputFilter[] filters = new InputFilter[]{new InputFilter.AllCaps()};
        etActivationCode.setFilters(filters);

        Button bt = view.findViewById(R.id.bt_entrar_slave);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is ignored without feedback. Whitespace-only input still passes,
                // because only the length is checked. The text is read twice, once for the check
                // and once for the call.
                if (etActivationCode.getText().toString().length() > 0 && mListener != null) {
                    mListener.onEnterAsSlaveClick(etActivationCode.getText().toString());
                }
            }
        });

        return view;
    }
}
