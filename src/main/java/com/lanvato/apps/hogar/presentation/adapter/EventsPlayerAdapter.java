/*
 * Supplies a pager with one PlayerRecordFragment per recording; getItem creates each fragment when
 * the pager asks for it and gives it the shared player listener. Each fragment created is also
 * stored in listItems at its position, so callers can reach the live fragments through
 * getListItems.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lanvato.apps.hogar.presentation.view.PlayerRecordFragment;
import com.lanvato.apps.hogar.presentation.viewmodel.RecordModel;

import java.util.List;

public class EventsPlayerAdapter extends FragmentStatePagerAdapter {

    List<RecordModel.RecordData> items;
    PlayerRecordFragment.PlayerListener playerListener;
    PlayerRecordFragment[] listItems;

    public EventsPlayerAdapter(List<RecordModel.RecordData> items, FragmentManager fm, PlayerRecordFragment.PlayerListener playerListener) {
        super(fm);
        this.items = items;
        this.playerListener = playerListener;
        // The array is sized once from the list here, so positions must stay below the size the
        // list had at construction.
        listItems = new PlayerRecordFragment[items.size()];
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        PlayerRecordFragment playerRecordFragment = PlayerRecordFragment.newInstance(items.get(position));
        playerRecordFragment.setListenerPlayer(playerListener);
        // A rebuilt page overwrites the previous fragment at that slot, so the array holds the
        // most recent fragment for each position.
        listItems[position] = playerRecordFragment;
        return playerRecordFragment;
    }

    public PlayerRecordFragment[] getListItems() {
        return listItems;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and rebuild every page when the data set
        // changes. That calls getItem again and replaces the entries in listItems.
        return POSITION_NONE;
    }
}
