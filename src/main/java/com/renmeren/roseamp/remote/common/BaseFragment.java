/*
 * Base for fragments that supply a layout id and set themselves up in init(). onAttach stores the
 * Context in mContext; later, onCreateView inflates the layout into mView without attaching it to
 * container and then calls init(). This order means init() can use both fields and can find views
 * through mView.
 */
package com.renmeren.roseamp.remote.common;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Fragment that inflates getInflateResourceId() into mView and then calls init().
 */
public abstract class BaseFragment extends Fragment {

    public View mView;
    public Context mContext;

    protected abstract void init();

    protected abstract int getInflateResourceId();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflate happens before init() so that init() can look up views in mView. The false
        // argument leaves attaching the view to the fragment system.
        mView = inflater.inflate(getInflateResourceId(), container, false);
        init();
        return mView;
    }
}
