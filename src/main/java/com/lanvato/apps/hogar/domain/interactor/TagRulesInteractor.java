/*
 * Fetches all existing tag rules from MemCache and passes the list, or the error message,
 * unchanged to the presenter listener supplied at construction.
 */
package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.TagsRulesVO;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.PresenterListener;

import java.util.List;

/**
 * Interactor over the tag rules repository
 */
public class TagRulesInteractor implements ModelListener<List<TagsRulesVO>>{

    private PresenterListener<List<TagsRulesVO>> mListener;

    private Context mContext;

    public TagRulesInteractor(PresenterListener<List<TagsRulesVO>> listener, Context context) {
        mListener = listener;
        mContext = context;
    }

    /**
     * Get the collection of the existing tag rules
     */
    public void getTagRules() {
        // This object is the callback, so the result reaches the presenter through onSuccess or
        // onError below.
        MemCache.getInstance(mContext).getTagRules(this);
    }

    @Override
    public void onSuccess(List<TagsRulesVO> response) {
        mListener.onSuccess(response);
    }

    @Override
    public void onError(String message) {
        // The message is forwarded exactly as received.
        mListener.onError(message);
    }
}
