/*
 * Builds a hotel search form and launches a hotel list screen from it. The form collects a
 * destination, check-in and check-out dates, a price range, star levels and a keyword. Each choice
 * is copied into static fields on datas and into setters on ap, and the list screen is started
 * with no other extras besides the price. Child screens started for a result with request codes 0
 * (city), 1 (dates) and 2 (stars) report back through onActivityResult. setListener attaches
 * handlers to views that initView looks up, so initView has to run first.
 */
package com.torvolix.activity.hotel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.app;
import com.torvolix.datas;
import com.torvolix.sort.listview.City;
import com.torvolix.util.cityUtil;
import com.torvolix.util.locationUtil;
import com.torvolix.util.textUtil;
import com.torvolix.util.timeUtil;
import com.torvolix.util.toastUtil;
import com.torvolix.view.rangeSeekBar;

import java.util.Calendar;
import java.util.List;

public class hotelActivity extends baseActivity implements View.OnClickListener{
    private ImageView hotelBack;
    private TextView hotelStartTime,hotelLeaveTime,hotelIntervalTime,destinstionTxt;
    private EditText guanJianZi;
    private RelativeLayout hotelMySide,hotelDestination,hotelTime,rlStar;
    private LinearLayout hotelSearch,llHotPrice;
    private String year,month,day;
    private String day1, nightCount,city,distance,key;
    private double latitude,longitude;
    /**
     * These hold search parameters with their defaults; price "0-10000" matches the full slider
     * range and star "-2" is the same code the star picker uses for no limit.
     */
    private String inTime,outTime,price = "0-10000",star = "-2",breakfast = "0",wifi = "page", page = "0",item = "4";
    // 价格区间端点，由滑块位置 / 2 取下标
    private int[] prices = {0, 200, 300, 400, 10000};
    /**
     * Static, so the last chosen city id is shared by every instance of this screen and survives
     * re-creation within the process; the keyword search copies it into datas.cityId.
     */
    private static String cityId;
    private String strHotelStartTime,strHotelLeaveTime,dayCount;
    //星级选择页返回的选中状态
    private boolean[] tags;
    private String[] hotelStar;
    private TextView tvStar;
    private app ap = app.getInstance();
    //判断定位上次点击时间
    private long mExitTime = System.currentTimeMillis();
    /**
     * Starts true so the very first tap on the nearby search is never throttled.
     */
    private boolean isLoc = true;
    /**
     * Static entry point, so callers only need a Context to open the screen.
     */
    public static void goHotelActivity(Context ctx){
        Intent intent = new Intent();
        intent.setClass(ctx,hotelActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected int getContentViewID() {
        return R.layout.activity_hotel;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        hotelStar = getResources().getStringArray(R.array.hotelStar);
        guanJianZi = (EditText) findViewById(R.id.guanJianZi);
        hotelMySide = (RelativeLayout) findViewById(R.id.hotelMySide);
        hotelDestination = (RelativeLayout) findViewById(R.id.hotelDestination);
        hotelTime = (RelativeLayout) findViewById(R.id.hotelTime);
        hotelSearch = (LinearLayout) findViewById(R.id.hotelSearch);
        hotelStartTime = (TextView) findViewById(R.id.hotelStartTime);
        hotelLeaveTime = (TextView) findViewById(R.id.hotelLeaveTime);
        hotelIntervalTime = (TextView) findViewById(R.id.hotelIntervalTime);
        destinstionTxt = (TextView) findViewById(R.id.destinstionTxt);
        llHotPrice = (LinearLayout) findViewById(R.id.llHotPrice);
        initTop("酒店查询");

        // The month is not zero-padded but the day is, so the 5th of March gives inTime
        // "2024-3-05"-style text and the label "3月05日".
        Calendar calendar = Calendar.getInstance();
        year = String.valueOf(calendar.get(Calendar.YEAR));
        month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)) ;
        StringBuffer buffer = new StringBuffer();
        if (day.length() == 1) {
            day = "0" + day;
        }
        buffer.append(month).append("月").append(day).append("日");
        inTime = year + "-" + month + "-" +  day;
        // Check-out defaults to exactly one day (86,400,000 ms) after now, which matches the
        // initial night count of "1".
        outTime = timeUtil.getDateInString(timeUtil.getCurrentTimeInLong()+1000*60*60*24);
        nightCount = "1";
        //初始城市设置为旅游目的地
        city = destinstionTxt.getText().toString();
        // Default city id used until the destination picker returns one; it is also mirrored into
        // datas so a search with no picking still sends an id.
        cityId = "2";
        datas.cityId = cityId;
        datas.starLevel = star;
        ap.setNightCount(nightCount);
        ap.setInTime(inTime);
        ap.setOutTime(outTime);
        ap.setCity(city);
        //初始化时间
        hotelStartTime.setText(buffer);
        hotelLeaveTime.setText(textUtil.getHDateStr(outTime));
        String str = "共 <font color=\"#0ca5ab\">" + nightCount + "</font> 晚";
        hotelIntervalTime.setText(Html.fromHtml(str));

        // The bar runs 0 to 8 and only even positions are kept, so positions 0, 2, 4, 6, 8 map
        // through /2 to indexes 0 to 4 of prices.
        final rangeSeekBar<Integer> seekBar = new rangeSeekBar<>(0, 8, this);
        seekBar.setSelectedMinValue(0);// 初始最小选择值
        datas.priceLimit = "0-10000";
        seekBar.setOnRangeSeekBarChangeListener(new rangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            // Snaps each thumb to the nearest even step, then rebuilds the price string. Example:
            // the minimum is dragged to 3, which snaps to 4, giving index 2 and 300; the maximum
            // is dragged to 7, which snaps to 8, giving index 4 and 10000; price becomes
            // "300-10000".
            @Override
            public void onRangeSeekBarValuesChanged(rangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                // 控制滚动，吸附到偶数刻度
                // 最低价格
                if (minValue < 1) {
                    seekBar.setSelectedMinValue(0);
                } else if (minValue < 3) {
                    seekBar.setSelectedMinValue(2);
                } else if (minValue < 5) {
                    seekBar.setSelectedMinValue(4);
                } else if (minValue < 7) {
                    seekBar.setSelectedMinValue(6);
                } else{
                    seekBar.setSelectedMinValue(8);
                }

                // 最高价格
                if (maxValue < 1) {
                    seekBar.setSelectedMaxValue(0);
                } else if (maxValue < 3) {
                    seekBar.setSelectedMaxValue(2);
                } else if (maxValue < 5) {
                    seekBar.setSelectedMaxValue(4);
                } else if (maxValue < 7) {
                    seekBar.setSelectedMaxValue(6);
                } else{
                    seekBar.setSelectedMaxValue(8);
                }

                int firstPos = seekBar.getSelectedMinValue() / 2;
                int lastPos = seekBar.getSelectedMaxValue() / 2;

                // Stored both locally, where it goes out as the "strPrice" extra on a nearby
                // search, and in datas.priceLimit for the list screen.
                price = prices[firstPos] + "-" + prices[lastPos];
                datas.priceLimit = price;
            }
        });
        llHotPrice.addView(seekBar);
        rlStar = (RelativeLayout) findViewById(R.id.rlStar);
        tvStar = (TextView) findViewById(R.id.tvStar);

    }

    @Override
    protected void setListener() {
        super.setListener();
        hotelMySide.setOnClickListener(this);
        hotelDestination.setOnClickListener(this);
        hotelTime.setOnClickListener(this);
        hotelSearch.setOnClickListener(this);
        rlStar.setOnClickListener(this);
    }

    /**
     * Routes the five tappable areas: a nearby search, three pickers started for a result, and a
     * keyword search by destination.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.hotelMySide:
                //在我的周边查询
                //定位后一秒内的重复点击忽略
                if (!isLoc && System.currentTimeMillis() - mExitTime < 1000){
                    // After the first nearby tap, any tap within 1000 ms of the previous one is
                    // ignored and restarts the one-second window.
                    mExitTime = System.currentTimeMillis();
                    return;
                }else{
                    mExitTime = System.currentTimeMillis();
                    isLoc = false;
                }
                Toast.makeText(this,"定位中...",Toast.LENGTH_SHORT).show();

                // The rest runs in the location callback, so the list screen opens only after a
                // fix arrives; a null address string is treated as a failed fix.
                locationUtil.getInstance(this).getLocation(new locationUtil.OnLocationGetListener() {
                    @Override
                    public void onGetLocation(BDLocation bdLocation) {
                        String addr = bdLocation.getAddrStr();
                        if (addr != null) {
                            city = bdLocation.getCity();
                            //酒店中的city
                            ap.setCity(city);
                            // The city table is loaded lazily the first time it is needed here.
                            if (datas.citys == null) cityUtil.initCity(hotelActivity.this);
                            List<City> citys = datas.citys;
                            int citySize = citys.size();
                            // The first table entry whose getN() text appears inside the located
                            // city name supplies datas.cityId; with no match the previous
                            // datas.cityId is kept.
                            for(int i=0;i<citySize;i++) {
                                String n= citys.get(i).getN();
                                if (city.contains(n)) {
                                    datas.cityId = citys.get(i).getI();
                                    break;
                                }
                            }

                            latitude = bdLocation.getLatitude();
                            longitude = bdLocation.getLongitude();
                            ap.setLatitude(""+latitude);
                            ap.setLongitude(""+longitude);
                            distance = "0";

                            //跳转
                            Intent intent = new Intent(hotelActivity.this, hotelListActivity.class);
                            //我的周边的查询参数
                            datas.hotelSeaType = "0";
                            // hotelSeaType "0" marks a location search; the real coordinates go to
                            // ap and distance is reset to "0".
                            key = guanJianZi.getText().toString();
                            datas.hotelKey = key;
                            intent.putExtra("strPrice",price);
                            startActivity(intent);
                            }else{
                            toastUtil.showShort(hotelActivity.this,"定位失败");
                        }
                    }
                });
                break;
            case R.id.hotelDestination:
                //点击选择目的地的文字就跳转到下一页面
                Intent intent2 = new Intent(this, selectCtiyListActivity.class);
                // Request code 0 is handled in onActivityResult as the destination result.
                startActivityForResult(intent2, 0);
                break;
            case R.id.hotelTime:
                // Passes the current dates so the calendar can show the existing selection;
                // request code 1 returns the new range.
                Intent intent1 = new Intent(this, calendarActivity.class);
                intent1.putExtra("time1", inTime);
                intent1.putExtra("time2", outTime);
                startActivityForResult(intent1, 1);
                break;
            case R.id.rlStar:
                Intent intent3 = new Intent(this, hotelLevelActivity2.class);
                startActivityForResult(intent3, 2);
                break;
            case R.id.hotelSearch:
                // hotelSeaType "1" marks a destination search, using the city text currently shown
                // rather than the located city.
                Intent intent = new Intent(this, hotelListActivity.class);
                datas.hotelSeaType = "1";
                key = guanJianZi.getText().toString();
                datas.hotelKey = key;
                datas.cityId = cityId;
                ap.setCity(destinstionTxt.getText().toString());
                // Coordinates are zeroed so a previous nearby search does not carry its position
                // into this one.
                ap.setLatitude("0");
                ap.setLongitude("0");
                startActivity(intent);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers return another code and leave every field unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    //获取到选择目的地的名称和id
                    city = data.getStringExtra("cityName");
                    // Both name and id come from the picker; the id is stored in the static field
                    // and in datas so a later keyword search reuses it.
                    cityId = data.getStringExtra("cityId");
                    datas.cityId = cityId;
                    ap.setCity(city);
                    destinstionTxt.setText(city);
                    break;
                case 1:
                    // The calendar returns formatted start and end dates plus the night count, and
                    // all three replace the defaults set in initView.
                    inTime = data.getStringExtra("start");
                    outTime = data.getStringExtra("end");
                    nightCount = data.getStringExtra("dayCount");
                    ap.setNightCount(nightCount);
                    ap.setInTime(inTime);
                    ap.setOutTime(outTime);
                    //TextView上的信息
                    hotelStartTime.setText(textUtil.getHDateStr(inTime));
                    hotelLeaveTime.setText(textUtil.getHDateStr(outTime));
                    hotelIntervalTime.setText("共" +nightCount+ "晚");
                    break;
                case 2:
                    //获取返回的是否选中的数组
                    tags = data.getBooleanArrayExtra("tags");
                    // Server star codes line up by index with the hotelStar labels; index 0 is the
                    // no-limit entry.
                    String[] reqStar = {"-2","2","3","4","5","7"};
                    String str = "";
                    star = "";
                    // If the first box is ticked, only it counts and the method returns at once.
                    // Otherwise ticked entries are joined, e.g. ticks at 1 and 3 give star "2,4,"
                    // and two labels each followed by two spaces.
                    for(int i=0,len=tags.length;i<len;i++){
                        if (tags[0]){
                            str = hotelStar[0];
                            star += reqStar[0];
                            datas.starLevel = star;
                            tvStar.setText(str);
                            return;
                        }
                        if (tags[i]){
                            str += hotelStar[i] + "  ";
                            star += reqStar[i] + ",";
                        }
                    }
                    // With nothing ticked the label falls back to "不限" and the level to "-2".
                    if (TextUtils.isEmpty(str)){
                        str = "不限";
                        tvStar.setText(str);
                        datas.starLevel = "-2";
                    }else{
                        tvStar.setText(str);
                        // Drops the trailing comma, so "2,4," becomes "2,4".
                        star = star.substring(0, star.length() - 1);
                        datas.starLevel = star;
                    }
                    break;
            }

        }
    }

}
