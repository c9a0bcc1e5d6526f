// Stand-in for the rich-text editor library's default toolbar: not served by any registry here.
// A horizontal strip of the tool items' views (child 0 is the LinearLayout that holds them).
package com.chinalwb.are.styles.toolbar;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import d.c.a.p.y0.d_2;
import d.c.a.p.z0.ToolItem;

import java.util.ArrayList;
import java.util.List;

public class ARE_ToolbarDefault extends HorizontalScrollView implements d_2 {

    private final List<ToolItem> items = new ArrayList<>();
    private final LinearLayout itemsLayout;

    public ARE_ToolbarDefault(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(itemsLayout);
    }

    @Override
    public void u(ToolItem item) {
        items.add(item);
        itemsLayout.addView(item.c(getContext()));
    }

    @Override
    public void t(int requestCode, int resultCode, Intent data) {
        for (ToolItem item : items) {
            item.onActivityResult(requestCode, resultCode, data);
        }
    }
}
