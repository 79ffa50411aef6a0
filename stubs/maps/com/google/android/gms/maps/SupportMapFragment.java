// Stand-in for Google Maps' SupportMapFragment, which is not served here (maps for the
// support library is not available). Our own code, written from the app's calls: it is
// inflated from a layout <fragment android:name=...>, draws nothing (an empty FrameLayout)
// and hands out one GoogleMap that keeps what the app puts on it.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    // This map has nothing to load, so it is ready at once: the callback gets it right away.
    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(map);
    }
}
