/*
 * Dialog whose only content is an ImageView of the loading drawable on a transparent window; show
 * starts the rotate animation each time the dialog appears.
 */
package be.garmevik.toolkit.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import be.garmevik.xtra.android.integration.toolkit.R;

/**
 * Progress overlay: the rotating toolkit loading icon on a transparent, non-cancelable dialog.
 */
public class TransparentProgressDialog extends Dialog {
    private final ImageView icon;

    public TransparentProgressDialog(Context context) {
        super(context);
        // requestWindowFeature has to run before setContentView, which is why the content is set
        // last in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With cancelable false, back presses and outside touches do not close it, so the caller
        // has to dismiss it.
        setCancelable(false);
        icon = new ImageView(context);
        icon.setImageResource(R.drawable.xtra_loading_icon);
        setContentView(icon);
    }

    @Override
    public void show() {
        super.show();
        // The animation is loaded fresh on every show, so showing the dialog again restarts the
        // rotation.
        icon.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate));
    }
}
