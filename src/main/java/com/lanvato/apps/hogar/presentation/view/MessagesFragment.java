/*
 * Shows a scrollable list of messages. When its view is created it binds its views, creates a
 * presenter with itself as the listener and asks for messages with a forced refresh. The presenter
 * answers through the listener callbacks, which show or hide a loading layout, fill the list, or
 * show an error layout through the host listener. A notification from an observed object repeats
 * the request.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.adapter.MessagesAdapter;
import com.lanvato.apps.hogar.presentation.presenter.MessagesPresenter;
import com.lanvato.apps.hogar.presentation.viewmodel.MessageModel;

import java.util.List;
import java.util.Observable;

public class MessagesFragment extends BaseFragment implements MessagesPresenter.MessagesListener {

    private static final String TAG = "MessagesFragment";
    private MessagesPresenter mPresenter;

    @BindView(R.id.layoutLoading)
    RelativeLayout layoutLoading;
    @BindView(R.id.list_all_messages)
    RecyclerView allMessages;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_messages, container, false);
        ButterKnife.bind(this, view);
        mPresenter = new MessagesPresenter(this, getContext());
        allMessages.setLayoutManager(new LinearLayoutManager(getContext()));
        setTitleToolbar(getString(R.string.messages));
        // The host listener may be absent, so the floating button is hidden only when one is set.
        if (_listener != null)
            _listener.showFloatingButton(false);
        loadView(true);
        return view;
    }

    private void loadView(Boolean forceRefresh) {
        mPresenter.getMessages(forceRefresh);
    }

    @Override
    public void onMessages(List<MessageModel> messages) {
        // Each result replaces the list's adapter with a new one built from the given messages.
        allMessages.setLayoutManager(new LinearLayoutManager(getContext()));
        allMessages.setAdapter(new MessagesAdapter(messages, getContext()));
    }

    @Override
    public void onError(int code, String message) {
        // isAdded guards getString, which needs the fragment attached to a context; the error code
        // and message passed in are not shown.
        if (_listener != null && isAdded()) _listener.showCustomlayout(true, getString(R.string.conexion_error), getString(R.string.try_again));
    }

    /**
     * The loading type is ignored both here and in stopLoading.
     */
    @Override
    public void startLoading(int type) {
        startLoadingGeneric(layoutLoading);
    }

    @Override
    public void stopLoading(int type) {
        layoutLoading.setVisibility(View.GONE);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Every notification resets the title and reloads with a forced refresh.
        super.update(o, arg);
        setTitleToolbar(getString(R.string.messages));
        loadView(true);
    }
}
