/*
 * Fetches hub events through HubEventsInteractor, converts them with MessageModel.fromVO and
 * passes them to MessagesListener. getMessages can start a loading indicator keyed by
 * GET_ALL_MESSAGES, and both outcomes stop it before delivering messages or an error.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.lanvato.apps.hogar.domain.interactor.HubEventsInteractor;
import com.lanvato.apps.hogar.domain.model.HubEventVO;
import com.lanvato.apps.hogar.presentation.viewmodel.MessageModel;
import com.lanvato.apps.hogar.utils.SimpleListener;
import com.lanvato.apps.hogar.utils.ViewListener;

import java.util.List;

public class MessagesPresenter {

    public static final int GET_ALL_MESSAGES = 33;
    private HubEventsInteractor mEventsInteractor;
    private MessagesListener mListener;
    private Context mContext;

    public MessagesPresenter(MessagesListener listener, Context context) {
        mContext = context;
        mListener = listener;
        // stopLoading runs on success and error alike, even when getMessages was called with
        // loading false.
        mEventsInteractor = new HubEventsInteractor(new SimpleListener<List<HubEventVO>>() {
            @Override
            public void onError(int requestCode, String errorMessage, Context context) {
                mListener.stopLoading(GET_ALL_MESSAGES);
                mListener.onError(GET_ALL_MESSAGES, errorMessage);
            }

            @Override
            public void onResponse(List<HubEventVO> response) {
                mListener.stopLoading(GET_ALL_MESSAGES);
                mListener.onMessages(MessageModel.fromVO(response));
            }
        }, mContext);
    }

    public interface MessagesListener extends ViewListener {
        public void onMessages(List<MessageModel> messages);
    }

    /**
     * The Boolean is unboxed, so null would throw; false fetches without calling startLoading.
     */
    public void getMessages(Boolean loading) {
        if (loading) { mListener.startLoading(GET_ALL_MESSAGES); }
        mEventsInteractor.getEvents();
    }
}
