/*
 * Shows text with a typewriter effect on the main thread. animateText shows the first character at
 * once and schedules typeRunnable on a main-looper Handler. typeNextCharacter appends the
 * character at index and posts typeRunnable again after charDelay until the string is used up. The
 * delay per character is 2000 ms divided by the length, so a whole string takes roughly two
 * seconds.
 */
package vn.norneto.binh.foreveralone.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class WriteEffectTextView extends AppCompatTextView {
    private String text;
    /**
     * Index of the next character to append. It is reset to 0 by animateText.
     */
    private int index = 0;
    private long charDelay = 40;
    private final Runnable typeRunnable = new TaskRunnable(this, 2);
    private Handler handler;

    public WriteEffectTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler(Looper.getMainLooper());
    }

    public static void typeNextCharacter(WriteEffectTextView textView) {
        // When index reaches the length, the pending runnable is removed and the chain stops.
        if (textView.index < textView.text.length()) {
            textView.append(String.valueOf(textView.text.charAt(textView.index)));
            textView.index++;
            textView.handler.postDelayed(textView.typeRunnable, textView.charDelay);
        } else {
            textView.handler.removeCallbacks(textView.typeRunnable);
        }
    }

    public void animateText(String text) {
        this.text = text;
        if(!text.isEmpty()) {
            // Uses integer division. Ten characters give 200 ms each, while more than 2000
            // characters give 0 ms, so characters are posted with no delay.
            this.charDelay = 2000 / text.length();
            this.index = 0;
            setText(String.valueOf(text.charAt(index)));
            index++;
            handler.postDelayed(typeRunnable, charDelay);
        } else {
            // An empty string is set directly and no runnable is posted.
            setText(text);
        }
    }
}
