/*
 * Shows a long toast whose view is inflated from the cus_toast layout, with the message placed in
 * its tv_msg text view. mToast is set to this instance on the first show, so later calls reuse the
 * same toast and replace its view each time.
 */
package com.renmeren.roseamp.remote.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renmeren.roseamp.remote.R;

public class CustomToastView extends Toast {

    private Context mContext;
    private Toast mToast;

    public CustomToastView(Context context) {
        super(context);
        mContext = context;
    }

    public void showToast(String body) {
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View lVideoListItemLayout = inflater.inflate(R.layout.cus_toast, null);
        ((TextView)lVideoListItemLayout.findViewById(R.id.tv_msg)).setText(body);
        show(this, lVideoListItemLayout, Toast.LENGTH_LONG);
    }

    private void show(Toast toast, View v, int time) {
        if(mToast == null) {
            mToast = toast;
        }
        mToast.setDuration(time);
        mToast.setView(v);
        mToast.show();
    }

}
