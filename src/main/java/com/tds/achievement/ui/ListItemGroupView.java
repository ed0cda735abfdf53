/*
 * Lays out a group of achievement items as a grid on a rounded light-grey panel and opens a detail
 * dialog when an item is tapped. setData sets the orientation from isPortrait and adds one item
 * view per bean. It then pads the last line with placeholders so that every line holds SPAN_SIZE
 * cells. All items share the dialog field, so a tap made while a dialog is showing is ignored.
 */
package com.tds.achievement.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import com.tds.achievement.TapAchievementBean;
import com.tds.common.utils.NavigationBarUtil;
import com.tds.common.utils.UIUtils;

import java.util.List;

public class ListItemGroupView extends GridLayout {
    /**
     * Holds the last dialog opened from any item in this group and is checked on each tap so that
     * dialogs do not stack.
     */
    private DetailDialog dialog;

    public ListItemGroupView(Context context) {
        super(context);
    }

    public ListItemGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListItemGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ListItemGroupView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public void setData(List<TapAchievementBean> data, boolean isPortrait, final Pair<String, String> status) {
        // In portrait, items flow down columns of SPAN_SIZE cells and the group grows wider; in
        // landscape, they flow across rows of SPAN_SIZE cells and the group grows taller.
        if (isPortrait) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setOrientation(VERTICAL);
            setRowCount(UIManager.getInstance().SPAN_SIZE);
        } else {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setOrientation(HORIZONTAL);
            setColumnCount(UIManager.getInstance().SPAN_SIZE);
        }
        int padding = UIUtils.dp2pxWithScale(UIManager.SCALE, 4.0F);
        setPadding(padding,UIUtils.dp2pxWithScale(UIManager.SCALE, 8.0F), padding, 0);
        for (final TapAchievementBean bean : data){
            ListItemView itemView = new ListItemView(getContext(), isPortrait);
            itemView.setSourceBean(bean);
            addView(itemView);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != dialog) {
                        if (dialog.isShowing()) {
                            return;
                        }
                    }
                    // The context is cast to Activity, so this view must be created with an
                    // Activity context.
                    dialog = new DetailDialog((Activity)(getContext()), bean, status);
                    // focusNotAle runs before show, and clearFocusNotAle runs after the navigation
                    // bar is hidden, so these helpers bracket the dialog's first display.
                    NavigationBarUtil.focusNotAle(dialog.getWindow());
                    dialog.show();
                    NavigationBarUtil.hideNavigationBar(dialog.getWindow());
                    NavigationBarUtil.clearFocusNotAle(dialog.getWindow());
                }
            });
        }
        // With SPAN_SIZE 4 and 10 items, 10 % 4 = 2 and 4 - 2 = 2 placeholders, giving 12 cells.
        // An exact multiple such as 8 items, or an empty list, adds none.
        int fillCount = data.size() % UIManager.getInstance().SPAN_SIZE;
        if (fillCount != 0) {
            fillCount = UIManager.getInstance().SPAN_SIZE - fillCount;
        }
        for (int i = 0; i < fillCount; i++) {
            addView(new ListPlaceHolderView(getContext(), isPortrait));
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(0xFFF2F2F2);
        gradientDrawable.setCornerRadius(UIUtils.dp2pxWithScale(UIManager.SCALE, 10.0F));
        setBackground(gradientDrawable);
    }
}
