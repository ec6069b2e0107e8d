/*
 * Fetches Wi-Fi information through the SDK manager and hands the list to the single listener. An
 * error is reported as an empty list, so the view has only one callback to handle. With a null
 * listener, both callbacks do nothing.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiWifi;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosGetWifiInformationCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

import java.util.ArrayList;
import java.util.List;

public class WifisViewPresenter implements TresOllosGetWifiInformationCallback {

	private WifisViewListener mListener;
	private Context mContext;


	public WifisViewPresenter(WifisViewListener listener, Context context){
		this.mListener = listener;
		this.mContext = context;
	}

	public void getWifiInformation(){
		TresOllosManager.sharedInstance().getWifiInformation(mContext, this);
	}

	@Override public void onGetWifiInformationSuccess(List<MobileApiWifi> wifis) {
		if(mListener!=null) {
			mListener.onWifiInformation(wifis);
		}
	}

	@Override public void onGetWifiInformationError(TresOllosError error) {
		if(mListener!=null) {
			// The error details are dropped, so the listener cannot tell a failed request from an
			// empty result.
			mListener.onWifiInformation(new ArrayList<MobileApiWifi>());
		}
	}

	/**
	 * Receives the networks on success, or an empty list on error.
	 */
	public interface WifisViewListener {
		void onWifiInformation(List<MobileApiWifi> wifis);
	}
}
