/*
 * Builds a bottom sheet entirely in code. builder creates the root layout, a fixed cancel row and
 * a full-width dialog pinned to the bottom edge. addSheetItem only records options, and show
 * rebuilds the option rows from that record before displaying. builder must run before
 * setCancelable, setCanceledOnTouchOutside or show, because they use the dialog and itemLayout
 * that builder creates.
 */
package com.cyvelix.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 从底部弹出的选择框：若干选项加一个"取消"
 */
public class ActionSheetDialog {

    private final Activity activity;
    private Dialog dialog;
    private LinearLayout itemLayout;
    /**
     * Options in insertion order; an option's index plus one is the number passed to its listener.
     */
    private final List<SheetItem> sheetItems = new ArrayList<SheetItem>();

    public ActionSheetDialog(Activity activity) {
        this.activity = activity;
    }

    public ActionSheetDialog builder() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // This grey background shows through the 1-pixel gaps between the white rows and the gap
        // above cancel, so the gaps act as dividers.
        root.setBackgroundColor(Color.parseColor("#EEEEEE"));

        itemLayout = new LinearLayout(activity);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(itemLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = createItemView("取消", Color.BLACK);
        // Every row is 48dp high, and the cancel row sits 8dp below the options.
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
        cancelParams.topMargin = dp(8);
        root.addView(cancel, cancelParams);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; no option listener is told.
                dialog.dismiss();
            }
        });

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background, LEFT|BOTTOM gravity with zero offsets and
            // MATCH_PARENT width together make the sheet span the bottom edge of the screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * 添加一个选项，点击时回调 listener.onClick(选项序号，从 1 开始) 并关闭对话框
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        sheetItems.add(new SheetItem(strItem, color, listener));
        return this;
    }

    public void show() {
        // Clearing first lets show be called again without duplicating rows, because each call
        // rebuilds them from sheetItems.
        itemLayout.removeAllViews();
        for (int i = 0; i < sheetItems.size(); i++) {
            // Copied for each row so that every listener keeps its own number; for example, the
            // second item reports 2.
            final int index = i + 1;
            final SheetItem item = sheetItems.get(i);
            // A null color falls back to Blue.
            SheetItemColor color = item.color != null ? item.color : SheetItemColor.Blue;
            TextView textView = createItemView(item.name, Color.parseColor(color.getName()));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
            // This margin is one raw pixel, not dp, so the divider stays thin on every density.
            params.bottomMargin = 1;
            itemLayout.addView(textView, params);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.itemClickListener != null) {
                        // A null listener still dismisses the dialog. The listener runs first,
                        // while the dialog is still showing.
                        item.itemClickListener.onClick(index);
                    }
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    private TextView createItemView(String text, int color) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(color);
        textView.setBackgroundColor(Color.WHITE);
        return textView;
    }

    private int dp(int value) {
        // Converts dp to pixels with the activity's density, truncating the result. For example,
        // 48 at density 2.0 gives 96, and 8 at density 1.5 gives 12.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static class SheetItem {
        final String name;
        final OnSheetItemClickListener itemClickListener;
        final SheetItemColor color;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    public enum SheetItemColor {
        /**
         * Each constant holds a hex color string that show passes to Color.parseColor.
         */
        Blue("#037BFF"), Red("#FD4A2E");

        private final String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
