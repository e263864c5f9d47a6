/*
 * Supplies the slider with four fixed pages, each showing one drawable chosen by its position.
 * Every page has a skip control that opens MainActivity with the uid given at construction and
 * then finishes the current screen, so the context passed in must be an Activity. The adapter
 * keeps the context and uid for its whole life and reads them only when skip is tapped.
 */
package com.evvovan.familylocation.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvovan.familylocation.MainActivity;
import com.evvovan.familylocation.R;
import com.smarteist.autoimageslider.SliderViewAdapter;

public class SliderAdapterExample extends SliderViewAdapter<SliderAdapterExample.SliderAdapterVH> {

    private Context context;
    private String uid;

    public SliderAdapterExample(Context context, String uid){
        this.context = context;
        this.uid = uid;
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {

        // The view is inflated with no parent, so layout_ attributes on the item's root are not
        // resolved against a container.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, null);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {

        // Positions 0 to 3 each get one drawable. Another position would leave a recycled page's
        // old background in place, but getCount keeps positions inside 0 to 3.
        switch (position) {
            case 0:
                viewHolder.imageViewBackground.setBackgroundResource(R.drawable.retro_one);
                break;
            case 1:
                viewHolder.imageViewBackground.setBackgroundResource(R.drawable.retro_two);
                break;
            case 2:
                viewHolder.imageViewBackground.setBackgroundResource(R.drawable.retro_three);
                break;
            case 3:
                viewHolder.imageViewBackground.setBackgroundResource(R.drawable.retro_four);
                break;
        }
    }

    @Override
    public int getCount() {
        // This count must match the cases handled in onBindViewHolder.
        return 4;
    }

    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        View itemView;
        ImageView imageViewBackground;
        TextView skip;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
            skip = itemView.findViewById(R.id.skip);
            // The listener is set once, when the holder is created. Because the holder is an inner
            // class, it reads the adapter's context and uid when tapped, so every page opens the
            // same screen with the same id.
            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast below to finish the screen needs an Activity context, which
                    // RetroActivity supplies.
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("id", uid);
                    context.startActivity(intent);
                    ((Activity)context).finish();
                }
            });
            this.itemView = itemView;
        }

    }

}
