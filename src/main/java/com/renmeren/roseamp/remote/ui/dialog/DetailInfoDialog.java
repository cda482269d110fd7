/*
 * Shows a read-only list of one device's details, either its version data or its network data, in
 * a dialog that a single confirm button closes. The constructor only stores the device item, title
 * and dialog type; onCreate calls init, which inflates the layout, turns the chosen fields of the
 * item into DetailInfoItem rows and hands them to the inner Adapter. The view holder maps each
 * row's dialog type and field type to a title string and a background. So the order in which init
 * adds rows decides the striping and where the bottom line appears.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmeren.roseamp.remote.R;
import com.renmeren.roseamp.remote.common.Define;
import com.renmeren.roseamp.remote.common.SharedPrefManager;
import com.renmeren.roseamp.remote.ui.models.DetailInfoItem;
import com.renmeren.roseamp.remote.ui.models.DeviceInfoItem;

import java.util.ArrayList;

public class DetailInfoDialog extends Dialog implements android.view.View.OnClickListener {
    private Context mContext;
    /**
     * Holds the device item passed to the constructor; init reads every field through index 0, so
     * that item must be the first entry.
     */
    private ArrayList<DeviceInfoItem> mArr = new ArrayList<>();
    private DialogType mDialogType;
    private String mTitle;
    private DeviceInfoItem mItem;
    private RecyclerView mRv;

    /**
     * Chooses which group of fields init copies into rows; each DetailInfoItem also carries it so
     * the view holder knows which set of titles to use.
     */
    public enum DialogType {
        TYPE_DIALOG_VERSION,
        TYPE_DIALOG_IP
    }

    public DetailInfoDialog(Context context, DeviceInfoItem pItem, String pTitle, DialogType pType) {
        super(context);
        mContext = context;
        mItem = pItem;
        mTitle = pTitle;
        mDialogType = pType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init(){
        // The transparent window background lets the layout draw its own shape, and the no-title
        // feature is requested before setContentView as the platform requires.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_detail_list_type);

        TextView headTitle = findViewById(R.id.tv_head_title);
        headTitle.setText(mTitle);

        mRv = findViewById(R.id.rv_list);
        TextView confirm = findViewById(R.id.tv_confirm);
        confirm.setOnClickListener(this);

        mRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRv.setHasFixedSize(true);

        // With a null item no adapter is set, so the list stays empty and only the title and the
        // confirm button show.
        if(mItem != null){
            mArr.add(mItem);
            ArrayList<DetailInfoItem> detailArr = new ArrayList<>();
            if(mDialogType == DialogType.TYPE_DIALOG_VERSION){

                // The version rows depend on the saved amplifier model: MODEL_RA180 gets six rows
                // including the front MCU, MODEL_RA280 gets five without it, and any other model
                // value adds none, which leaves an empty list.
                switch(SharedPrefManager.getRoseAmpModel(mContext)){
                    case Define.MODEL_RA180:{
                        // Number-like fields such as cores, revision and MCU versions are turned
                        // into text with toString before they go into a row.
                        detailArr.add(new DetailInfoItem(DialogType.TYPE_DIALOG_VERSION,DetailInfoItem.TYPE.SDK, mArr.get(0).getSdk_version()));
                        detailArr.add(new DetailInfoItem(DialogType.TYPE_DIALOG_VERSION, DetailInfoItem.TYPE.CORES, mArr.get(0).getChip_cores().toString()));
                        detailArr.add(new DetailInfoItem(DialogType.TYPE_DIALOG_VERSION, DetailInfoItem.TYPE.REVISION, mArr.get(0).getChip_revision().toString()));
                        detailArr.add(new DetailInfoItem(DialogType.TYPE_DIALOG_VERSION, DetailInfoItem.TYPE.FW, mArr.get(0).getFw_version()));
                        detailArr.add(new DetailInfoItem(DialogType.TYPE_DIALOG_VERSION, DetailInfoItem.TYPE.MAIN_MCU, mArr.get(0).getMain_mcu_version().toString()));
                        detailArr.add(new DetailInfoItem(DialogType.TYPE_DIALOG_VERSION, DetailInfoItem.TYPE.FRONT_MCU, mArr.get(0).getFront_mcu_version().toString()));
                        break;
                    }
                    case Define.MODEL_RA280:{
                        detailArr.add(new DetailInfoItem(DialogType.TYPE_DIALOG_VERSION,DetailInfoItem.TYPE.SDK, mArr.get(0).getSdk_version()));
                        detailArr.add(new DetailInfoItem(DialogType.TYPE_DIALOG_VERSION, DetailInfoItem.TYPE.CORES, mArr.get(0).getChip_cores().toString()));
                        detailArr.add(new DetailInfoItem(DialogType.TYPE_DIALOG_VERSION, DetailInfoItem.TYPE.REVISION, mArr.get(0).getChip_revision().toString()));
                        detailArr.add(new DetailInfoItem(DialogType.TYPE_DIALOG_VERSION, DetailInfoItem.TYPE.FW, mArr.get(0).getFw_version()));
                        detailArr.add(new DetailInfoItem(DialogType.TYPE_DIALOG_VERSION, DetailInfoItem.TYPE.MAIN_MCU, mArr.get(0).getMain_mcu_version().toString()));
                        break;
                    }
                }

            }else if(mDialogType == DialogType.TYPE_DIALOG_IP){

                // Network rows are always four, in the order SSID, RSSI, address, MAC, and the
                // view holder's striping relies on that order.
                detailArr.add(new DetailInfoItem(DialogType.TYPE_DIALOG_IP, DetailInfoItem.TYPE.SSID, mArr.get(0).getSsid()));
                detailArr.add(new DetailInfoItem(DialogType.TYPE_DIALOG_IP, DetailInfoItem.TYPE.RSSI, mArr.get(0).getRssi().toString()));
                detailArr.add(new DetailInfoItem(DialogType.TYPE_DIALOG_IP, DetailInfoItem.TYPE.ADDR, mArr.get(0).getAddr()));
                detailArr.add(new DetailInfoItem(DialogType.TYPE_DIALOG_IP, DetailInfoItem.TYPE.MAC, mArr.get(0).getMac()));

            }

            // The adapter has no constructor and reads its list field directly, so the list is
            // assigned before setAdapter triggers the first bind.
            Adapter adapter = new Adapter();
            adapter.mArr = detailArr;
            mRv.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(android.view.View v) {
        // Only the confirm button is registered, and it just closes the dialog.
        switch(v.getId()){
            case R.id.tv_confirm: {
                dismiss();
                break;
            }
        }
    }

    /**
     * Binds the DetailInfoItem rows built by init into row_list_detail_item views; its list stays
     * null until init assigns it.
     */
    private class Adapter extends RecyclerView.Adapter {
        private ArrayList<DetailInfoItem> mArr;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            android.view.View view = LayoutInflater.from(mContext).inflate(R.layout.row_list_detail_item,parent,false);
            return new DetailInfoViewHolder(view);

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((DetailInfoViewHolder) holder).updateVIew(mArr.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so the adapter draws nothing until init sets it.
            return mArr != null ? mArr.size() : 0;
        }

        /**
         * Looks up the four row views once per holder, so binding only sets text, background and
         * divider visibility.
         */
        public class DetailInfoViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout rlBody;
            private TextView tvTitle;
            private TextView tvValue;
            private ImageView ivBottomLine;

            public DetailInfoViewHolder(android.view.View itemView) {
                super(itemView);
                rlBody = itemView.findViewById(R.id.rl_body);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvValue = itemView.findViewById(R.id.tv_value);
                ivBottomLine = itemView.findViewById(R.id.iv_bottom_line);
            }


            public void updateVIew(DetailInfoItem pItem){
                // mArr here is the adapter's row list, which shadows the dialog's field of the
                // same name. The divider shows only under the last row: with six MODEL_RA180
                // version rows that is position 5, with five MODEL_RA280 rows position 4, and with
                // four network rows position 3.
                if(getAdapterPosition() == mArr.size()-1){
                    ivBottomLine.setVisibility(View.VISIBLE);
                } else {
                    ivBottomLine.setVisibility(View.GONE);
                }
                // Each case sets the title from its string resource and copies the value only when
                // it is non-null, so a null value leaves whatever text the view already shows.
                if(pItem.getDialogType() == DialogType.TYPE_DIALOG_VERSION){
                    switch(pItem.getType()){
                        case SDK:{
                            tvTitle.setText(mContext.getString(R.string.sdk));
                            if(pItem.getValue() != null) {
                                tvValue.setText(pItem.getValue());
                            }
                            break;
                        }
                        // The gray background goes on cores, firmware and front MCU, which are
                        // positions 1, 3 and 5 in init's order, giving a striped list; the other
                        // cases leave the background untouched.
                        case CORES: {
                            tvTitle.setText(mContext.getString(R.string.chip_cores));
                            rlBody.setBackgroundColor(mContext.getResources().getColor(R.color.list_bg_color_gray));
                            if(pItem.getValue() != null) {
                                tvValue.setText(pItem.getValue());
                            }
                            break;
                        }
                        case REVISION: {
                            tvTitle.setText(mContext.getString(R.string.chip_revision));
                            if(pItem.getValue() != null) {
                                tvValue.setText(pItem.getValue());
                            }
                            break;
                        }
                        case FW: {
                            tvTitle.setText(mContext.getString(R.string.fw));
                            rlBody.setBackgroundColor(mContext.getResources().getColor(R.color.list_bg_color_gray));
                            if(pItem.getValue() != null) {
                                tvValue.setText(pItem.getValue());
                            }
                            break;
                        }
                        case MAIN_MCU: {
                            tvTitle.setText(mContext.getString(R.string.main_mcu));
                            if(pItem.getValue() != null) {
                                tvValue.setText(pItem.getValue());
                            }
                            break;
                        }
                        case FRONT_MCU: {
                            rlBody.setBackgroundColor(mContext.getResources().getColor(R.color.list_bg_color_gray));
                            tvTitle.setText(mContext.getString(R.string.front_mcu));
                            if(pItem.getValue() != null) {
                                tvValue.setText(pItem.getValue());
                            }
                            break;
                        }
                    }
                } else if(pItem.getDialogType() == DialogType.TYPE_DIALOG_IP){
                    switch(pItem.getType()){
                        case SSID:{
                            tvTitle.setText(mContext.getString(R.string.ssid));
                            if(pItem.getValue() != null) {
                                tvValue.setText(pItem.getValue());
                            }
                            break;
                        }
                        case RSSI: {
                            tvTitle.setText(mContext.getString(R.string.rssi));
                            rlBody.setBackgroundColor(mContext.getResources().getColor(R.color.list_bg_color_gray));
                            if(pItem.getValue() != null) {
                                tvValue.setText(pItem.getValue());
                            }
                            break;
                        }
                        case ADDR: {
                            tvTitle.setText(mContext.getString(R.string.addr));
                            if(pItem.getValue() != null) {
                                tvValue.setText(pItem.getValue());
                            }
                            break;
                        }
                        case MAC: {
                            tvTitle.setText(mContext.getString(R.string.mac));
                            rlBody.setBackgroundColor(mContext.getResources().getColor(R.color.list_bg_color_gray));
                            if(pItem.getValue() != null) {
                                tvValue.setText(pItem.getValue());
                            }
                            break;
                        }
                    }
                }
            }
        }
    }
}
