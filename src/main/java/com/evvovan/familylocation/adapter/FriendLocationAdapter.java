package com.evvovan.familylocation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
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
        return new ViewHolder(view, mItemClick);
    }

    @Override
    public void onBindViewHolder(FriendLocationAdapter.ViewHolder holder, int position) {
        MapFriend mapFriend = arrInfor.get(position);

        // Unread rows are red; a read row gets the layout's grey back, as its holder may have
        // shown an unread one.
        if(mapFriend.getIsRead() == 0){
            holder.txtTime.setTextColor(Color.RED);
        } else {
            holder.txtTime.setTextColor(context.getResources().getColor(R.color.grey));
        }

        holder.txtDisplayName.setText(mapFriend.getDisplay_name());

        // The 200x200 bitmap is loaded into the view, so a recycled holder's earlier load is
        // cancelled and cannot land on it late; the default image shows until it loads, or if it
        // can't.
        Glide.with(context)
                .asBitmap()
                .load(mapFriend.getAvatars())
                .apply(new RequestOptions().circleCrop().override(200, 200).placeholder(R.drawable.default_image))
                .into(holder.imgAvatar);

        holder.txtTime.setText(mapFriend.getTime());
    }

    @Override
    public int getItemCount() {
        return arrInfor.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imgAvatar;
        private TextView txtDisplayName;
        private TextView txtTime;
        OnClickListener mItemClick;

        public ViewHolder(View itemView, OnClickListener mItemClick) {
            super(itemView);
            imgAvatar = itemView.findViewById(R.id.imgAvatar);
            txtDisplayName = itemView.findViewById(R.id.display_name);
            txtTime = itemView.findViewById(R.id.sdt);
            this.mItemClick = mItemClick;

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition() returns NO_POSITION (-1) while the row is being removed or
            // rebound; such a tap is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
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
