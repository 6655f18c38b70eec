/*
 * Shows CustomAdapter's items in a horizontal RecyclerView that is the fragment's whole view, and
 * acts as the adapter's PageListener. A tap comes back through onPageChanged, which underlines the
 * item with setSelected and then passes the same position to the host. The adapter exists only
 * after onCreateView, so listener calls need the view to have been made first.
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
import com.fenvibex.picseffect.adapter.CustomAdapter;
import com.fenvibex.picseffect.listener.PageListener;

/**
 * The editor's page that lists CustomAdapter's items; a tapped item is underlined and handed to
 * MainActivity.selectAdjustment.
 */
public class AdjustFragment extends Fragment implements PageListener {
    private CustomAdapter adapter;

    public static AdjustFragment newInstance() {
        return new AdjustFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing this makes the fragment the adapter's listener, so taps come back here.
        adapter = new CustomAdapter(getContext(), this);
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onPageChanged(int position) {
        // Underlining comes first; the cast needs MainActivity as the host.
        adapter.setSelected(position);
        ((MainActivity) getActivity()).selectAdjustment(position);
    }

    // CustomAdapter reports taps through onPageChanged alone; the other events select the same way.
    @Override
    public void onPageSelected(int position) {
        onPageChanged(position);
    }

    @Override
    public void onPageReset(int position) {
        onPageChanged(position);
    }
}
