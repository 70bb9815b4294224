/*
 * Lets the user pick one string from a resource array on a scroll wheel and returns the pick to
 * the caller as an activity result. The dataType extra chooses the array and the title. The wheel
 * adapter reads items on demand, index tracks the wheel position after each scroll, and
 * showSelView shows items[index] in a label. The confirm text returns the index and the string,
 * then finishes the activity.
 */
package com.torvolix.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.activity.hotel.hotelReservationActivity;
import com.torvolix.datas;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * 滚轮
 */
public class rollerActivity extends baseActivity implements OnWheelScrollListener,View.OnClickListener
{
    private WheelView roomView;// 滚轮
    private TextView tvCount;
    private TextView title;//标题
    private TextView sure;
    private int type;
    private dataAdapter adapter;// 滚轮adapter
    private String[] items;
    private String tit;
    /**
     * Wheel position of the current pick; it starts at 0, so the first item is the value returned
     * if the user never scrolls.
     */
    private int index;
    @Override
    protected int getContentViewID()
    {
        return R.layout.activity_room_sel;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
       
    }
    @Override
    protected void initView(Bundle savedInstanceState)
    {
        tvCount = (TextView) getView(R.id.roomCount);
        roomView = (WheelView) getView(R.id.country);
        title=(TextView) getView(R.id.tvWheelTitle);
        sure=(TextView) getView(R.id.tvRoomSure);
        // With three visible rows and cyclic turned off, the wheel stops at the first and last
        // items instead of wrapping.
        roomView.setVisibleItems(3); // Number of items
        adapter = new dataAdapter(this);
        roomView.setViewAdapter(adapter);
        roomView.setCurrentItem(index);
        roomView.setCyclic(false); // Cyclic
    }
    @Override
    protected void setListener()
    {
        roomView.addScrollingListener(this);
        sure.setOnClickListener(this);
    }
    @Override
    protected void getIntentInfo()
    {
        // The extra defaults to 0, the hot city list; the starting intent must carry extras,
        // because getExtras is dereferenced directly.
        type=getIntent().getExtras().getInt("dataType", 0);
        switch (type)
        {
            case 0:
                items=getResources().getStringArray(R.array.hotCity);
                // Only the hot city list is also stored in the shared datas.hotCitys.
                datas.hotCitys=items;
                tit=getString(R.string.tourHotCity);
                break;
            case 1:
                items=getResources().getStringArray(R.array.hotelStar);
                tit=getString(R.string.selStar);
                break;
            case 2:
                items=getResources().getStringArray(R.array.cardType);
                tit=getString(R.string.cardType);
                break;
            case 3:
                items=getResources().getStringArray(R.array.hotelTime);
                tit=getString(R.string.arriveTime);
                break;
            case 4:
                items=getResources().getStringArray(R.array.hotelTime);
                tit=getString(R.string.ensureTime);
                break;
            default:
                break;
        }
    }
    @Override
    protected void getDatas()
    {
        // Relies on getIntentInfo having filled tit and items; before any scroll the label shows
        // items[0], because index is still 0.
        title.setText(tit);
        showSelView();
    }
    @Override
    public void onScrollingStarted(WheelView roomView)
    {
        // The label is hidden while the wheel moves and shown again with the new pick when
        // scrolling stops.
        tvCount.setVisibility(View.GONE);
    }

    @Override
    public void onScrollingFinished(WheelView wheel)
    {
        // roomView is the only wheel with this listener, so it gives the same position as the
        // parameter; for example, stopping on the third row sets index to 2 and the label shows
        // items[2].
        index = roomView.getCurrentItem();
        showSelView();
    }

    public void showSelView()
    {
        tvCount.setText(items[index]);
        tvCount.setTextColor(getResources().getColor(R.color.text_blue3));
        tvCount.setVisibility(View.VISIBLE);
        tvCount.setTextSize(23);
    }

    /**
     * 滚轮适配器
     */
    private class dataAdapter extends AbstractWheelTextAdapter
    {
        protected dataAdapter(Context context)
        {
            // The 0 text id is replaced at once by tvWheel, the view inside room_count_item that
            // receives each row's text.
            super(context, R.layout.room_count_item, 0);
            setItemTextResource(R.id.tvWheel);
        }
        @Override
        public View getItem(int index, View cachedView, ViewGroup parent)
        {
            View view = super.getItem(index, cachedView, parent);
            return view;
        }
        @Override
        public int getItemsCount()
        {
            return items.length;
        }
        @Override
        protected CharSequence getItemText(int index)
        {
           return items[index];
        }
    }
    
    @Override
    public void onClick(View v)
    {
        // Result code -1 equals RESULT_OK; the starting activity receives dataIndex and data, for
        // example 2 and items[2].
        Intent intent=new Intent(this,hotelReservationActivity.class);
        intent.putExtra("dataIndex", index);
        intent.putExtra("data", items[index]);
        setResult(-1, intent);
        finish();
    }
}
