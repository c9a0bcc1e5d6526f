/*
 * Fills NoteListActivity's bound view fields from a root view by id, which is the work
 * ButterKnife.bind triggers in the activity's onCreate. Each lookup goes through
 * findRequiredViewAsType, which throws if the id is absent or the view has another type, and names
 * the field in its message.
 */
package com.seltalio.scaleup.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.seltalio.scaleup.R;

public class NoteListActivity_ViewBinding implements Unbinder {
  /**
   * Every lookup runs in the constructor, so a layout lacking any of these ids fails at bind time
   * rather than on first use of the field.
   */
  public NoteListActivity_ViewBinding(NoteListActivity noteListActivity, View view) {
    noteListActivity.imgback = Utils.findRequiredViewAsType(view, R.id.imgback, "field 'imgback'", ImageView.class);
    noteListActivity.imgfilter = Utils.findRequiredViewAsType(view, R.id.imgfilter, "field 'imgfilter'", ImageView.class);
    noteListActivity.edSearch = Utils.findRequiredViewAsType(view, R.id.edSearch, "field 'edSearch'", EditText.class);
    noteListActivity.recyclernotes = Utils.findRequiredViewAsType(view, R.id.recyclernotes, "field 'recyclernotes'", RecyclerView.class);
    RelativeLayout relativeLayout = Utils.findRequiredViewAsType(view, R.id.relmain, "field 'relmain'", RelativeLayout.class);
    noteListActivity.tvNoData = Utils.findRequiredViewAsType(view, R.id.tvNoData, "field 'tvNoData'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
