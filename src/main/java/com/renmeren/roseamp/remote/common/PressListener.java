/*
 * Repeats a click listener while a view is held down. On press the touch listener calls it at
 * once, then a handler message keeps calling it for as long as the finger stays down. Release or
 * cancel stops the messages and notifies an optional close listener. Each handled message posts
 * the next one before invoking the listener, so the chain runs until onTouch removes the pending
 * message. The handler, downView and the intervals are shared between onTouch and the handler
 * callback.
 */
package com.renmeren.roseamp.remote.common;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

public class PressListener implements View.OnTouchListener{
    /** 첫 반복 호출 전 지연 시간 (ms). */
    private int initialInterval = 500;

    /** 반복 호출 간격 (ms). */
    private int normalInterval = 150;

    /** 프레스 핸들러 메시지 ID. */
    private final int ACTION_ONCLICK = 0;

    /** 프레스 동안 호출 실행. */
    private View.OnClickListener clickListener;

    /** 프레스를 처리하기위한 핸들러. */
    private Handler mHandler;

    /** DOWN의 트리거 된 뷰. */
    private View downView;
    private OnCloseListener mCloseListener;

    public PressListener(View.OnClickListener clickListener){
        // The no-argument Handler binds to the looper of the constructing thread, so a
        // PressListener must be built on a thread with a looper, such as the UI thread. Repeated
        // clicks then run on that thread.
        this.mHandler = new android.os.Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case ACTION_ONCLICK: {
                        // Posting the next message first keeps the chain going at normalInterval.
                        // With the defaults, a one-second hold calls the listener at 0, 500, 650,
                        // 800 and 950 ms.
                        mHandler.sendEmptyMessageDelayed(ACTION_ONCLICK, normalInterval);
                        PressListener.this.clickListener.onClick(downView);
                        break;
                    }
                }
            }
        };

        if (clickListener == null)
            throw new IllegalArgumentException("null runnable");
        // Checks the field defaults, which are 500 and 150 here.
        if (initialInterval < 0 || normalInterval < 0)
            throw new IllegalArgumentException("negative interval");

        this.clickListener = clickListener;
    }

    public PressListener(View.OnClickListener clickListener, OnCloseListener pCloseListener) {
        this.mHandler = new android.os.Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case ACTION_ONCLICK: {
                        mHandler.sendEmptyMessageDelayed(ACTION_ONCLICK, normalInterval);
                        PressListener.this.clickListener.onClick(downView);
                        break;
                    }
                }
            }
        };

        if (clickListener == null)
            throw new IllegalArgumentException("null runnable");
        if (initialInterval < 0 || normalInterval < 0)
            throw new IllegalArgumentException("negative interval");

        this.clickListener = clickListener;
        // The close listener is optional; onTouch checks it for null before use.
        this.mCloseListener = pCloseListener;
    }

    /**
     * Uses one value for both the first delay and the repeat gap, so a time of 100 gives calls at
     * 0, 100, 200 ms and so on.
     */
    public PressListener(int time, View.OnClickListener clickListener) {

        this.mHandler = new android.os.Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case ACTION_ONCLICK: {
                        mHandler.sendEmptyMessageDelayed(ACTION_ONCLICK, normalInterval);
                        PressListener.this.clickListener.onClick(downView);
                        break;
                    }
                }
            }
        };

        if (clickListener == null)
            throw new IllegalArgumentException("null runnable");
        if (time < 0)
            throw new IllegalArgumentException("negative interval");

        this.clickListener = clickListener;
        this.normalInterval = time;
        this.initialInterval = time;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean intercepted = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                /* DOWN, 핸들러를 시작하고, 변경.입니다.  */
                mHandler.removeMessages(ACTION_ONCLICK);
                mHandler.sendEmptyMessageDelayed(ACTION_ONCLICK, initialInterval);
                downView = view;
                clickListener.onClick(view);
                // Returning true on DOWN lets the view keep receiving the later UP or CANCEL
                // events of this gesture. Other actions such as MOVE return false.
                intercepted = true;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                /* UP 또는 CANCEL 핸들러를 중지하고, 변경. */
                intercepted = true;
                // Runs on every release or cancel, including a short tap that never repeated.
                if ( mCloseListener != null) {
                    mCloseListener.onClose();
                }
                mHandler.removeMessages(ACTION_ONCLICK);
                // Cleared so that a message already being handled has no view to pass after
                // release.
                downView = null;
                break;
            }
        }

        return intercepted;
    }
}
