/*
 * Pairs a message text with a long date, and turns a list of hub events into such pairs.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import com.lanvato.apps.hogar.domain.model.HubEventVO;

import java.util.ArrayList;
import java.util.List;

public class MessageModel {
    protected String message;
    protected long date;

    public MessageModel(String message, long date) {
        this.message = message;
        this.date = date;
    }

    public String getMessage() {
        return message;
    }

    public long getDate() {
        return date;
    }

    /**
     * Copies the message and date from each event, keeping their order. A null list gives an empty
     * list, not null.
     */
    public static List<MessageModel> fromVO(List<HubEventVO> voList) {
        List<MessageModel> messageModelList = new ArrayList<>();
        if (voList != null) {
            for (HubEventVO vo : voList) {
                messageModelList.add(new MessageModel(vo.getMessage(), vo.getDate()));
            }
        }
        return messageModelList;
    }
}
