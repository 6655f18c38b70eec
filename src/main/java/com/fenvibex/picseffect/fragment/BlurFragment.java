/*
 * Puts BlurAdapter's items in a horizontal RecyclerView returned as the fragment's view, with the
 * fragment as the adapter's PageListener. A tap arrives through onPageReset, which underlines the
 * item and passes its position to MainActivity.loadImage. The adapter is set only in onCreateView,
 * so these calls rely on the view existing.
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
import com.fenvibex.picseffect.adapter.BlurAdapter;
import com.fenvibex.picseffect.listener.PageListener;

/**
 * The editor's page that lists BlurAdapter's items; a tapped item is underlined and handed to
 * MainActivity.loadImage.
 */
public class BlurFragment extends Fragment implements PageListener {
    private BlurAdapter adapter;

    public static BlurFragment newInstance() {
        return new BlurFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter reports taps to this fragment.
        adapter = new BlurAdapter(getContext(), this);
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onPageReset(int position) {
        // Underlining comes before loadImage; the cast fails unless MainActivity hosts the
        // fragment.
        adapter.setSelected(position);
        ((MainActivity) getActivity()).loadImage(position);
    }

    // BlurAdapter reports taps through onPageReset alone; the other events select the same way.
    @Override
    public void onPageSelected(int position) {
        onPageReset(position);
    }

    @Override
    public void onPageChanged(int position) {
        onPageReset(position);
    }
}
