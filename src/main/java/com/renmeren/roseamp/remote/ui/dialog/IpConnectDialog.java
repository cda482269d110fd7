/*
 * Asks the user for an IPv4 address and passes it to a listener when it is well formed. init adds
 * a filter that only lets digits and dots into the text field. The confirm button then checks the
 * whole text with checkIp before calling the listener, and the dialog closes after confirm whether
 * or not the address passes.
 */
package com.renmeren.roseamp.remote.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.renmeren.roseamp.remote.R;
import com.renmeren.roseamp.remote.common.Utils;

import java.util.regex.Pattern;

public class IpConnectDialog extends Dialog implements android.view.View.OnClickListener {
    private Context mContext;
    private IpConnectClickListener ipConnectClickListener;
    private final int NORMAL_TYPE = 0;
    private final int OFF_TYPE = 1;
    private EditText mEtIp;



    /**
     * Must be set before confirm is pressed with a valid address, since onClick calls the listener
     * without a null check.
     */
    public void setIpConnectClickListener(IpConnectClickListener pListener) {
        ipConnectClickListener = pListener;
    }

    public IpConnectDialog(Context context) {
        super(context);
        mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ip_connect_type);
        TextView headTitle = findViewById(R.id.tv_head_title);
        headTitle.setText(mContext.getString(R.string.ip_connect));

        mEtIp = findViewById(R.id.et_ip);
        mEtIp.setFilters(new InputFilter[]{new CustomInputFilter()});
        TextView confirm = findViewById(R.id.tv_confirm);
        confirm.setOnClickListener(this);

        TextView cancel = findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(android.view.View v) {
        switch (v.getId()) {
            case R.id.tv_cancel: {
                dismiss();
                break;
            }
            case R.id.tv_confirm: {
                String ip = mEtIp.getText().toString();
                if(checkIp(ip)) {
                    ipConnectClickListener.onItemClick(ip);
                } else {
                    Utils.Companion.showToast(mContext, R.string.check_ip);
                }
                dismiss();
                break;
            }

        }
    }

    /*
    IP VALID CHECK
     */
    public static boolean checkIp(String str){
        if(str != null && str.matches("((25[0-5]|2[0-4]\\d|1?\\d?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1?\\d?\\d)")) return true;
        return false;
    }

    protected class CustomInputFilter implements InputFilter{

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            Pattern ps = Pattern.compile("^[.0-9]+$");
            // An empty source is a deletion and passes. Any inserted text with a character other
            // than a digit or dot shows a toast, clears the whole field and inserts nothing, so
            // pasting "10.0.0.a" leaves the field empty.
            if(source.equals("") || ps.matcher(source).matches()){
                return source;
            }

            Utils.Companion.showToast(mContext, R.string.check_ip);
            mEtIp.setText("");
            return "";
        }
    }

    public interface IpConnectClickListener {
        void onItemClick(String s);
    }
}
