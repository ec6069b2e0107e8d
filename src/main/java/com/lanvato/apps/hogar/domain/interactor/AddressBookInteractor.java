/*
 * Domain layer for the address book that hands every operation to the MemCache singleton and
 * passes results on to presenter listeners. Reading the book goes through this object, whose
 * ModelListener callbacks forward to the listener given at construction. Enabling, adding and
 * deleting each take their own listener per call and wrap it in an anonymous adapter, so their
 * results never reach mListener.
 */
package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.AddressVO;
import com.lanvato.apps.hogar.domain.model.EnableAddressVO;
import com.lanvato.apps.hogar.domain.model.NewAddressVO;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.PresenterListener;

import java.util.List;

import okhttp3.ResponseBody;

public class AddressBookInteractor implements ModelListener<List<AddressVO>> {

    private PresenterListener<List<AddressVO>> mListener;
    private Context mContext;

    public AddressBookInteractor(PresenterListener<List<AddressVO>> listener, Context context) {
        mListener = listener;
        mContext = context;
    }

    public void getAddressBook() {
        // Passes this as the listener, so the list arrives in onSuccess or onError below.
        MemCache.getInstance(mContext).getAddressBook(this);
    }

    public void enableAddressBook(String id, EnableAddressVO enableAddressVO, final PresenterListener<AddressVO> listener) {
        // Error text from MemCache is passed on unchanged.
        MemCache.getInstance(mContext).enableAddressBook(id, enableAddressVO, new ModelListener<AddressVO>() {
            @Override
            public void onSuccess(AddressVO data) {
                listener.onSuccess(data);
            }

            @Override
            public void onError(String msg) {
                listener.onError(msg);
            }
        });
    }

    public void addAddressBook(NewAddressVO newAddressVO, final PresenterListener<AddressVO> listener) {
        MemCache.getInstance(mContext).addAddressBook(newAddressVO, new ModelListener<AddressVO>() {
            @Override
            public void onSuccess(AddressVO data) {
                listener.onSuccess(data);
            }

            @Override
            public void onError(String msg) {
                listener.onError(msg);
            }
        });
    }

    public void deleteAddressBook(String idAddress, final PresenterListener<Boolean> listener) {
        // The response body is not read; any success is reported as true.
        MemCache.getInstance(mContext).deleteAddressBook(idAddress, new ModelListener<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                listener.onSuccess(true);
            }

            @Override
            public void onError(String msg) {
                listener.onError(msg);
            }
        });
    }

    @Override
    public void onSuccess(List<AddressVO> list) {
        mListener.onSuccess(list);
    }

    @Override
    public void onError(String error) {
        mListener.onError(error);
    }
}
