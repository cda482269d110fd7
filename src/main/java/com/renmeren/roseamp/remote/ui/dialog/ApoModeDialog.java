/*
 * Dialog for auto power off with two rows: Off at position 0 and On at position 1. Each row's
 * position also serves as its view type and as the value stored in mSelectMode when the row is
 * tapped. The On row's down and up buttons move mApoTime between 1 and mMaxApoTime, and
 * getApoTimeText turns that step into the shown text. Confirm passes the listener 0 for Off or the
 * current mApoTime for On, then dismisses the dialog. setPowerModeClickListener must be called
 * before Confirm can be pressed.
 */
package com.renmeren.roseamp.remote.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmeren.roseamp.remote.R;
import com.renmeren.roseamp.remote.common.Define;
import com.renmeren.roseamp.remote.common.SharedPrefManager;

/**
 * Auto power off: an Off row and an On row whose period steps down and up.
 * RA180: 1-24 hours. RA280: 1-5 as tens of minutes, then 6-29 as 1-24 hours.
 */
public class ApoModeDialog extends Dialog implements View.OnClickListener {

    public interface ApoModeClickListener {
        void onItemClick(int period);
    }
    private ApoModeClickListener apoModeClickListener;
    private final int OFF_TYPE = 0;
    private final int ON_TYPE = 1;
    private Context mContext;
    private RecyclerView mRv;
    private int mSelectMode, mApoTime, mMaxApoTime;

    public ApoModeDialog(@NonNull Context context, int powerOff, int apoTime) {
        super(context);

        mContext = context;
        mSelectMode = powerOff;
        mApoTime = apoTime;
        // The model is read once, here. RA280 allows 29 steps (5 ten-minute steps plus 24 hour
        // steps); any other saved model allows 24.
        mMaxApoTime = Define.MODEL_RA280.equals(SharedPrefManager.getRoseAmpModel(context)) ? 29 : 24;
    }

    public void setPowerModeClickListener(ApoModeClickListener pListener) {
        apoModeClickListener = pListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    public void init() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_list_type);

        ((TextView) findViewById(R.id.tv_head_title)).setText(mContext.getString(R.string.apo_mode_title));

        mRv = findViewById(R.id.rv_list);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);

        mRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRv.setHasFixedSize(true);

        mRv.setAdapter(new Adapter());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Because 0 stands for Off, the On row's buttons never step the period below 1.
                apoModeClickListener.onItemClick(mSelectMode == OFF_TYPE ? 0 : mApoTime);
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    private String getApoTimeText() {
        // On RA280, step 3 shows apo_min_content with 30 (minutes), step 6 shows apo_time_content
        // with 1 and step 29 shows 24. On other models step 5 shows 5 as it is.
        if (mMaxApoTime == 29 && mApoTime < 6) {
            return String.format(mContext.getString(R.string.apo_min_content), mApoTime * 10);
        }
        return String.format(mContext.getString(R.string.apo_time_content), mMaxApoTime == 29 ? mApoTime - 5 : mApoTime);
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Since the view type equals the position, only row 1 gets the boost layout with the
            // step buttons and the tv_db_title text.
            if (viewType == ON_TYPE) {
                return new ApoOnViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_boost_radio_type_item, parent, false));
            }
            return new ApoOffViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_radio_type_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView tvTitle = holder.itemView.findViewById(R.id.tv_content);
            tvTitle.setText(position == OFF_TYPE ? R.string.off : R.string.on);
            // The selection icon is lit on the row whose position equals mSelectMode.
            holder.itemView.findViewById(R.id.iv_select).setSelected(mSelectMode == position);
            if (holder instanceof ApoOnViewHolder) {
                ((TextView) holder.itemView.findViewById(R.id.tv_db_title)).setText(getApoTimeText());
            }
        }

        @Override
        public int getItemCount() {
            // The list always has exactly two rows, matching the two view types.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class ApoOffViewHolder extends RecyclerView.ViewHolder {

            public ApoOffViewHolder(View itemView) {
                super(itemView);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tapped row becomes the selection. The whole list is redrawn so the
                        // icon on the other row is cleared as well.
                        mSelectMode = getAdapterPosition();
                        notifyDataSetChanged();
                    }
                });
            }
        }

        /**
         * ApoOnViewHolder extends the Off holder, so it inherits the tap that selects the row and
         * adds the step buttons.
         */
        public class ApoOnViewHolder extends ApoOffViewHolder {

            public ApoOnViewHolder(View itemView) {
                super(itemView);

                itemView.findViewById(R.id.iv_db_down).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // At step 1 the down button does nothing.
                        if (mApoTime > 1) {
                            mApoTime--;
                            // Only this row is rebound, which refreshes its period text.
                            notifyItemChanged(getAdapterPosition());
                        }
                    }
                });

                itemView.findViewById(R.id.iv_db_up).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // At mMaxApoTime (24, or 29 on RA280) the up button does nothing.
                        if (mApoTime < mMaxApoTime) {
                            mApoTime++;
                            notifyItemChanged(getAdapterPosition());
                        }
                    }
                });
            }
        }
    }
}
