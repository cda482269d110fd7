/*
 * REPLACEMENT for the third-party view it.beppi.knoblibrary.Knob (Beppi's "Knob" library,
 * which no registry here serves). Only what the app uses: a rotary selector view with a
 * number of states, setState/getState and an OnStateChanged listener. It draws a circle and a
 * pointer line at the angle of the current state (plain android.graphics). A tap (click) moves
 * to the next state, wrapping around, and notifies the listener; setState() from code only
 * sets and redraws (the app's callers update their own UI after calling it).
 */
package it.beppi.knoblibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class Knob extends View {

    public interface OnStateChanged {
        void onState(int state);
    }

    /** The app's only multi-position use is SourceTypeDialog: five inputs. */
    private final int numberOfStates = 5;
    private int state = 0;
    private OnStateChanged listener;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Knob(Context context) {
        this(context, null);
    }

    public Knob(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Knob(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2 * density);
        circlePaint.setColor(Color.GRAY);
        pointerPaint.setStyle(Paint.Style.STROKE);
        pointerPaint.setStrokeWidth(3 * density);
        pointerPaint.setStrokeCap(Paint.Cap.ROUND);
        pointerPaint.setColor(Color.WHITE);
        setClickable(true);
    }

    public int getState() {
        return state;
    }

    /** Sets the state and redraws; does not call the listener (only a user tap does). */
    public void setState(int newState) {
        state = newState;
        invalidate();
    }

    public void setOnStateChanged(OnStateChanged onStateChanged) {
        listener = onStateChanged;
    }

    /** A tap turns the knob to the next state (wrapping) and tells the listener. */
    @Override
    public boolean performClick() {
        super.performClick();
        if (!isEnabled()) return true;
        state = (shownState() + 1) % numberOfStates;
        invalidate();
        if (listener != null) listener.onState(state);
        return true;
    }

    /** The state clamped into 0..numberOfStates-1, for drawing and stepping. */
    private int shownState() {
        return Math.max(0, Math.min(numberOfStates - 1, state));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) return;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        float radius = Math.min(w, h) / 2f - circlePaint.getStrokeWidth();
        canvas.drawCircle(cx, cy, radius, circlePaint);
        // states spread over 270 degrees, from lower left (-135 from the top) to lower right (+135)
        double degrees = numberOfStates > 1 ? -135 + 270.0 * shownState() / (numberOfStates - 1) : 0;
        double rad = Math.toRadians(degrees);
        float len = radius * 0.8f;
        canvas.drawLine(cx, cy, cx + (float) (len * Math.sin(rad)), cy - (float) (len * Math.cos(rad)), pointerPaint);
    }
}
