/*
 * Shows the filter choices in a RecyclerView, each row with an image from Constants.filterColors
 * and a name from Constants.filterNames. A tap anywhere on a row's container sends that row's
 * position to onPageSelected. setSelected marks one row by showing its line view.
 */
package com.fenvibex.picseffect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvibex.picseffect.R;
import com.fenvibex.picseffect.listener.PageListener;
import com.fenvibex.picseffect.utils.Constants;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
    /**
     * Starts at -1 so no row shows the line before the first setSelected call.
     */
    private int selectedPosition = -1;
    public Context context;
    private PageListener listener;

    public FilterAdapter(Context context, PageListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setSelected(int position) {
        selectedPosition = position;
        // notifyDataSetChanged rebinds all rows, which also clears the line on the old selection.
        notifyDataSetChanged();
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View mView = mInflater.inflate(R.layout.item_filter, parent, false);
        return new FilterViewHolder(mView, listener);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder mHolder, int position) {
        // Refreshed on each bind, since holders are reused for other rows while scrolling.
        mHolder.position = position;
        if(selectedPosition == position) mHolder.line.setVisibility(View.VISIBLE);
        else mHolder.line.setVisibility(View.GONE);

        // The count comes from filterNames, so filterColors needs at least as many entries or
        // binding a later row fails with an index error.
        mHolder.image.setImageResource(Constants.filterColors[position]);
        mHolder.name.setText(Constants.filterNames[position]);

    }

    @Override
    public int getItemCount() {
        return Constants.filterNames.length;
    }

    public static class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private PageListener listener;
        public RelativeLayout container;
        public ImageView image;
        public TextView name;
        public View line;
        public int position;

        public FilterViewHolder(View itemView, PageListener listener) {
            super(itemView);
            this.listener = listener;
            container = (RelativeLayout) itemView.findViewById(R.id.container);
            image = (ImageView) itemView.findViewById(R.id.gpuimage);
            line = itemView.findViewById(R.id.line);
            name = (TextView) itemView.findViewById(R.id.name);

            // Unlike the blur and custom rows, here the whole container takes the tap, not just
            // the image.
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onPageSelected(position);
        }
    }
}
