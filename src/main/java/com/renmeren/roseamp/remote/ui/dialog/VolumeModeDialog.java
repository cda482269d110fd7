/*
 * Shows a single-choice list of volume on/off modes read from a string array resource, plus a
 * fixed volume level that is edited inside the row at position 3. Selecting a row stores its
 * position in mSelectMode and redraws the list. The fixed row's seek bar and up and down buttons
 * change mFixed, and the buttons rebind that row so its text and bar follow. Both values live on
 * the dialog rather than on the rows, so rebinding restores them. Confirm passes mode and level to
 * the listener only when a mode is selected, and either button closes the dialog.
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
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmeren.roseamp.remote.R;

import java.util.ArrayList;

public class VolumeModeDialog extends Dialog implements View.OnClickListener {

    /**
     * Must be set before confirm is tapped with a mode selected, since onClick calls it without a
     * null check.
     */
    private VuMeterModeClickListener vuMeterModeClickListener;

    public interface VuMeterModeClickListener {
        void onItemClick(int mode, int fixed);
    }


    private Context mContext;
    /**
     * Position of the selected row, or -1 for none; it uses the same index as the list items.
     */
    private int mSelectMode;
    /**
     * Fixed volume level. The buttons keep it within 0 to 99 when starting inside that range, and
     * seek bar drags set it directly, subject to the jump limit.
     */
    private int mFixed;
    private RecyclerView mRv;

    /**
     * Every row uses NORMAL_TYPE except position 3, which uses CUSTOM_TYPE and its fixed-volume
     * layout.
     */
    private final int NORMAL_TYPE = 0;
    private final int CUSTOM_TYPE = 1;

    public VolumeModeDialog(@NonNull Context context, int mode, int fixed) {
        super(context);
        mContext = context;
        mSelectMode = mode;
        mFixed = fixed;
    }

    public void setVolumeModeClickListener(VuMeterModeClickListener pListener){
        vuMeterModeClickListener = pListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    public void init(){
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_list_type);

        TextView tvTitle = findViewById(R.id.tv_head_title);
        tvTitle.setText(mContext.getString(R.string.volume_on_off_mode_title));

        mRv = findViewById(R.id.rv_list);

        TextView tvConfirm = findViewById(R.id.tv_confirm);
        TextView tvCancel = findViewById(R.id.tv_cancel);

        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        mRv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRv.setHasFixedSize(true);

        Adapter adapter = new Adapter();
        mRv.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_confirm:
                // -1 means no mode was given and no row was tapped, so nothing is reported and the
                // dialog just closes.
                if (mSelectMode !=-1) {
                    vuMeterModeClickListener.onItemClick(mSelectMode, mFixed);
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    private class Adapter extends RecyclerView.Adapter{

        private ArrayList<String> mArr;

        public Adapter(){
            // Copies the labels into a list and recycles the TypedArray once it has been read, as
            // the platform requires.
            TypedArray stringArray = mContext.getResources().obtainTypedArray(R.array.vol_on_off_mode);

            mArr = new ArrayList<>();
            for(int i=0; i< stringArray.length(); i++){
                mArr.add(stringArray.getString(i));
            }
            stringArray.recycle();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if(viewType == CUSTOM_TYPE){
                View view = LayoutInflater.from(mContext).inflate(R.layout.row_fixed_radio_type_item, parent, false);
                return new VolumeFixedModeViewHolder(view);
            }else{
                View view = LayoutInflater.from(mContext).inflate(R.layout.row_radio_type_item, parent, false);
                return new VolumeModeViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Dispatch depends on getItemViewType: only position 3 gets the fixed holder, so the
            // cast in the else branch matches.
            if(holder instanceof VolumeModeViewHolder){
                ((VolumeModeViewHolder)holder).updateVIew(mArr.get(position));
            }else{
                ((VolumeFixedModeViewHolder)holder).updateVIew(mArr.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return mArr.size();
        }

        @Override
        public int getItemViewType(int position) {
            if(position != 3){
                return NORMAL_TYPE;
            }else{
                return CUSTOM_TYPE;
            }
        }

        public class VolumeModeViewHolder extends RecyclerView.ViewHolder{

            private TextView tvTitle;
            private ImageView ivSelect;

            public VolumeModeViewHolder(@NonNull View itemView) {
                super(itemView);

                tvTitle = itemView.findViewById(R.id.tv_content);
                ivSelect = itemView.findViewById(R.id.iv_select);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Selecting a row must also clear the previously selected one, so the
                        // whole list is redrawn rather than a single item.
                        mSelectMode = getAdapterPosition();
                                notifyDataSetChanged();
                    }
                });
            }

            public void updateVIew(String pItem){
                tvTitle.setText(pItem);

                // Radio state is derived from mSelectMode on every bind, so recycled views never
                // keep a stale selection.
                if(mSelectMode == getAdapterPosition()){
                    ivSelect.setSelected(true);
                }else{
                    ivSelect.setSelected(false);
                }
            }
        }

        public class VolumeFixedModeViewHolder extends RecyclerView.ViewHolder {

            private TextView tvTitle;
            private TextView tvFixed;
            private ImageView ivSelect;
            private ImageView ivFixedDown;
            private ImageView ivFixedUP;
            private SeekBar sbVolFixed;

            public VolumeFixedModeViewHolder(@NonNull View itemView) {
                super(itemView);

                tvTitle = itemView.findViewById(R.id.tv_title);
                tvFixed = itemView.findViewById(R.id.tv_fixed);
                ivSelect = itemView.findViewById(R.id.iv_select);
                ivFixedDown = itemView.findViewById(R.id.iv_fixed_down);
                ivFixedUP = itemView.findViewById(R.id.iv_fixed_up);
                sbVolFixed = itemView.findViewById(R.id.sb_vol_fixed);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mSelectMode = getAdapterPosition();
									notifyDataSetChanged();
                    }
                });

                sbVolFixed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        // b is true only for user drags; setProgress calls from this listener or
                        // from updateVIew report false and skip this block. An upward jump of more
                        // than 7 is cut to 5: with mFixed 20, dragging to 40 snaps the bar to 25,
                        // while dragging to 27 is kept. Downward moves are not limited.
                        if(b){
                            // 한 번에 크게 올라가는 것은 +5 까지로 제한한다.
                            if(i > mFixed+7){
                                i = mFixed+5;
                                sbVolFixed.setProgress(i);
                            }
                            mFixed = i;
                            tvFixed.setText(String.valueOf(mFixed));
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

                ivFixedDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Nothing happens at 0. Otherwise the level drops by one, so 5 becomes 4,
                        // and the row is rebound so its text and bar show the new value.
                        if((mFixed-1) < 0){
                            // 최소값 일때 아무 이벤트 처리하지않는다.
                        }else{
                            if((mFixed-1) < 0){
                                mFixed = 0;
                            }else{
                                mFixed = mFixed-1;
                            }
									notifyItemChanged(getAdapterPosition());
                                }
                    }
                });

                ivFixedUP.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // At 100 or more nothing happens, and at 99 the level stays 99. Below that
                        // it rises by one, so 98 becomes 99. Each tap that gets past the first
                        // check rebinds the row.
                        if((mFixed+1) > 100){
                            // 최대값 일때 아무 이벤트 처리하지않는다.
                        }else{
                            if((mFixed+1) > 99){
                                mFixed = 99;
                            }else{
                                mFixed = mFixed+1;
                            }
									notifyItemChanged(getAdapterPosition());
                                }
                    }
                });
            }

            /**
             * Reads mFixed back into the text and the bar. This setProgress call reaches the
             * listener with b false, so the jump limit does not apply.
             */
            public void updateVIew(String pItem){
                tvTitle.setText(pItem);
                tvFixed.setText(String.valueOf(mFixed));
                sbVolFixed.setProgress(mFixed);
                if(mSelectMode == getAdapterPosition()){
                    ivSelect.setSelected(true);
                }else{
                    ivSelect.setSelected(false);
                }
            }

        }

    }
}
