/*
 * Dialog pinned to the bottom of the window that lists the given strings above a cancel row.
 * Picking an item closes the dialog and then forwards the click to the listener. Tapping cancel or
 * touching outside only closes it. The constructor builds the whole layout in code.
 */
package com.belsatra.repository.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * 底部列表选择对话框: 点击一项后关闭并回调, 另有"取消"
 */
public class SelectDialog extends Dialog implements AdapterView.OnItemClickListener {

    /**
     * May be null, in which case item clicks just dismiss the dialog.
     */
    private SelectDialogListener mListener;

    public SelectDialog(Activity activity, int theme, SelectDialogListener listener, List<String> names) {
        super(activity, theme);
        this.mListener = listener;

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        ListView listView = new ListView(activity);
        // simple_list_item_1 shows each name in a single text row.
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(this);
        layout.addView(listView);
        TextView cancel = new TextView(activity);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        // Vertical padding is in pixels, not dp, so the row height varies with screen density.
        cancel.setPadding(0, 30, 0, 30);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(cancel);
        // Full width, with the height wrapping the list and the cancel row.
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (getWindow() != null) {
            // getWindow can be null, hence the check before anchoring the dialog to the bottom.
            getWindow().setGravity(Gravity.BOTTOM);
        }
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismisses before calling back. The listener receives the same parent, view, position and
        // id that the ListView reported.
        dismiss();
        if (mListener != null) {
            mListener.onItemClick(parent, view, position, id);
        }
    }

    /**
     * 列表项点击监听
     */
    public interface SelectDialogListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }
}
