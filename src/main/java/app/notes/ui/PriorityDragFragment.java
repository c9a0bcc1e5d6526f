/*
 * Lets the user reorder five priority colours by long-press drag and switch each one shown or
 * hidden, saving the result to the preferences file that NoteInfoFragment reads. onCreateView
 * builds one PriorityItem per slot from the priority_color_keyN and priority_visible_keyN entries
 * and hands the list to PriorityAdapter. A long press starts a drag whose local state is a
 * DragState; a row's ItemDragListener or the pane's dragListener takes the drop, moves the item
 * between lists and notifies both adapters. Every getView writes the colour and visibility of the
 * row it draws under that row's position, so the redraw after a move or an eye click is what saves
 * the new order. prefsEditor is assigned before the adapter is created because getView writes
 * through it.
 */
package app.notes.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.seltalio.scaleup.R;
import com.seltalio.scaleup.fragment.LinearLayoutListView;

import java.util.ArrayList;
import java.util.List;

public class PriorityDragFragment extends Fragment {

    public static SharedPreferences prefs;
    /**
     * Static and shared by every adapter and instance; each getView call writes through it and
     * applies at once.
     */
    public static SharedPreferences.Editor prefsEditor;
    public static List<PriorityItem> priorityItems;
    public static ListView listView;
    public static PriorityAdapter adapter;
    public static LinearLayoutListView dragPane;
    public static TextView textMain;
    /**
     * Colour a row returns to when a drag leaves it, ends or drops on it; set at the end of
     * onCreateView.
     */
    public static int backgroundColor;
    public static PriorityDragFragment instance;

    /**
     * One priority slot: its drag icon, the colour name saved to preferences, and whether the slot
     * is shown.
     */
    public static class PriorityItem {

        /**
         * Filled from the priorityText resource array after construction rather than through the
         * constructor.
         */
        public String priorityText;
        public Drawable icon; public String colorName; public boolean visible;

        public PriorityItem(Drawable icon, String text, String colorName, boolean visible) {
            this.icon = icon; this.colorName = colorName; this.visible = visible;
        }
    }

    /**
     * Cached in the row view's tag so a recycled row reuses its child views instead of finding
     * them again.
     */
    public static class PriorityViewHolder {
        public ImageView priorityIcon; public ImageView visibleIcon; public TextView titleText;
    }

    /**
     * Travels as the drag's local state from the long press to the drop handlers; items is the
     * list the dragged item must be removed from.
     */
    public class DragState {
        public View view; public PriorityItem item; public List<PriorityItem> items;

        public DragState(View view, PriorityItem item, List<PriorityItem> source) {
            this.view = view; this.item = item; this.items = source;
        }
    }

    /**
     * items is the same list object that DragState and the drop handlers edit in place; changes
     * show only after notifyDataSetChanged.
     */
    public class PriorityAdapter extends BaseAdapter {

        public Context context;
        public List<PriorityItem> items;

        public PriorityAdapter(Context context, List<PriorityItem> objects) {
            this.context = context; this.items = objects;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so it changes whenever a row is moved.
            return position;
        }

        /**
         * Draws the row at position and, as a side effect, saves that row's colour and visibility
         * to preferences under position + 1, so every redraw rewrites the saved order.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            PriorityViewHolder holder;
            if (convertView == null) {
                LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
                convertView = inflater.inflate(R.layout.view_setting, null);
                holder = new PriorityViewHolder();
                holder.priorityIcon = convertView.findViewById(R.id.imgPriority1);
                holder.visibleIcon = convertView.findViewById(R.id.visibleEye);
                holder.titleText = convertView.findViewById(R.id.listText);
                convertView.setTag(holder);
            } else {
                holder = (PriorityViewHolder) convertView.getTag();
            }

            holder.priorityIcon.setImageDrawable(items.get(position).icon);
            // The title comes from the position, not the item, so after a move "Urgent" stays on
            // the first row while icons and colours change places.
            switch (position) {
                case 0: holder.titleText.setText("Urgent"); break;
                case 1: holder.titleText.setText("High"); break;
                case 2: holder.titleText.setText("Moderate"); break;
                case 3: holder.titleText.setText("Low"); break;
                case 4: holder.titleText.setText("Least"); break;
            }

            // Example: a hidden item drawn at position 2 stores false under priority_visible_key3
            // and shows the disabled eye.
            if (!this.items.get(position).visible) {
                holder.visibleIcon.setImageResource(R.drawable.priority_disable);
                prefsEditor.putBoolean("priority_visible_key" + (position + 1), false).apply(); }
            else {
                holder.visibleIcon.setImageResource(R.drawable.priority_eneble);
                prefsEditor.putBoolean("priority_visible_key" + (position + 1), true).apply(); }

            // A new listener per bind captures this position; the click flips the flag and the
            // redraw saves the new value.
            holder.visibleIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (items.get(position).visible) items.get(position).visible = false;
                    else items.get(position).visible = true;
                    notifyDataSetChanged(); } });

            String colorName = items.get(position).colorName;
            boolean visibleName = items.get(position).visible;
            // The row's colour is kept with its shown/hidden key above, so the two stay paired.
            prefsEditor.putString("priority_color_key" + (position + 1), colorName).apply();

            // Bound to the item now at this position, so the drop handler finds its target by
            // looking the item up in the list rather than by view position.
            convertView.setOnDragListener(new ItemDragListener(this.items.get(position)));

            return convertView;
        }
    }

    // Highlights a row while an item is dragged over it and moves a dropped item to its position.
    public class ItemDragListener implements View.OnDragListener {

        public PriorityItem item;

        public ItemDragListener(PriorityItem priorityItem) {
            this.item = priorityItem;
        }

        @Override
        public boolean onDrag(View view, DragEvent event) {
            DragState state;
            int action = event.getAction();
            // Returning true for every action keeps the row receiving the rest of the drag's
            // events.
            switch (action) {
                case DragEvent.ACTION_DRAG_STARTED: break;
                // A translucent black tint marks the row under the finger; exit and end restore
                // backgroundColor.
                case DragEvent.ACTION_DRAG_ENTERED: view.setBackgroundColor(0x30000000); break;
                case DragEvent.ACTION_DRAG_EXITED: view.setBackgroundColor(backgroundColor); break;
                case DragEvent.ACTION_DROP:

                    state = (DragState) event.getLocalState();
                    PriorityItem item = state.item;
                    // The source adapter is reached through the ListView that holds the dragged
                    // row's view.
                    PriorityAdapter sourceAdapter = (PriorityAdapter) ((ListView) state.view.getParent()).getAdapter();

                    PriorityAdapter targetAdapter = (PriorityAdapter) ((ListView) view.getParent()).getAdapter();
                    List<PriorityItem> targetList = targetAdapter.items;

                    // PriorityItem does not override equals, so indexOf finds the exact object.
                    int fromPos = state.items.indexOf(item);
                    int toPos =  targetList.indexOf(this.item);

                    String colorDes = state.items.get(fromPos).colorName;
                    String colorTar = targetList.get(toPos).colorName;

                    // Dropping an item on itself changes nothing; only the highlight is cleared.
                    if (state.items != targetList || fromPos != toPos) {

                        targetList.get(toPos).colorName = "" + colorTar;

                        // toPos is taken before the removal. Example in one list [A,B,C,D,E]: A
                        // dropped on D gives toPos 3, removal leaves [B,C,D,E], and the insert
                        // gives [B,C,D,A,E], after D; E dropped on B gives toPos 1 and
                        // [A,E,B,C,D], before B.
                        if (state.items.remove(item)) targetList.add(toPos, item);

                        // These redraws run getView for each row, which stores the moved colours
                        // under their new slot numbers.
                        sourceAdapter.notifyDataSetChanged();
                        targetAdapter.notifyDataSetChanged();

                        int size = targetList.size();
                        for (int i = 0; i < size; i++) { String colorName = targetList.get(i).colorName; }
                    }
                // The drop case has no break, so after a drop execution falls through here and the
                // row's highlight is cleared as well.
                case DragEvent.ACTION_DRAG_ENDED: view.setBackgroundColor(backgroundColor); break;
            }
            return true;
        }
    }

    /**
     * A long press starts a system drag with an empty clip; the DragState passed as local state is
     * what both drop handlers read.
     */
    public AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            PriorityItem item = (PriorityItem) parent.getItemAtPosition(position);
            List<PriorityItem> items = ((PriorityAdapter) parent.getAdapter()).items;
            DragState state = new DragState(view, item, items);
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadow = new View.DragShadowBuilder(view);
            view.startDrag(data, shadow, state, 0);
            return true;
        }
    };

    /**
     * Handles a drop on the pane itself rather than on a row: the item is removed from its list
     * and appended to the end of the pane's list, then scrolled into view.
     */
    public View.OnDragListener dragListener = new View.OnDragListener() {
        @Override
        public boolean onDrag(View view, DragEvent event) {
            if (event.getAction() == DragEvent.ACTION_DROP) {

                DragState state = (DragState) event.getLocalState();
                View sourceView = state.view;
                PriorityItem item = state.item;
                List<PriorityItem> sourceList = state.items;
                ListView sourceListView = (ListView) sourceView.getParent();
                PriorityAdapter sourceAdapter = (PriorityAdapter) sourceListView.getAdapter();

                // The target list is reached through the pane's listView field, so the pane must
                // be linked to the list before any drop.
                LinearLayoutListView targetLayout = (LinearLayoutListView) view;
                ListView targetListView = targetLayout.listView;
                PriorityAdapter targetAdapter = (PriorityAdapter) targetListView.getAdapter();
                List<PriorityItem> targetList = targetAdapter.items;

                // Add runs only if the remove succeeded, so an item is never in the list twice; in
                // a single list this moves it to the end.
                if (sourceList.remove(item)) targetList.add(item);

                sourceAdapter.notifyDataSetChanged();
                targetAdapter.notifyDataSetChanged();

                targetListView.smoothScrollToPosition(targetList.size() - 1);
            }
            return true;
        }
    };

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_drag_drop, container, false);

        // Stored in a static field, so the most recently created view's fragment replaces any
        // earlier one.
        instance = this;

        prefs = getActivity().getSharedPreferences("myPreferenceKey",
                Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        listView = rootView.findViewById(R.id.listview1);

        dragPane = rootView.findViewById(R.id.pane1);
        // The pane gets both the drop handler and the list it needs to reach the target adapter.
        dragPane.setOnDragListener(dragListener);
        dragPane.setListView(listView);

        priorityItems = new ArrayList<>();

        TypedArray drawable = getResources().obtainTypedArray(R.array.imageDragable);
        TypedArray priorityText = getResources().obtainTypedArray(R.array.priorityText);

        String[] colors = {"purple","red","green","orange","yellow",};

        // One item per entry of the imageDragable array; colors supplies the default name for
        // slots 1 to 5.
        for (int i = 0; i < drawable.length(); i++) {
            Drawable dragDrawable = getActivity().getResources().getDrawable(R.drawable.drag_n_drop_1);
            String colorName = prefs.getString("priority_color_key" + (i + 1), colors[i]);
            // With nothing saved yet, every slot starts hidden.
            boolean visible = prefs.getBoolean("priority_visible_key" + (i + 1), false);

            // A colour name outside the five cases keeps the purple icon loaded just above.
            switch (colorName) {
                case "purple": dragDrawable = getActivity().getResources().getDrawable(R.drawable.drag_n_drop_1); break;
                case "red": dragDrawable = getActivity().getResources().getDrawable(R.drawable.drag_n_drop_2); break;
                case "green": dragDrawable = getActivity().getResources().getDrawable(R.drawable.drag_n_drop_3); break;
                case "orange": dragDrawable = getActivity().getResources().getDrawable(R.drawable.drag_n_drop_4); break;
                case "yellow": dragDrawable = getActivity().getResources().getDrawable(R.drawable.drag_n_drop_5); break;}

            PriorityItem item = new PriorityItem(dragDrawable, i + "1", colorName, visible);
            // The label is read from the array at the same index as the slot.
            item.priorityText = priorityText.getString(i);

            priorityItems.add(item);
        }
        // Both TypedArrays are recycled once every entry has been read.
        drawable.recycle();
        priorityText.recycle();

        adapter = new PriorityAdapter(getActivity(), priorityItems);
        listView.setAdapter(adapter);
        // The list scrolls to the bottom whenever its data changes.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(longClickListener);

        textMain = rootView.findViewById(R.id.listTextMain);
        textMain.setMovementMethod(new ScrollingMovementMethod());
        // A long press on the main text clears it.
        textMain.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                textMain.setText("");
                return true;
            }
        });

        // Read after the lists are set up; the drag listeners only use it once a drag is in
        // progress.
        backgroundColor = getResources().getColor(android.R.color.background_light);

        return rootView;
    }
}
