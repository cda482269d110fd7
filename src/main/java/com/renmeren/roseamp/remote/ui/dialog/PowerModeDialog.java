/*
 * Lets the user pick one power mode from the power_mode string array as a single-choice list and
 * reports the chosen row index to a listener. The constructor's mode argument is the index of the
 * row shown as selected at first. Row clicks overwrite that shared field and redraw the list, and
 * confirm passes its current value on. A tip icon opens a separate explanatory CustomDialog on top
 * of this one without closing it.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmeren.roseamp.remote.R;

import java.util.ArrayList;

public class PowerModeDialog extends Dialog implements android.view.View.OnClickListener {
    private Context mContext;
    private PowerModeClickListener powerModeClickListener;
    /**
     * Index into the power_mode array of the selected row; -1 means none, and confirm then sends
     * nothing.
     */
    private int mSelectMode;
    private RecyclerView mRv;

    public void setPowerModeClickListener(PowerModeClickListener pListener) {
        powerModeClickListener = pListener;
    }

    public PowerModeDialog(Context context, int mode) {
        super(context);
        mContext = context;
        mSelectMode = mode;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_list_type);
        TextView headTitle = findViewById(R.id.tv_head_title);
        headTitle.setText(mContext.getString(R.string.power_mode_title));
        ImageView tip = findViewById(R.id.iv_tip);
        ((View) tip.getParent()).setVisibility(View.VISIBLE); // the tip with its word
        mRv = findViewById(R.id.rv_list);
        TextView confirm = findViewById(R.id.tv_confirm);
        confirm.setOnClickListener(this);

        TextView cancel = findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(this);
        tip.setOnClickListener(this);

        mRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRv.setHasFixedSize(true);
        Adapter adapter = new Adapter();
        mRv.setAdapter(adapter);
    }

    @Override
    public void onClick(android.view.View v) {
        switch (v.getId()) {
            case R.id.tv_cancel: {
                dismiss();
                break;
            }
            case R.id.tv_confirm: {
                // The listener gets the row index, not the string, so callers must map it to a
                // mode using the same array order. The listener is called without a null check and
                // must be set once a row is selected.
                if(mSelectMode != -1) {
                    powerModeClickListener.onItemClick(mSelectMode);
                }
                dismiss();
                break;
            }
            case R.id.iv_tip:{
                CustomDialog dialog = new CustomDialog(mContext, CustomDialog.DialogType.TYPE_DIALOG_POWER_MODE);
                dialog.show();
                break;
            }
        }
    }

    private class Adapter extends RecyclerView.Adapter {
        private ArrayList<String> mArr;

        /**
         * Copies the strings out of the typed array once, then recycles the array, which must not
         * be used after recycle.
         */
        public Adapter(){
            TypedArray tArr = mContext.getResources().obtainTypedArray(R.array.power_mode);
            mArr = new ArrayList<>();
            for (int i = 0; i < tArr.length(); i++) {
                mArr.add(tArr.getString(i));
            }
            tArr.recycle();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            android.view.View view = LayoutInflater.from(mContext).inflate(R.layout.row_radio_type_item,parent,false);
            return new PowerModeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((PowerModeViewHolder) holder).updateVIew( mArr.get(position));
        }

        @Override
        public int getItemCount() {
            return mArr.size();
        }

        public class PowerModeViewHolder extends RecyclerView.ViewHolder {
            private TextView tvTitle;
            private ImageView ivSelect;

            public PowerModeViewHolder(android.view.View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tv_content);
                ivSelect = itemView.findViewById(R.id.iv_select);

                itemView.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        // Every row is rebound, not only the old and new ones, so that only the
                        // tapped row ends up checked: with mode 0 selected, tapping row 2 stores 2
                        // and the rebind clears row 0's check.
                        mSelectMode = getAdapterPosition();
                        notifyDataSetChanged();
                    }
                });
            }

            public void updateVIew(String pItem){
                tvTitle.setText(pItem);
                // The selected state of the check image drives its look; rows are recycled, so
                // both branches are needed to clear a check left from an earlier bind.
                if(mSelectMode == getAdapterPosition()){
                    ivSelect.setSelected(true);
                } else {
                    ivSelect.setSelected(false);
                }
            }
        }
    }

    /**
     * Receives the confirmed row index, from 0 to the array length minus one.
     */
    public interface PowerModeClickListener {
        void onItemClick(int mode);
    }
}
