/*
 * Draws the text itself, line by line from the current layout, and character by character for full
 * lines, instead of calling the superclass onDraw.
 */
package vellavio.android.com.depends.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that spreads each full line to the view's width; a paragraph's last line stays left.
 */
public class JustifyTextView extends AppCompatTextView {

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        CharSequence text = getText();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < layout.getLineCount(); i++) {
            String line = text.subSequence(layout.getLineStart(i), layout.getLineEnd(i)).toString();
            float y = getPaddingTop() + layout.getLineBaseline(i);
            float x = getPaddingLeft();
            // Drawn as is: the last line, a line ending in a newline (a paragraph end), and a line
            // too short to have a gap.
            if (i == layout.getLineCount() - 1 || line.endsWith("\n") || line.length() < 2) {
                canvas.drawText(line.replace("\n", ""), x, y, paint);
                continue;
            }
            // The leftover width is shared among the spaces between characters: width 100, text 80
            // and 5 characters give a gap of 5.
            float gap = (width - paint.measureText(line)) / (line.length() - 1);
            for (int c = 0; c < line.length(); c++) {
                String ch = String.valueOf(line.charAt(c));
                canvas.drawText(ch, x, y, paint);
                // Each step adds the character's own width plus the gap, so the last character
                // ends at the right padding.
                x += paint.measureText(ch) + gap;
            }
        }
    }
}
