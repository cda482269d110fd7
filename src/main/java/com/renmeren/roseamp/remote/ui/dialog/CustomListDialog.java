/*
 * A dialog shows a title above a vertical list of strings, lets the user pick one row, and on
 * confirm hands the picked row index to a listener. The dialog and its inner adapter share
 * mSelectMode. The constructor seeds it with the starting selection, and a row tap overwrites it
 * with that row's position and rebinds every row. Each row marks its image selected only when its
 * position equals mSelectMode. Cancel just closes the dialog, while confirm reports mSelectMode
 * unless it is -1 and then closes.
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

public class CustomListDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private String mTitle, mArr[];

    private RecyclerView mRv;

    /**
     * Index of the chosen row, read and written by both the dialog and its adapter; while it is
     * -1, confirm reports nothing.
     */
    private int mSelectMode;

    private FinishListener mListener;


    public CustomListDialog(@NonNull Context context, String title, String pArr[], int mode) {
        super(context);
        mContext = context;
        mSelectMode = mode;
        mTitle = title;
        mArr = pArr;
    }

    public interface FinishListener {
        void onItemClick(int idx);

        void onConfirm(int mode);
    }

    public void setFinishListener(FinishListener pListener) {
        mListener = pListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Runs from onCreate; the title feature is requested before setContentView, because Android
     * rejects window feature requests once content has been added.
     */
    public void init() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_list);

        TextView tvTitle = findViewById(R.id.tv_head_title);
        tvTitle.setText(mTitle);

        mRv = findViewById(R.id.rv_list);

        TextView tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);

        TextView tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);


        mRv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRv.setHasFixedSize(true);

        CustomListAdapter adapter = new CustomListAdapter(mContext);
        mRv.setAdapter(adapter);
        // The adapter starts empty, so setData's notify is what makes the rows bind.
        adapter.setData(mArr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;

            case R.id.tv_confirm:
                // Once a row is chosen, a listener must already be set through setFinishListener,
                // or this call fails on null.
                if (mSelectMode != -1) {
                    mListener.onConfirm(mSelectMode);
                }
                dismiss();
                break;
        }
    }


    private class CustomListAdapter extends RecyclerView.Adapter {

        private Context mContext;

        private String mArr[];

        public CustomListAdapter(Context pContext) {
            mContext = pContext;
        }

        public void setData(String pArr[]) {
            mArr = pArr;
            notifyDataSetChanged();
        }


        @Override
        public int getItemCount() {
            // A null array, as before setData runs, yields zero rows.
            if (mArr != null) return mArr.length;
            else return 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.row_radio_type_item, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((ViewHolder) holder).updateVIew(mArr[position]);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView tvTitle;
            private ImageView ivSelect;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                tvTitle = itemView.findViewById(R.id.tv_content);
                ivSelect = itemView.findViewById(R.id.iv_select);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The whole list is rebound so the previously chosen row loses its mark.
                        // For example, with selection 0, tapping row 2 sets mSelectMode to 2, so
                        // row 0 shows unselected and row 2 shows selected.
                        mSelectMode = getAdapterPosition();
                        notifyDataSetChanged();
                    }
                });
            }

            public void updateVIew(String pItem) {
                tvTitle.setText(pItem);

                // The comparison uses the holder's current position, so recycled holders show the
                // mark only for the row they now display.
                if (mSelectMode == getAdapterPosition()) {
                    ivSelect.setSelected(true);
                } else {
                    ivSelect.setSelected(false);
                }
            }
        }
    }
}
