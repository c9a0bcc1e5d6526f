/*
 * EditText that can show text appearing one character at a time. The stepper runnable calls
 * typeNext, which takes the next queued DelayedTask and runs it. A CharTypingTask appends its
 * characters with a pause between each, then runs its follow-up runnable.
 */
package com.seltalio.scaleup.custombag;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.LinkedList;
import java.util.Queue;

public class TypewriterView extends EditText {

    public boolean typing = false;
    public static final int initialIndex = 0;

    public long delayMillis = 80;
    public Queue<DelayedTask> queue = new LinkedList<DelayedTask>();
    public Runnable stepper = new Runnable() {
        public void run() {
            TypewriterView.this.typeNext();
        }
    };

    public TypewriterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackgroundColor(Color.TRANSPARENT);
        this.setSelection(this.getText().length());
        this.setCursorVisible(true);
        this.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
    }

    /**
     * With an empty queue, poll returns null and typing falls back to false, so the flag stays
     * true only when a task was started.
     */
    public final void typeNext() {
        typing = true;
        Runnable next = queue.poll();
        if (next == null) {
            typing = false;
        } else {
            next.run();
        }
    }

    public abstract class DelayedTask implements Runnable {
        /**
         * The no-argument Handler binds to the looper of the thread that builds the task, so the
         * posted steps run on that thread.
         */
        public Handler handler = new Handler();
        public Runnable next;
        public long delay;

        public DelayedTask(Runnable next, long delay) {
            this.next = next;
            this.delay = delay;
        }
    }

    public class CharTypingTask extends DelayedTask {
        public CharSequence remaining;

        public CharTypingTask(CharSequence text, long delay, Runnable next) {
            super(next, delay);
            this.remaining = text;
        }

        @Override
        public void run() {
            // An empty remainder ends this task and hands control to next.
            if (remaining.length() == 0) {
                next.run();
                return;
            }
            // Example: with remaining "hi", the first run appends 'h' and keeps "i", the second
            // appends 'i' and keeps "", and the third calls next.
            char c = remaining.charAt(0);
            remaining = remaining.subSequence(1, remaining.length());

            CharSequence currentText = getText();
            // setText replaces the whole text and moves the cursor, so the selection is put back
            // at the end.
            TypewriterView.this.setText(currentText.toString() + c);
            TypewriterView.this.setSelection(TypewriterView.this.getText().length());
            handler.postDelayed(this, delay);
        }
    }

}
