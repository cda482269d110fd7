/*
 * Builds a popup with a title and up to two buttons, whose text, visible buttons and click
 * handling are chosen by a DialogType fixed at construction. Each constructor stores the type and
 * the optional title and content, then calls init, which inflates the shared layout, binds its
 * four text views and lets initDialogType dispatch to one show method. That method fills the title
 * and content from string resources or from the stored content, and hides the cancel button for
 * single-button types. It wires clicks so each button reports to the optional CustomDialogListener
 * and then dismisses the dialog. A title passed by the caller is applied last, so it replaces
 * whatever the show method set.
 */
package com.renmeren.roseamp.remote.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renmeren.roseamp.remote.R;

public class CustomDialog extends Dialog {

    /**
     * Each constant maps to one show method in initDialogType; both update constants go to
     * showUpdate, so they render identically, with cancel and confirm both visible.
     */
    public enum DialogType {
        TYPE_DIALOG_AMP_FIND,
        TYPE_DIALOG_WIFI_NOTI,
        TYPE_DIALOG_PURE_DIRECT_LOCK,
        TYPE_DIALOG_FACTORY_RESET,
        TYPE_DIALOG_POWER_MODE,
        TYPE_DIALOG_DB_MODE,
        TYPE_DIALOG_UPDATE,
        TYP_DIALOG_FORCED_UPDATE
    }

    /**
     * Used for getString lookups in the show methods; it is the same context handed to the Dialog
     * superclass.
     */
    private Context mContext;

    /**
     * Bound once in init from the shared layout; every show method writes to these, so the lookups
     * must finish before initDialogType runs.
     */
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvCancelBtn;
    private TextView mTvConfirmBtn;

    /**
     * Must be non-null, because a switch on a null enum in initDialogType throws a
     * NullPointerException during construction.
     */
    private DialogType mDialogType;

    /**
     * Both stay null unless passed to a constructor; mContent is read only by showFindAmp and
     * showUpdate, and mTitle only by init.
     */
    private String mTitle, mContent;

    /**
     * May be set after construction, since each click handler reads it at click time and skips the
     * callback when it is null.
     */
    private CustomDialogListener mCustomDialogListener;

    /**
     * Suits types whose text comes entirely from resources; for the find-amp and update types
     * mContent stays null here, so their content view receives null text.
     */
    public CustomDialog(@NonNull Context context, DialogType pDialogType) {
        super(context);
        mContext = context;
        mDialogType = pDialogType;
        init(context);
    }
    /**
     * Writes msg into the same view that mTvContent holds, replacing what the show method set, and
     * then shows the dialog, so the caller does not need to call show() separately.
     */
    public void setNotiMessage(String msg) {
        final TextView dialogMsg = findViewById(R.id.tv_content);
        dialogMsg.setText(msg);
        show();
    }

    public void setCustomDialogListener(CustomDialogListener dialogListener) {
        mCustomDialogListener = dialogListener;
    }

    /**
     * mContent is assigned before init because showFindAmp and showUpdate read it while init runs.
     */
    public CustomDialog(@NonNull Context context, DialogType pDialogType, String content) {
        super(context);
        mContext = context;
        mDialogType = pDialogType;
        mContent = content;
        init(context);
    }

    /**
     * With both strings set, showFindAmp or showUpdate uses content, and init then replaces the
     * type's title with title.
     */
    public CustomDialog(@NonNull Context context, DialogType pDialogType, String title, String content) {
        super(context);
        mContext = context;
        mDialogType = pDialogType;
        mTitle = title;
        mContent = content;
        init(context);
    }

    /**
     * Every confirm handler in this class passes null as result; onCancel is only called from a
     * cancel-button click handler.
     */
    public interface CustomDialogListener {
        void onConfirm(String result);

        void onCancel();
    }

    /**
     * requestWindowFeature has to come before setContentView, because Android throws once content
     * has been added; the transparent background leaves only the inflated layout visible.
     */
    private void init(Context pContext) {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_type);

        mTvTitle = findViewById(R.id.tv_head_title);
        mTvContent = findViewById(R.id.tv_content);
        mTvCancelBtn = findViewById(R.id.tv_cancel);
        mTvConfirmBtn = findViewById(R.id.tv_confirm);

        // Must follow the four findViewById calls, since each show method dereferences those
        // views.
        initDialogType();
        if (mTitle != null) {
            mTvTitle.setText(mTitle);   // a caller's own title over the type's
        }
    }


    /**
     * Every DialogType constant has a case, so each type gets exactly one configuration of text,
     * buttons and listeners.
     */
    private void initDialogType() {
        switch (mDialogType) {
            case TYPE_DIALOG_UPDATE:
            case TYP_DIALOG_FORCED_UPDATE:
                showUpdate();
                break;

            case TYPE_DIALOG_AMP_FIND:
                showFindAmp();
                break;

            case TYPE_DIALOG_DB_MODE:
                showDBMode();
                break;

            case TYPE_DIALOG_POWER_MODE:
                showPowerMode();
                break;

            case TYPE_DIALOG_FACTORY_RESET:
                showFactoryResetNoti();
                break;

            case TYPE_DIALOG_PURE_DIRECT_LOCK:
                showPureDirectNoti();
                break;

            case TYPE_DIALOG_WIFI_NOTI:
                showWifiNotiPop();
                break;
        }
    }

    /**
     * Single-button layout: GONE removes cancel from the layout entirely, so confirm is the only
     * action and only onConfirm can fire.
     */
    private void showWifiNotiPop() {
        mTvTitle.setText(R.string.noti_title);
        mTvTitle.setVisibility(View.VISIBLE);

        mTvContent.setText(R.string.wifi_noti_content);
        mTvContent.setVisibility(View.VISIBLE);

        mTvCancelBtn.setVisibility(View.GONE);

        mTvConfirmBtn.setText(R.string.confirm);
        mTvConfirmBtn.setVisibility(View.VISIBLE);
        mTvConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomDialogListener != null) {
                    mCustomDialogListener.onConfirm(null);
                }
                dismiss();
            }
        });
    }

    /**
     * Two-button layout: confirm reports onConfirm and cancel reports onCancel, and either click
     * dismisses the dialog afterwards.
     */
    private void showFactoryResetNoti() {

        mTvTitle.setText(R.string.noti_title);
        mTvTitle.setVisibility(View.VISIBLE);

        mTvContent.setText(R.string.factory_reset_content);
        mTvContent.setVisibility(View.VISIBLE);

        mTvCancelBtn.setText(R.string.cancel);
        mTvConfirmBtn.setText(R.string.confirm);
        mTvCancelBtn.setVisibility(View.VISIBLE);
        mTvConfirmBtn.setVisibility(View.VISIBLE);

        mTvConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomDialogListener != null) {
                    mCustomDialogListener.onConfirm(null);

                }
                dismiss();
            }
        });

        mTvCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomDialogListener != null) {
                    mCustomDialogListener.onCancel();

                }
                dismiss();
            }
        });
    }

    /**
     * Same two-button pattern as the factory-reset dialog, but with the caution title and content
     * resources.
     */
    private void showPureDirectNoti() {

        mTvTitle.setText(R.string.caution_title);
        mTvTitle.setVisibility(View.VISIBLE);

        mTvContent.setText(R.string.caution_content);
        mTvContent.setVisibility(View.VISIBLE);

        mTvConfirmBtn.setText(R.string.confirm);
        mTvCancelBtn.setText(R.string.cancel);

        mTvConfirmBtn.setVisibility(View.VISIBLE);
        mTvCancelBtn.setVisibility(View.VISIBLE);

        mTvConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomDialogListener != null) {
                    mCustomDialogListener.onConfirm(null);
                }
                dismiss();
            }
        });

        mTvCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomDialogListener != null) {
                    mCustomDialogListener.onCancel();
                }
                dismiss();
            }
        });

    }

    /**
     * The title comes from a resource, while the content is the caller's string, which is null if
     * the two-argument constructor was used.
     */
    private void showFindAmp() {
        mTvTitle.setText(mContext.getString(R.string.search_amp));
        mTvTitle.setVisibility(View.VISIBLE);

        mTvContent.setText(mContent);
        mTvContent.setVisibility(View.VISIBLE);

        mTvConfirmBtn.setText(R.string.confirm);

        mTvCancelBtn.setVisibility(View.GONE);
        mTvConfirmBtn.setVisibility(View.VISIBLE);

        mTvCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomDialogListener != null) {
                    mCustomDialogListener.onCancel();
                }
                dismiss();
            }
        });

        mTvConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomDialogListener != null) {
                    mCustomDialogListener.onConfirm(null);
                }
                dismiss();
            }
        });

    }

    /**
     * Single-button notice with fixed resource text; confirm is the only way this method lets the
     * user respond.
     */
    private void showDBMode() {
        mTvTitle.setText(mContext.getString(R.string.noti_title));
        mTvTitle.setVisibility(View.VISIBLE);

        mTvContent.setText(mContext.getString(R.string.db_mode_content));
        mTvContent.setVisibility(View.VISIBLE);

        mTvConfirmBtn.setText(R.string.confirm);

        mTvCancelBtn.setVisibility(View.GONE);
        mTvConfirmBtn.setVisibility(View.VISIBLE);

        mTvConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomDialogListener != null) {
                    mCustomDialogListener.onConfirm(null);
                }
                dismiss();
            }
        });
    }

    /**
     * Identical structure to showDBMode; only the content resource differs.
     */
    private void showPowerMode() {
        mTvTitle.setText(mContext.getString(R.string.noti_title));
        mTvTitle.setVisibility(View.VISIBLE);

        mTvContent.setText(mContext.getString(R.string.power_mode_content));
        mTvContent.setVisibility(View.VISIBLE);


        mTvConfirmBtn.setText(R.string.confirm);

        mTvCancelBtn.setVisibility(View.GONE);
        mTvConfirmBtn.setVisibility(View.VISIBLE);

        mTvConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomDialogListener != null) {
                    mCustomDialogListener.onConfirm(null);
                }
                dismiss();
            }
        });
    }

    /**
     * Shared by both update types; the content is caller-supplied, and both buttons stay visible
     * and report to the listener.
     */
    private void showUpdate() {
        mTvTitle.setText(mContext.getString(R.string.noti_title));
        mTvTitle.setVisibility(View.VISIBLE);

        mTvContent.setText(mContent);
        mTvContent.setVisibility(View.VISIBLE);


        mTvConfirmBtn.setText(R.string.confirm);

        mTvConfirmBtn.setVisibility(View.VISIBLE);

        mTvCancelBtn.setText(R.string.cancel);
        mTvCancelBtn.setVisibility(View.VISIBLE);

        mTvCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomDialogListener != null) {
                    mCustomDialogListener.onCancel();
                }
                dismiss();
            }
        });

        mTvConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCustomDialogListener != null) {
                    mCustomDialogListener.onConfirm(null);
                }
                // Dismissal comes after the callback in every handler here, so the listener runs
                // while the dialog is still showing.
                dismiss();
            }
        });
    }
}
