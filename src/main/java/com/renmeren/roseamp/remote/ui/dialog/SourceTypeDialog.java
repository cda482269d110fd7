/*
 * Lets the user pick one of five input sources, numbered 0 to 4, by turning a knob or by tapping
 * one of five icons, and reports the choice on confirm. Both inputs store the position in mPos and
 * call setValue, which keeps the knob and the highlighted icon in step. Icon taps also move the
 * knob, while knob turns only move the highlight. Confirm hands mPos to the registered listener
 * and dismisses; cancel only dismisses.
 */
package com.renmeren.roseamp.remote.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renmeren.roseamp.remote.R;

import it.beppi.knoblibrary.Knob;

public class SourceTypeDialog extends Dialog implements View.OnClickListener {

    /**
     * Receives the chosen position on confirm; it must be set before confirm is tapped, because
     * onClick calls it without a null check.
     */
    private SourceDialogClickListener sourceDialogClickListener;

    public interface SourceDialogClickListener {
        void onItemClick(int mode);
    }


    private Context mContext;

    private Knob mKonbSC;
    private ImageView mIvLine1;
    private ImageView mIvLine2;
    private ImageView mIvLine3;
    private ImageView mIvPhono;
    private ImageView mIvBalance;

    /**
     * Starts as the constructor's value, so confirming without touching anything reports that
     * value unchanged.
     */
    private int mPos = -1;

    /**
     * Positions 0 to 4 serve both as knob states and as the index of the matching icon; the knob
     * listener and setValue both rely on this mapping.
     */
    private final int LINE1 = 0;
    private final int LINE2 = 1;
    private final int LINE3 = 2;
    private final int PHONO = 3;
    private final int BALANCE = 4;

    public SourceTypeDialog(@NonNull Context context, int pos) {
        super(context);
        mContext = context;
        mPos = pos;
    }

    public void setSourceTypeClickListener(SourceDialogClickListener pListener){
        sourceDialogClickListener = pListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init(){
        // The transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Must run before setContentView, because Android throws if a window feature is requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_source);

        mKonbSC = findViewById(R.id.source_konb);
        mKonbSC.setOnStateChanged(knobListener);

        mIvLine1 = findViewById(R.id.iv_line1);
        mIvLine2 = findViewById(R.id.iv_line2);
        mIvLine3 = findViewById(R.id.iv_line3);
        mIvPhono = findViewById(R.id.iv_phono);
        mIvBalance = findViewById(R.id.iv_balance);

        TextView tvTitle = findViewById(R.id.tv_head_title);
        tvTitle.setText(mContext.getString(R.string.select_source));

        TextView tvConfirm = findViewById(R.id.tv_confirm);
        TextView tvCancel = findViewById(R.id.tv_cancel);

        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        mIvLine1.setOnClickListener(this);
        mIvLine2.setOnClickListener(this);
        mIvLine3.setOnClickListener(this);
        mIvPhono.setOnClickListener(this);
        mIvBalance.setOnClickListener(this);

        // Syncs knob and icons to the starting position; a value outside 0 to 4 still goes to the
        // knob but leaves every icon unselected.
        setValue(mPos, true);
    }

    /**
     * Clears all five icons, then selects the one for pos, so at most one is highlighted. state is
     * true when the knob must be moved to match; the knob listener passes false because the knob
     * is already at that state.
     */
    private void setValue(int pos, boolean state){
        if(state){
            mKonbSC.setState(pos);
        }
        mIvLine1.setSelected(false);
        mIvLine2.setSelected(false);
        mIvLine3.setSelected(false);
        mIvPhono.setSelected(false);
        mIvBalance.setSelected(false);

        switch (pos){
            case LINE1:
                mIvLine1.setSelected(true);
                break;
            case LINE2:
                mIvLine2.setSelected(true);
                break;
            case LINE3:
                mIvLine3.setSelected(true);
                break;
            case PHONO:
                mIvPhono.setSelected(true);
                break;
            case BALANCE:
                mIvBalance.setSelected(true);
                break;
        }
    }

    /**
     * Keeps mPos and the icons in step with the knob; states outside 0 to 4 are ignored and leave
     * mPos as it was.
     */
    private Knob.OnStateChanged knobListener = new Knob.OnStateChanged() {
        @Override
        public void onState(int i) {
            switch (i){
                case LINE1:
                    mPos = LINE1;
                    setValue(LINE1, false);
                    break;
                case LINE2:
                    mPos = LINE2;
                    setValue(LINE2, false);
                    break;
                case LINE3:
                    mPos = LINE3;
                    setValue(LINE3, false);
                    break;
                case PHONO:
                    mPos = PHONO;
                    setValue(PHONO, false);
                    break;
                case BALANCE:
                    mPos = BALANCE;
                    setValue(BALANCE, false);
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_line1:
                mPos = LINE1;
                setValue(LINE1, true);
                break;
            case R.id.iv_line2:
                mPos = LINE2;
                setValue(LINE2, true);
                break;
            case R.id.iv_line3:
                mPos = LINE3;
                setValue(LINE3, true);
                break;
            case R.id.iv_phono:
                mPos = PHONO;
                setValue(PHONO, true);
                break;
            case R.id.iv_balance:
                mPos = BALANCE;
                setValue(BALANCE, true);
                break;
            case R.id.tv_confirm:
                sourceDialogClickListener.onItemClick(mPos);
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
