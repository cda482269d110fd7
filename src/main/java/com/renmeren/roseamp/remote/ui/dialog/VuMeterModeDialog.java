/*
 * Shows a dialog listing the entries of the vumeter_mode string array as radio rows, so the user
 * can pick one mode and, on the third row, set a boost value. Two dialog fields are shared state:
 * row taps and the dB arrows write mSelectMode and mBoostDb, and every bind reads them to draw the
 * check mark and the number. Confirm passes both values to the registered listener and then
 * dismisses, while cancel only dismisses. The listener is invoked without a null check, so set it
 * before the user can confirm with a mode chosen.
 */
package com.renmeren.roseamp.remote.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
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

import java.util.ArrayList;

public class VuMeterModeDialog extends Dialog implements View.OnClickListener {

    /**
     * The mode is the chosen row's adapter position; the boost value is passed along whether or
     * not the boost row was the one chosen.
     */
    public interface VuMeterModeClickListener {
        void onItemClick(int mode, int db);
    }
    private VuMeterModeClickListener vuMeterModeClickListener;
    /**
     * View-type codes from getItemViewType; only position 2 maps to BOOST_TYPE.
     */
    private final int NORMAL_TYPE = 0;
    private final int BOOST_TYPE = 1;
    private Context mContext;
    private RecyclerView mRv;
    /**
     * mSelectMode holds a row position, with -1 meaning no row; the arrows keep mBoostDb within 0
     * to 50, but the constructor stores whatever it is given.
     */
    private int mSelectMode, mBoostDb;

    /**
     * A starting mode of -1 leaves every row unmarked and makes confirm skip the callback until a
     * row is tapped.
     */
    public VuMeterModeDialog(@NonNull Context context, int mode, int pBoostDb) {
        super(context);

        mContext = context;
        mSelectMode = mode;
        mBoostDb = pBoostDb;
    }

    public void setVuMeterModeClickListener(VuMeterModeClickListener pListener) {
        vuMeterModeClickListener = pListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    public void init() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A window feature has to be requested before content is set, so this stays ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_list_type);

        ((TextView) findViewById(R.id.tv_head_title)).setText(mContext.getString(R.string.vu_meter_mode_title));

        mRv = findViewById(R.id.rv_list);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);

        mRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRv.setHasFixedSize(true);

        // The adapter reads the whole string array once, at construction.
        Adapter adapter = new Adapter();
        mRv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Dismissing always happens, but the callback runs only when some row is selected.
                if(mSelectMode != -1) {
                    vuMeterModeClickListener.onItemClick(mSelectMode, mBoostDb);
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    private class Adapter extends RecyclerView.Adapter {

        private ArrayList<String> mArr;
        public Adapter() {
            // Each string is copied into the list so the TypedArray can be recycled right away.
            TypedArray array = mContext.getResources().obtainTypedArray(R.array.vumeter_mode);

            mArr = new ArrayList<String>();
            for(int i = 0; i < array.length(); i++) {
                mArr.add(array.getString(i));
            }

            array.recycle();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View rootView;

            if(viewType == BOOST_TYPE) {
                rootView = LayoutInflater.from(mContext).inflate(R.layout.row_boost_radio_type_item, parent, false);

                return new VumeterBoostViewHolder(rootView);
            } else {
                rootView = LayoutInflater.from(mContext).inflate(R.layout.row_radio_type_item, parent, false);

                return new VumeterViewHolder(rootView);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            // The holder's class follows getItemViewType, so the row at position 2 binds through
            // the boost holder and shows the dB number.
            if(holder instanceof VumeterViewHolder) {
                ((VumeterViewHolder) holder).updateVIew(mArr.get(position));
            } else {
                ((VumeterBoostViewHolder)holder).updateVIew(mArr.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return mArr.size();
        }

        @Override
        public int getItemViewType(int position) {
            // With three array entries, positions 0 and 1 inflate the plain row and position 2 the
            // boost row; an array with fewer than three entries gets no boost row at all.
            return position != 2 ? NORMAL_TYPE : BOOST_TYPE;
        }

        public class VumeterViewHolder extends RecyclerView.ViewHolder {

            private TextView tvTitle;
            private ImageView ivSelect;

            public VumeterViewHolder(View itemView) {
                super(itemView);

                tvTitle = itemView.findViewById(R.id.tv_content);
                ivSelect = itemView.findViewById(R.id.iv_select);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every row is redrawn rather than just this one, so the mark on the
                        // previously chosen row clears.
                        mSelectMode = getAdapterPosition();
                        notifyDataSetChanged();
                    }
                });
            }

            public void updateVIew(String pItem) {
                tvTitle.setText(pItem);
                // The mark depends only on whether this row's position equals mSelectMode.
                if(mSelectMode == getAdapterPosition()) {
                    ivSelect.setSelected(true);
                } else {
                    ivSelect.setSelected(false);
                }
            }
        }

        public class VumeterBoostViewHolder extends RecyclerView.ViewHolder {

            private TextView tvTitle, tvDbTitle;
            private ImageView ivSelect, ivDbDown, ivDbUP;

            public VumeterBoostViewHolder(View itemView) {
                super(itemView);

                tvTitle = itemView.findViewById(R.id.tv_content);
                tvDbTitle = itemView.findViewById(R.id.tv_db_title);
                ivSelect = itemView.findViewById(R.id.iv_select);
                ivDbDown = itemView.findViewById(R.id.iv_db_down);
                ivDbUP = itemView.findViewById(R.id.iv_db_up);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping anywhere on the boost row selects it, the same as a plain row.
                        mSelectMode = getAdapterPosition();
                        notifyDataSetChanged();
                    }
                });

                ivDbDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Lowers the value only when the result stays at or above 0; at 5 a tap
                        // gives 4, and at 0 a tap changes nothing and skips the redraw.
                        if(mBoostDb-1 >= 0) {
                            if((mBoostDb-1) < 0) {
                                mBoostDb = 0;
                            } else {
                                mBoostDb--;
                            }

                            // Only this row shows the number, so only this row is redrawn.
                            notifyItemChanged(getAdapterPosition());
                        }
                    }
                });

                ivDbUP.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Raises the value only when the result stays at or below 50; at 49 a tap
                        // gives 50, and at 50 a tap changes nothing.
                        if(mBoostDb+1 <= 50) {
                            if((mBoostDb+1) > 50) {
                                mBoostDb = 50;
                            } else {
                                mBoostDb++;
                            }

                            notifyItemChanged(getAdapterPosition());
                        }
                    }
                });
            }

            public void updateVIew(String pItem) {
                tvTitle.setText(pItem);
                // The current boost value is drawn on every bind, even when another row is
                // selected.
                tvDbTitle.setText(String.valueOf(mBoostDb));
                if(mSelectMode == getAdapterPosition()) {
                    ivSelect.setSelected(true);
                } else {
                    ivSelect.setSelected(false);
                }
            }
        }
    }
}
