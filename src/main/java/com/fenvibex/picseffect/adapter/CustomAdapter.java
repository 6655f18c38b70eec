/*
 * Lists the adjustment options in a RecyclerView, each row showing an icon from
 * Constants.adjustIcons and a name from Constants.adjustNames. Tapping a row's icon calls
 * onPageChanged with that row's position. setSelected shows the line view on one row and rebinds
 * the list.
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

public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.CustomViewHolder> {
    /**
     * -1 means no row is selected, since positions start at 0.
     */
    private int selectedPosition = -1;
    public Context context;
    private PageListener listener;

    public CustomAdapter(Context context, PageListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setSelected(int position) {
        selectedPosition = position;
        // A full rebind hides the line on the previously selected row as well as showing it on the
        // new one.
        notifyDataSetChanged();
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View mView = mInflater.inflate(R.layout.item_custom, parent, false);
        return new CustomViewHolder(mView, listener);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder mHolder, int position) {
        // Updated on every bind because a recycled holder may now stand for a different row.
        mHolder.position = position;
        if (selectedPosition == position) mHolder.line.setVisibility(View.VISIBLE);
        else mHolder.line.setVisibility(View.GONE);

        // Both arrays are indexed by adapter position, and the count comes from adjustNames, so
        // adjustIcons must be at least that long.
        mHolder.image.setImageResource(Constants.adjustIcons[position]);
        mHolder.name.setText(Constants.adjustNames[position]);
    }

    @Override
    public int getItemCount() {
        return Constants.adjustNames.length;
    }

    public static class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private PageListener listener;
        public RelativeLayout container;
        public ImageView image;
        public TextView name;
        public View line;
        public int position;

        public CustomViewHolder(View itemView, PageListener listener) {
            super(itemView);
            this.listener = listener;
            container = (RelativeLayout) itemView.findViewById(R.id.container);
            image = (ImageView) itemView.findViewById(R.id.gpuimage);
            line = itemView.findViewById(R.id.line);
            name = (TextView) itemView.findViewById(R.id.name);

            // The name text and the rest of the row ignore taps; only the icon reacts.
            image.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onPageChanged(position);
        }
    }
}
