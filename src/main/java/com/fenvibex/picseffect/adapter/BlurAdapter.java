/*
 * Supplies the blur choices to a RecyclerView: each row shows an image from Constants.blurMasks,
 * and a tap on the image reports that row's position through the listener's onPageReset.
 * setSelected marks one row by showing its line view and redraws the list.
 */
package com.fenvibex.picseffect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvibex.picseffect.R;
import com.fenvibex.picseffect.listener.PageListener;
import com.fenvibex.picseffect.utils.Constants;

public class BlurAdapter extends RecyclerView.Adapter<BlurAdapter.BlurViewHolder> {
    /**
     * -1 matches no position, so no row shows the line until setSelected is called.
     */
    private int selectedPosition =-1;
    public Context context;
    private PageListener listener;

    public BlurAdapter(Context context, PageListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setSelected(int position) {
        selectedPosition = position;
        // Rebinds every visible row so the old selection's line is hidden and the new one is
        // shown.
        notifyDataSetChanged();
    }

    @Override
    public BlurViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View mView = mInflater.inflate(R.layout.item_blur, parent, false);
        return new BlurViewHolder(mView, listener);
    }

    @Override
    public void onBindViewHolder(BlurViewHolder mHolder, int position) {
        // Holders are recycled, so the position used for clicks is refreshed on each bind.
        mHolder.position = position;
        if(selectedPosition == position) mHolder.line.setVisibility(View.VISIBLE);
        else mHolder.line.setVisibility(View.GONE);

        // The row count comes from blurNames but the images come from blurMasks, so blurMasks
        // needs at least as many entries.
        mHolder.image.setImageResource(Constants.blurMasks[position]);

    }

    @Override
    public int getItemCount() {
        return Constants.blurNames.length;
    }

    public static class BlurViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private PageListener listener;
        public RelativeLayout container;
        public ImageView image;
        public View line;
        public int position;

        public BlurViewHolder(View itemView, PageListener listener) {
            super(itemView);
            this.listener = listener;
            container = (RelativeLayout) itemView.findViewById(R.id.container);
            image = (ImageView) itemView.findViewById(R.id.gpuimage);
            line = itemView.findViewById(R.id.line);

            // Only the image listens for taps, not the whole row.
            image.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onPageReset(position);
        }
    }
}
