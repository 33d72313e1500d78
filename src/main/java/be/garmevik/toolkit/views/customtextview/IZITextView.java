/*
 * A plain AppCompatTextView subclass that adds nothing of its own; its three constructors pass
 * straight to the parent, so it can be created from code or inflated from XML, with or without a
 * default style attribute.
 */
package be.garmevik.toolkit.views.customtextview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The toolkit's text view, used in its layouts and looked up by its screens.
 */
public class IZITextView extends AppCompatTextView {

    public IZITextView(Context context) {
        super(context);
    }

    public IZITextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IZITextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
