/*
 * Lets the user reorder the sections named in a comma-separated string kept in DailyPrefs.
 * onCreate splits the stored string into an ArrayList that ItemAdapter shows in a RecyclerView.
 * DragItemTouchHelper, attached as decoration, touch listener and scroll listener, reports drags
 * started from each row's move handle. Every move is applied to the adapter's list, and the whole
 * list is joined back with commas and saved, so the stored order matches the list on screen. The
 * underlined default link writes a fixed order to the same setting and shows it in the list.
 */
package com.dorrilio.music.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrilio.music.R;
import com.dorrilio.music.uitl.DailyPrefs;
import com.dorrilio.music.widget.DividerDecoration;
import com.dorrilio.music.widget.DragItemTouchHelper;

import java.util.ArrayList;
import java.util.Collections;

public class NetItemChangeActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private Toolbar toolbar;
    ActionBar actionBar;
    ItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_netmusic_item);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.actionbar_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView view = (TextView)findViewById(R.id.default_item_position);
        view.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        view.getPaint().setAntiAlias(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored string and the list on this screen both take the default order, so
                // the next drag starts from it.
                String order = "Top Music,Featured Playlist,Charts";
                DailyPrefs.getInstance(NetItemChangeActivity.this).setNetItemOrder(order);
                adapter.items.clear();
                Collections.addAll(adapter.items, order.split(","));
                adapter.notifyDataSetChanged();
            }

        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        layoutManager = new LinearLayoutManager(this);

        //设置layoutManager
        recyclerView.setLayoutManager(layoutManager);
        //设置分割线
        recyclerView.addItemDecoration(new DividerDecoration(this, 1));


        String NetItems = DailyPrefs.getInstance(this).getNetItemOrder();
        // Splitting an empty stored string yields one empty item, so the list would then show a
        // single blank row.
        String[] NetItemArray = NetItems.split(",");
        ArrayList<String> items = new ArrayList<>();
        for(String item:NetItemArray){
            items.add(item);
        }
        // The adapter keeps this same list, so the moves below edit it in place.
        adapter = new ItemAdapter(items);
        //设置adapter
        recyclerView.setAdapter(adapter);
        // 设置拖拽工具
        DragItemTouchHelper dragItemTouchHelper = new DragItemTouchHelper();
        // 设置拖拽手柄
        dragItemTouchHelper.setDragHandleId(R.id.move);

        dragItemTouchHelper.setOnItemMovedListener(new DragItemTouchHelper.OnItemMovedListener() {

            @Override
            public void onItemMoved(int fromPosition, int toPosition) {
                Log.d("queue","onItemMoved " + fromPosition + " to " + toPosition);
                // Remove, then insert at toPosition. For [A,B,C] moving 0 to 2, removal gives
                // [B,C] and insertion at index 2 gives [B,C,A].
                String item=adapter.getItem(fromPosition);
                adapter.removeItem(fromPosition);
                adapter.addItem(toPosition,item);
                // The whole list is redrawn rather than a single move being animated.
                adapter.notifyDataSetChanged();
                String order="";
                // Joins the items with commas and no trailing comma, so [B,C,A] is saved as
                // "B,C,A", the same format that onCreate splits.
                for(int i=0;i<adapter.items.size();i++){
                    if(i==adapter.items.size()-1){
                        order=order+adapter.items.get(i);
                    }else {
                        order=order+adapter.items.get(i)+",";
                    }
                }
                DailyPrefs.getInstance(NetItemChangeActivity.this).setNetItemOrder(order);
            }
        });
        recyclerView.addItemDecoration(dragItemTouchHelper);
        recyclerView.addOnItemTouchListener(dragItemTouchHelper);
        // 设置滚动监听
        recyclerView.addOnScrollListener(dragItemTouchHelper.getScrollListener());
        recyclerView.setHasFixedSize(true);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Shows one row per string. The list passed in is assigned, not copied, and the initial empty
     * list is replaced at once.
     */
    public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<String> items = new ArrayList<>();
        public ItemAdapter(ArrayList<String> datas) {
            this.items = datas;
        }


        public class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView textView;
            ImageView moveHandle;
            ItemViewHolder(View itemView){
                super(itemView);
                textView = (TextView)itemView.findViewById(R.id.text);
                moveHandle = (ImageView)itemView.findViewById(R.id.move);
            }
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.net_item_change_recyclerview_item, viewGroup, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
            String item = items.get(position);
            ((ItemViewHolder) holder).textView.setText(item);
        }
        public String getItem(int position){
            return items.get(position);
        }
        /**
         * pos may equal the current size to append, as when an item moves to the last row after
         * its removal.
         */
        public void addItem(int pos,String item){

            items.add(pos,item);
        }
        public void removeItem(int position){
            items.remove(position);
        }
        @Override
        public int getItemCount() {
            return items.size();
        }
    }



}
