/*
 * Builds a horizontal RecyclerView of FilterAdapter's items as the fragment's view and registers
 * the fragment as the adapter's PageListener. A tap reaches onPageSelected, which underlines that
 * item and asks MainActivity.applyEffect for the effect at the same position, so the list's order
 * and the activity's effect order must agree.
 */
package com.fenvibex.picseffect.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvibex.picseffect.activity.MainActivity;
import com.fenvibex.picseffect.adapter.FilterAdapter;
import com.fenvibex.picseffect.listener.PageListener;

/**
 * The editor's page that lists FilterAdapter's items; a tapped item is underlined and handed to
 * MainActivity.applyEffect.
 */
public class FilterFragment extends Fragment implements PageListener {
    private FilterAdapter adapter;

    public static FilterFragment newInstance() {
        return new FilterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created here rather than earlier, so the listener methods need onCreateView to have run.
        adapter = new FilterAdapter(getContext(), this);
        RecyclerView list = new RecyclerView(getContext());
        // false keeps the items running left to right.
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onPageSelected(int position) {
        adapter.setSelected(position);
        ((MainActivity) getActivity()).applyEffect(position);
    }

    // FilterAdapter reports taps through onPageSelected alone; the other events select the same way.
    @Override
    public void onPageChanged(int position) {
        onPageSelected(position);
    }

    @Override
    public void onPageReset(int position) {
        onPageSelected(position);
    }
}
