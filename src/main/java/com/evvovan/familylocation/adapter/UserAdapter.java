/*
 * One RecyclerView adapter serves three kinds of list, chosen by the type fixed at construction: 1
 * gives contact rows, 0 gives friend-request rows, and any other value gives blocked-user rows.
 * Each row binds the UserInformation at its position. Contact rows also read the UserLocation at
 * the same index and open a popup menu from their menu icon. Taps are reported only as positions,
 * through the iContact, iRequest and iBlock listeners. The host must register the matching
 * listener with its setter before rows of that kind can be tapped, because the click handlers call
 * it directly.
 */
package com.evvovan.familylocation.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evvovan.familylocation.R;
import com.evvovan.familylocation.model.UserInformation;
import com.evvovan.familylocation.model.UserLocation;

import java.util.Calendar;
import java.util.List;

public class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<UserInformation> userInformations;
    private List<UserLocation> userLocations;
    private Context context;
    /**
     * Every row in one adapter shares this view type; getItemViewType returns it for all
     * positions.
     */
    private int type;

    /**
     * This form leaves userLocations null, which suits request and block lists because only
     * bindContact reads locations.
     */
    public UserAdapter(Context context, int type, List<UserInformation> userInformations) {
        this.userInformations = userInformations;
        this.context = context;
        this.type = type;
    }
    /**
     * Only this constructor sets userLocations; bindContact reads it by position, so contact lists
     * must use this form with a list at least as long as userInformations.
     */
    public UserAdapter(Context context, int type, List<UserInformation> userInformations, List<UserLocation> userLocations) {
        this.userInformations = userInformations;
        this.userLocations = userLocations;
        this.context = context;
        this.type = type;
    }

    /**
     * The listener set here receives accept and ignore taps from request rows. Setting it again
     * replaces the previous one.
     */
    public void setiRequest(iRequest iAction) {
        this.iRequest = iAction;
    }
    private iRequest iRequest;

    public void setiBlock(iBlock iBlock) {
        this.iBlock = iBlock;
    }
    private iBlock iBlock;

    public void setiContact(iContact iContact) {
        this.iContact = iContact;
    }
    private iContact iContact;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType always equals the constructor's type, so one adapter only ever creates one
        // holder class.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.row_contact, parent, false);
            return new ContactViewHolder(view);
        } else {
            if (viewType == 0){
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.row_request, parent, false);
                return new RequestViewHolder(view);
            }else {
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.row_block, parent, false);
                return new BlockViewHolder(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class chooses the binder, which matches the type it was created for.
        if (holder instanceof ContactViewHolder) {
            bindContact(((ContactViewHolder) holder), position);
        } else {
            if (holder instanceof RequestViewHolder) {
                bindRequest(((RequestViewHolder) holder), position);
            } else {
                // Any holder that is neither a contact nor a request holder is a block holder,
                // because onCreateViewHolder creates only these three.
                bindBlock((BlockViewHolder) holder, position);
            }
        }
    }

    /**
     * The display name and avatar must be non-null. An empty name falls back to the default_name
     * string and an empty avatar falls back to default_image.
     */
    private void bindContact(ContactViewHolder holder, int position) {
        UserInformation userInformation = userInformations.get(position);
        UserLocation userLocation = userLocations.get(position);
        holder.tvUserName.setText(userInformation.getDisplay_name().length() > 0 ? userInformation.getDisplay_name() : context.getString(R.string.default_name));
        holder.tvAddress.setText(userLocation.getCurrentAddress());
        holder.tvLastOnline.setText(userLocation.getLastUpdate());
        // Each bind replaces the icon's listener, so a recycled row reports its current position.
        holder.imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A popup still open from any row is dismissed first, so the single popupWindow
                // field tracks the newest menu.
                if(popupWindow != null){
                    popupWindow.dismiss();
                }
                if(!isShowing){
                    showPopUpWindow(holder, position);
                }
            }
        });
        Glide.with(context)
                .load(userInformation.getAvatars().length() > 0 ? userInformation.getAvatars() : R.drawable.default_image)
                .into(holder.imgAvatar);
    }

    /**
     * This field is shared by all contact rows and is public, so the host can dismiss the open
     * menu.
     */
    public PopupWindow popupWindow;
    private boolean isShowing = false;

    /**
     * A fresh menu view is inflated on every call. Each of its three entries passes the bound
     * position to iContact and then closes the popup.
     */
    private void showPopUpWindow(ContactViewHolder holder, int position){
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popup = layoutInflater.inflate(R.layout.popup_window_contact, null);
        // With WRAP_CONTENT in both directions, the popup is sized to the menu layout.
        popupWindow = new PopupWindow(popup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Elevation exists only from Lollipop, API 21, on; older devices show the menu without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(10.0f);
        }
        LinearLayout linearDetail = popup.findViewById(R.id.linearDetail);
        LinearLayout linearRemove = popup.findViewById(R.id.linearRemove);
        LinearLayout linearBlock = popup.findViewById(R.id.linearBlock);
        LinearLayout linearContainer = popup.findViewById(R.id.linearContainer);

        linearDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iContact.onDetailClicked(position);
                popupWindow.dismiss();
            }
        });
        linearRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iContact.onRemoved(position);
                popupWindow.dismiss();
            }
        });
        linearBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iContact.onBlocked(position);
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(true);
        // NO_GRAVITY places the popup in absolute screen coordinates. It is shifted 595 px left of
        // the anchor's centre and sits below the anchor at 1.25 times its height. Each call to
        // locateView measures again, and a null result would throw here.
        popupWindow.showAtLocation(holder.imgMenu, Gravity.NO_GRAVITY, locateView(holder.imgMenu).left - 595, locateView(holder.imgMenu).bottom);

    }

    /**
     * Builds a rectangle from the view's position on screen. left is the view's horizontal centre,
     * right is left plus the width, top is its screen y, and bottom is top plus 1.25 times its
     * height. Example: a 48x48 view at screen (100, 400) gives left 124, right 172, top 400 and
     * bottom 460. The method returns null for a null view or when getLocationOnScreen throws
     * NullPointerException.
     */
    public static Rect locateView(View v)
    {
        int[] loc_int = new int[2];
        if (v == null) return null;
        try
        {
            v.getLocationOnScreen(loc_int);
        } catch (NullPointerException npe)
        {
            return null;
        }
        Rect location = new Rect();
        location.left = loc_int[0] + v.getWidth()/2;
        location.top = loc_int[1];
        location.right = location.left + v.getWidth();
        // The int cast truncates. A height of 50 gives 62.5, so bottom is top plus 62.
        location.bottom = (int) (location.top + v.getHeight() * 1.25);
        return location;
    }

    /**
     * Binds a request row: the name with its fallback, the age from the birthday or default_age,
     * the avatar, and accept and ignore buttons that report this position to iRequest.
     */
    private  void bindRequest(RequestViewHolder holder, int position){
        UserInformation userInformation = userInformations.get(position);
        holder.tvUserName.setText(userInformation.getDisplay_name().length() > 0 ? userInformation.getDisplay_name() : context.getString(R.string.default_name));
        if (userInformation.getBirthday().length() > 0){
            // Expects day/month/year text. Fields [0], [1] and [2] are parsed as day, month and
            // year, and other formats throw.
            String[] dateUserInfor = userInformation.getBirthday().split("/");

            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0 for January, which is why the comparisons below add 1
            // before matching the parsed month.
            int currentMonth = calendar.get(Calendar.MONTH);
            int currentDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

            // The birthday is passed once its month and day are. Example: on 15 June 2024 a
            // birthday of 15/06/2000 shows 24, while 16/06/2000 shows 23.
            int month = Integer.parseInt(dateUserInfor[1]);
            if((currentMonth + 1) > month || (currentMonth + 1 == month && currentDayOfMonth >= Integer.parseInt(dateUserInfor[0]))){
                holder.tvAge.setText(context.getString(R.string.age) + ": " + (currentYear - Integer.parseInt(dateUserInfor[2])));
            }else {
                holder.tvAge.setText(context.getString(R.string.age) + ": " + (currentYear - Integer.parseInt(dateUserInfor[2]) - 1));
            }
        }else {
            holder.tvAge.setText(context.getString(R.string.age) + ": "  + context.getString(R.string.default_age));
        }

        // Glide is given either the avatar string or the default drawable's resource id.
        Glide.with(context)
                .load(userInformation.getAvatars().length() > 0 ? userInformation.getAvatars() : R.drawable.default_image)
                .into(holder.imgAvatar);
        // Both button listeners are replaced on every bind, so the reported position follows the
        // row's current data.
        holder.imgAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iRequest.onAccepted(position);
            }
        });
        holder.imgIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iRequest.onIgnored(position);
            }
        });
    }

    /**
     * Binds a blocked-user row with the same name, age and avatar handling as request rows, plus
     * an unblock control reporting to iBlock.
     */
    private  void bindBlock(BlockViewHolder holder, int position){
        UserInformation userInformation = userInformations.get(position);
        holder.tvUserName.setText(userInformation.getDisplay_name().length() > 0 ? userInformation.getDisplay_name() : context.getString(R.string.default_name));
        // Same birthday parsing and age rule as bindRequest.
        if (userInformation.getBirthday().length() > 0){
            String[] dateUserInfor = userInformation.getBirthday().split("/");

            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            int currentMonth = calendar.get(Calendar.MONTH);
            int currentDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

            int month = Integer.parseInt(dateUserInfor[1]);
            if((currentMonth + 1) > month || (currentMonth + 1 == month && currentDayOfMonth >= Integer.parseInt(dateUserInfor[0]))){
                holder.tvAge.setText(context.getString(R.string.age) + ": " + (currentYear - Integer.parseInt(dateUserInfor[2])));
            }else {
                holder.tvAge.setText(context.getString(R.string.age) + ": " + (currentYear - Integer.parseInt(dateUserInfor[2]) - 1));
            }
        }else {
            holder.tvAge.setText(context.getString(R.string.age) + ": " + context.getString(R.string.default_age));
        }

        Glide.with(context)
                .load(userInformation.getAvatars().length() > 0 ? userInformation.getAvatars() : R.drawable.default_image)
                .into(holder.imgAvatar);

        // iBlock must be registered through setiBlock before this control can be tapped.
        holder.tvUnblock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iBlock.onUnblocked(position);
            }
        });
    }

    /**
     * The row count comes from userInformations alone, so an empty list shows no rows.
     */
    @Override
    public int getItemCount() {
        return userInformations.size();
    }

    @Override
    public int getItemViewType(int position) {
        return type;
    }

    /**
     * Looks up the contact row's views once when the row is created, so binding only fills them
     * in.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {
        private TextView tvUserName;
        private TextView tvAddress;
        private TextView tvLastOnline;
        private ImageView imgAvatar;
        private ImageView imgMenu;

        public ContactViewHolder(View itemView) {
            super(itemView);
            imgAvatar = itemView.findViewById(R.id.imgAvatar);
            imgMenu = itemView.findViewById(R.id.imgMenu);
            tvUserName = itemView.findViewById(R.id.tvUserName);
            tvAddress = itemView.findViewById(R.id.tvAddress);
            tvLastOnline = itemView.findViewById(R.id.tvLastOnline);
        }
    }

    /**
     * Holds a request row's views, including the accept and ignore buttons that bindRequest wires
     * up.
     */
    public class RequestViewHolder extends RecyclerView.ViewHolder {
        private TextView tvUserName;
        private TextView tvAge;
        private ImageView imgAvatar;
        private ImageView imgAccept;
        private ImageView imgIgnore;

        public RequestViewHolder(View itemView) {
            super(itemView);
            imgAvatar = itemView.findViewById(R.id.imgAvatar);
            imgAccept = itemView.findViewById(R.id.imgAccept);
            imgIgnore = itemView.findViewById(R.id.imgIgnore);
            tvUserName = itemView.findViewById(R.id.tvUserName);
            tvAge = itemView.findViewById(R.id.tvAge);
        }
    }

    /**
     * Holds a blocked row's views, including the unblock text that bindBlock wires up.
     */
    public class BlockViewHolder extends RecyclerView.ViewHolder {
        private TextView tvUserName;
        private TextView tvAge;
        private ImageView imgAvatar;
        private TextView tvUnblock;

        public BlockViewHolder(View itemView) {
            super(itemView);
            imgAvatar = itemView.findViewById(R.id.imgAvatar);
            tvUserName = itemView.findViewById(R.id.tvUserName);
            tvAge = itemView.findViewById(R.id.tvAge);
            tvUnblock = itemView.findViewById(R.id.tvUnblock);
        }
    }

    /**
     * Positions passed here are indexes into userInformations as they stood when the row was
     * bound.
     */
    public interface iRequest{
        void onAccepted(int position);
        void onIgnored(int position);
    }

    public interface iBlock{
        void onUnblocked(int position);
    }

    /**
     * Each callback receives the position captured when the popup was opened for that contact row.
     */
    public interface iContact{
        void onDetailClicked(int position);
        void onBlocked(int position);
        void onRemoved(int position);
    }
}
