// Stand-in for the Alerter library (com.tapadoo.alerter, not served here): a banner laid over the
// top of the activity's content with an icon, a title and a text, dismissed by a sideways swipe.
// Only the members the app calls.
package com.tapadoo.alerter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Builds a banner with an icon, a title and a text, lays it over the top of the activity's
 * content, and tracks the last one shown.
 */
public final class Alerter {
    private static WeakReference<LinearLayout> showing = new WeakReference<>(null);

    private final Activity activity;
    private final LinearLayout banner;
    private final ImageView icon;
    private final TextView title;
    private final TextView text;

    private Alerter(Activity activity) {
        this.activity = activity;
        banner = new LinearLayout(activity);
        banner.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        banner.setPadding(pad, pad, pad, pad);
        icon = new ImageView(activity);
        banner.addView(icon);
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, 0, 0);
        title = new TextView(activity);
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        text = new TextView(activity);
        text.setTextColor(Color.WHITE);
        texts.addView(title);
        texts.addView(text);
        banner.addView(texts);
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    public static boolean isShowing() {
        LinearLayout banner = showing.get();
        return banner != null && banner.getParent() != null;
    }

    public static void hide() {
        LinearLayout banner = showing.get();
        if (banner != null && banner.getParent() != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        showing = new WeakReference<>(null);
    }

    public Alerter setTitle(String title) {
        this.title.setText(title);
        return this;
    }

    public Alerter setText(String text) {
        this.text.setText(text);
        return this;
    }

    public Alerter setBackgroundColorRes(int colorRes) {
        banner.setBackgroundColor(ContextCompat.getColor(activity, colorRes));
        return this;
    }

    public Alerter setIcon(int drawableRes) {
        icon.setImageResource(drawableRes);
        return this;
    }

    /** A horizontal swipe of more than a third of the banner's width removes it. */
    public Alerter enableSwipeToDismiss() {
        banner.setOnTouchListener(new View.OnTouchListener() {
            private float downX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    downX = event.getRawX();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(event.getRawX() - downX) > v.getWidth() / 3f) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
                return true;
            }
        });
        return this;
    }

    /**
     * The banner stays until hide() or a swipe removes it, whereas the real Alerter also hides
     * itself after its duration, three seconds by default.
     */
    public Alerter show() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        showing = new WeakReference<>(banner);
        return this;
    }
}
