/*
 * Shows a three-page tutorial before device provisioning. The ViewPager's adapter inflates one
 * layout per position, and each page's next button moves to the following page. The last page's
 * button opens ProvisionLanding and closes this screen. A row of dots, sized from the same
 * PAGER_COUNT, follows the selected page. The title bar's back control behaves like the system
 * back.
 */
package com.renmeren.roseamp.remote.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renmeren.roseamp.remote.R;
import com.renmeren.roseamp.remote.common.Utils;
import com.renmeren.roseamp.remote.ui.view.CusTitleView;

public class TutorialActivity extends AppCompatActivity {

    private CusTitleView mCusTitle;
    private ViewPager mViewPager;
    private RelativeLayout mRlBack;
    private ViewPageAdapter mAdapter;
    private LinearLayout mllDot;
    private boolean mIsConnected;
    private final int PAGER_COUNT = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        mllDot = findViewById(R.id.ll_moving_dot);
        // The dot row gets one dot per page, so it matches the adapter's page count.
        Utils.Companion.setContentDot(this, mllDot, PAGER_COUNT);

        mCusTitle = findViewById(R.id.cus_title);
        mCusTitle.setTitle(getString(R.string.devices_register));

        mRlBack = findViewById(R.id.rl_back);
        mRlBack.setVisibility(View.VISIBLE);
        mRlBack.setOnClickListener(cancelButtonClickListener);

        mViewPager = findViewById(R.id.viewpager);
        mAdapter = new ViewPageAdapter(this);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        // A limit of 2 around the current page keeps all three pages alive, so their buttons stay
        // wired while swiping.
        mViewPager.setOffscreenPageLimit(2);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Highlights the dot for the newly selected page index.
                Utils.Companion.movingDot(mllDot, i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Moves on to provisioning and finishes, so back from there does not return to the tutorial.
     */
    private void startMain() {
        Log.d("devuser", "devuser false");
        Intent intent = new Intent(TutorialActivity.this, ProvisionLanding.class);
        startActivity(intent);
        finish();
    }

    public class ViewPageAdapter extends PagerAdapter {
        private LayoutInflater mInflater;

        public ViewPageAdapter(Context c) {
            super();
            mInflater = LayoutInflater.from(c);
        }

        @Override
        public int getCount() {
            return PAGER_COUNT;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated page view itself as its key, so a page matches
            // its key only when it is that same view.
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View v = null;
            // Positions 0 and 1 move the pager to the next page; position 2 leaves the tutorial
            // through startMain.
            if (position == 0) {
                v = mInflater.inflate(R.layout.tutorial_item_1, container, false);

                RelativeLayout rlNext = v.findViewById(R.id.rl_next);
                rlNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewPager.setCurrentItem(1);
                    }
                });
            } else if (position == 1) {
                v = mInflater.inflate(R.layout.tutorial_item_2, container, false);
                RelativeLayout rlNext = v.findViewById(R.id.rl_next);
                rlNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewPager.setCurrentItem(2);
                    }
                });
            } else if (position == 2) {
                v = mInflater.inflate(R.layout.tutorial_item_3, container, false);
                RelativeLayout rlNext = v.findViewById(R.id.rl_next);
                rlNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startMain();
                    }
                });
            }
            container.addView(v, 0);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added to the container.
            container.removeView((View) object);
        }
    }

    /**
     * The title bar's back control goes through onBackPressed, so it acts exactly like the system
     * back button.
     */
    private View.OnClickListener cancelButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };
}
