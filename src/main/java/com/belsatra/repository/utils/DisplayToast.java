/*
 * Shows messages through one custom-layout Toast owned by a lazily built singleton. init must run
 * once with a Context before display or dismiss, since they use the view, toast and context it
 * sets up. Each display only changes the text and duration of that same toast.
 */
package com.belsatra.repository.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatra.repository.R;

public class DisplayToast {

    private Context context;

    private DisplayToast() {
    }

    public static DisplayToast getInstance() {
        return DisplayToastHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built when this nested class is first loaded, that is on the first
     * getInstance call.
     */
    private static class DisplayToastHolder {
        private static final DisplayToast INSTANCE = new DisplayToast();
    }

    private Toast toast;
    private TextView tvToast;
    private Handler handler;

    public void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_toast, null);
        tvToast = view.findViewById(R.id.tv_toast);
        toast = new Toast(context);
        toast.setView(view);
        handler = new Handler(context.getMainLooper());
    }

    public void display(CharSequence content, int duration) {
        // Null or empty text is ignored, while the resource-id overload has no such check.
        if (!TextUtils.isEmpty(content)) {
            tvToast.setText(content);
            showToast(duration);
        }
    }

    public void display(int resId, int duration) {
        tvToast.setText(resId);
        showToast(duration);
    }

    private void showToast(int duration) {
        if (!AppUtils.isAppBackground(context)) {
            toast.setDuration(duration);
            toast.show();
        }
    }

    public void dismiss() {
        toast.cancel();
    }
}
