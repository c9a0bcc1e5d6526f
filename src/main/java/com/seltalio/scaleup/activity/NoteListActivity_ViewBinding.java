package com.seltalio.scaleup.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import c.b.a_2;

import com.seltalio.scaleup.R;

/**
 * Assigns each view field NoteListActivity reads from the given root by id. relmain is looked up
 * but stored only in a local.
 */
public class NoteListActivity_ViewBinding implements Unbinder {
  public NoteListActivity_ViewBinding(NoteListActivity noteListActivity, View view) {
    noteListActivity.imgback = a_2.a(view, R.id.imgback, "field 'imgback'", ImageView.class);
    noteListActivity.imgfilter = a_2.a(view, R.id.imgfilter, "field 'imgfilter'", ImageView.class);
    noteListActivity.edSearch = a_2.a(view, R.id.edSearch, "field 'edSearch'", EditText.class);
    noteListActivity.recyclernotes = a_2.a(view, R.id.recyclernotes, "field 'recyclernotes'", RecyclerView.class);
    RelativeLayout relativeLayout = a_2.a(view, R.id.relmain, "field 'relmain'", RelativeLayout.class);
    noteListActivity.tvNoData = a_2.a(view, R.id.tvNoData, "field 'tvNoData'", TextView.class);
  }
}
