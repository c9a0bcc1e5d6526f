/*
 * LinearLayout that keeps a ListView reference passed in through setListView; it neither adds that
 * list as a child nor uses it itself.
 */
package com.seltalio.scaleup.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

public class LinearLayoutListView  extends LinearLayout{
    public ListView listView;
    public LinearLayoutListView(Context context, AttributeSet atts){
        super(context, atts);
    }
    public void setListView(ListView list){
        this.listView = list;
    }

}
