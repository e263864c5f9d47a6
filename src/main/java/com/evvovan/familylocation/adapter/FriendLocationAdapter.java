package com.evvovan.familylocation.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evvovan.familylocation.R;
import com.evvovan.familylocation.model.MapFriend;

import java.util.List;

/**
 * Row adapter for friends on the map. The list is held by reference, so callers must call the
 * notify methods after changing it.
 */
public class FriendLocationAdapter extends RecyclerView.Adapter<FriendLocationAdapter.ViewHolder> {

    private List<MapFriend> arrInfor;
    private Context context;
    OnClickListener mItemClick;

    public FriendLocationAdapter(Context context, List<MapFriend> arrList, OnClickListener mItemClick) {
        this.context = context;
        this.arrInfor = arrList;
        this.mItemClick = mItemClick;
    }

    @Override
    public FriendLocationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_friend_location, parent, false);
        ViewHolder mHolder = new ViewHolder(view, mItemClick);
        return mHolder;
    }

    @Override
    public void onBindViewHolder(FriendLocationAdapter.ViewHolder holder, int position) {
        MapFriend mapFriend = arrInfor.get(position);

        // Only unread rows set red and no branch resets the colour, so a recycled holder can keep
        // red text on a read row.
        if(mapFriend.getIsRead() == 0){
            holder.txtTime.setTextColor(Color.RED);
        }

        holder.txtDisplayName.setText(mapFriend.getDisplay_name());

        // The bitmap is loaded with a fixed 200x200 target instead of into the view, so a late
        // load for an earlier position can land on a recycled holder.
        Glide.with(context)
                .asBitmap()
                .load(mapFriend.getAvatars())
                .apply(new RequestOptions().circleCrop())
                .into(new SimpleTarget<Bitmap>(200, 200) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        holder.imgAvartar.setImageBitmap(resource);
                    }
                });

        holder.txtTime.setText(mapFriend.getTime());
    }

    @Override
    public int getItemCount() {
        return arrInfor.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imgAvartar;
        private TextView txtDisplayName;
        private TextView txtTime;
        OnClickListener mItemClick;

        public ViewHolder(View itemView, OnClickListener mItemClick) {
            super(itemView);
            imgAvartar = itemView.findViewById(R.id.imgAvatar);
            txtDisplayName = itemView.findViewById(R.id.display_name);
            txtTime = itemView.findViewById(R.id.sdt);
            this.mItemClick = mItemClick;

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition() returns NO_POSITION (-1) while the row is being removed or
            // rebound, and get(-1) then throws.
            MapFriend mapFriend = getItem(getAdapterPosition());

            mItemClick.onClick(mapFriend.getuID());
        }
    }

    private MapFriend getItem(int position) {
        return arrInfor.get(position);
    }

    public interface OnClickListener {
        void onClick(String uID);
    }
}
