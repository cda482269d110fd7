/*
 * A title bar view that inflates its own layout and fills three text fields: the app title, a
 * formatted software version and the build date shown in parentheses. Each of the four
 * constructors passes to the superclass and then calls init, so the view is filled whether it is
 * built from XML or from code. setTitle can later replace the default title.
 */
package com.renmeren.roseamp.remote.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmeren.roseamp.remote.R;
import com.renmeren.roseamp.remote.common.Utils;

public class CusTitleView extends RelativeLayout {
    private Context mContext;

    private TextView mTvTitle, mTvVersion, mTvBuildDate;

    public CusTitleView(Context context) {
        super(context);
        init(context);
    }
    public CusTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public CusTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    public CusTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context pContext) {

        mContext = pContext;
        // Passing this with attachToRoot true makes the inflated views children of this layout,
        // which is why the findViewById calls below can locate them.
        LayoutInflater.from(pContext).inflate(R.layout.cus_activity_title, this, true);

        mTvTitle = findViewById(R.id.tv_title);
        mTvVersion = findViewById(R.id.tv_version);
        mTvBuildDate = findViewById(R.id.tv_build_date);
        mTvTitle.setText(R.string.amp_title);
        // The version string resource is used as a format pattern, with the version info as its
        // single argument.
        mTvVersion.setText(String.format(mContext.getString(R.string.sw_version), Utils.Companion.getVersionInfo(mContext)));
        mTvBuildDate.setText("( " + Utils.Companion.getBuildUpdateDate(mContext) + " )");
    }


    /**
     * Overwrites the default title set in init; the view is already filled by then because every
     * constructor calls init.
     */
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }
}
