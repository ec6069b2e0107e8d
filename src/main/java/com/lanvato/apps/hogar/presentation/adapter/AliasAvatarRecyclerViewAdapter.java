/*
 * Shows avatar keys as image buttons and keeps a bitmaps list parallel to avatars, one slot per
 * position. An empty slot is filled asynchronously from TresOllosManager, or from the
 * customization's default avatar on error. Tapping a button toggles selectedAvatar, reports it to
 * the listener and redraws every row so the border follows the selection. Choosing
 * "user_defined_avatar" also asks the listener for custom-avatar options, and
 * setSelectedCustomAvatar later puts the chosen image in the last slot.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.melrotra.apps.tresollos.sdk.manager.TresOllosGetAvatarCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.melrotra.apps.tresollos.sdk.utils.Utils;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.customization.CustomizationFactory;
import com.lanvato.apps.hogar.presentation.listener.AliasAvatarRecyclerViewListener;

import java.util.LinkedList;
import java.util.List;

public class AliasAvatarRecyclerViewAdapter extends RecyclerView.Adapter<AliasAvatarRecyclerViewAdapter.AliasAvatarViewHolder> {

    private final List<String> avatars;
    private final AliasAvatarRecyclerViewListener mListener;
    private String selectedAvatar;
    private Context mContext;
    /**
     * Index i holds the cached bitmap for avatars.get(i). A null entry means not loaded yet.
     */
    private final List<Bitmap> bitmaps = new LinkedList<>();

    public AliasAvatarRecyclerViewAdapter(List<String> avatarItems, String selectedItem, AliasAvatarRecyclerViewListener load, Context context) {
        avatars = avatarItems;
        mListener = load;
        mContext = context;
        selectedAvatar = selectedItem;
        initBitmapsList();
    }

    /**
     * Needs at least one avatar. With an empty list last is -1 and avatars.get(-1) throws. When
     * the last key is "user_defined_avatar", that slot is pre-filled with the camera drawable, so
     * it is never fetched.
     */
    private void initBitmapsList() {
        for (int i = 0; i < avatars.size(); i++){
            bitmaps.add(i, null);
        }
        int last = avatars.size() - 1;
        if (avatars.get(last).equals("user_defined_avatar")){
            int iconId = mContext.getResources().getIdentifier("ic_camera", "drawable", mContext.getPackageName());
            Bitmap bitmap = Utils.getBitmap(iconId, mContext);
            saveBitmap(bitmap, last);
        }
    }

    @Override
    public int getItemCount() {
        return avatars.size();
    }

    @Override
    public AliasAvatarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.alias_avatar_item, parent, false);
        return new AliasAvatarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AliasAvatarViewHolder holder, final int position) {
        final String avatar = avatars.get(position);

        Bitmap bitmap = bitmaps.get(position);

        // Each bind of a still-empty slot starts another fetch until a callback stores a bitmap
        // there.
        if (bitmap == null) {
            TresOllosManager.sharedInstance().getAvatar(mContext, avatar, new TresOllosGetAvatarCallback() {
                @Override
                public void onGetAvatarSuccess(String avatarKey, Bitmap bitmap) {
                    saveBitmap(bitmap, position);
                    // The callback can arrive after this holder was recycled for another position.
                    // The image is set only if the holder still shows this position, but the
                    // bitmap is cached either way.
                    if (holder.getAdapterPosition() == position) {
                        holder.btnAvatarIcon.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onGetAvatarError(String s, String avatarKey, TresOllosError tresOllosError) {
                    Bitmap bitmapDeafult = CustomizationFactory.getCustomization().getDefaultAvatar(mContext, avatarKey);
                    saveBitmap(bitmapDeafult, position);
                    if (holder.getAdapterPosition() == position) {
                        holder.btnAvatarIcon.setImageBitmap(bitmapDeafult);
                    }
                }
            });
        } else {
            holder.btnAvatarIcon.setImageBitmap(bitmap);
        }

        if (avatar.equals(selectedAvatar)){
            holder.btnAvatarIcon.setBackgroundResource(R.drawable.avatar_border);
        } else {
            holder.btnAvatarIcon.setBackground(null);
        }

        holder.btnAvatarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping the selected avatar clears the selection to "", and tapping any other
                // avatar selects it. Example: with "a2" selected, tapping "a2" gives "", then
                // tapping "a5" gives "a5".
                selectedAvatar = avatar.equals(selectedAvatar) ? "" : avatar;
                mListener.onSelectedAvatar(selectedAvatar);

                // A full refresh is needed because both the old and the new selected rows must
                // change their border.
                AliasAvatarRecyclerViewAdapter.this.notifyDataSetChanged();

                if(selectedAvatar.equals("user_defined_avatar")){
                    mListener.showCustomAvatarOptions();
                }


            }
        });
    }

    private void saveBitmap(Bitmap bitmap, int position) {
        bitmaps.set(position, bitmap);
    }

    static class AliasAvatarViewHolder extends RecyclerView.ViewHolder {

        ImageButton btnAvatarIcon;

        public AliasAvatarViewHolder(View view) {
            super(view);

            btnAvatarIcon = (ImageButton) view.findViewById(R.id.ib_avatar_icon);
        }

    }

    /**
     * Assumes the custom avatar occupies the last slot. With 5 avatars, index 4 is replaced and
     * only that row is redrawn.
     */
    public void setSelectedCustomAvatar(Bitmap customAvatar) {
        bitmaps.set(bitmaps.size() - 1, customAvatar);
        notifyItemChanged(bitmaps.size() - 1);
    }

}
