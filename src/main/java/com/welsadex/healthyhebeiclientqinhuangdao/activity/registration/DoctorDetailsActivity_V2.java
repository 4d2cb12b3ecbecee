/*
 * Shows one doctor's schedule over a row of upcoming days and the bookable time slots for a chosen
 * day, then passes a picked slot on to a confirmation screen, or to login when no user is signed
 * in. onCreate reads section, doctor and start date from the intent, builds per-day lists for
 * avalible_days days counted from today, binds the slot list and requests the doctor's dated
 * schedule. getRegDateByDoctorCallback fills the header and calls initGridViews, which builds
 * three column-aligned grids (weekday, date, availability) and requests slots for the start date.
 * A tap on any grid column moves the highlight, updates clinicDate and requests that day's slots,
 * which getRegTimeByDoctorAndDateCallback puts into RegDetailsBeanList. Each callback is paired
 * with its request by the method-name string passed with it, so the names must stay in step.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.registration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.LoginActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.common.AppointTimeBean;
import com.welsadex.healthyhebeiclientqinhuangdao.common.DocDetailBean;
import com.welsadex.healthyhebeiclientqinhuangdao.common.RegDetailsBean;
import com.welsadex.healthyhebeiclientqinhuangdao.common.User;
import com.welsadex.healthyhebeiclientqinhuangdao.common.adapter.CommonAdapter;
import com.welsadex.healthyhebeiclientqinhuangdao.common.adapter.ViewHolder;
import com.welsadex.healthyhebeiclientqinhuangdao.service.RegistrationService_V2;
import com.welsadex.healthyhebeiclientqinhuangdao.util.DateUtils;
import com.welsadex.healthyhebeiclientqinhuangdao.util.GsonUtils;
import com.welsadex.healthyhebeiclientqinhuangdao.util.HttpPost;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;
import com.welsadex.healthyhebeiclientqinhuangdao.util.imageLoader.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 专家详情
 */
public class DoctorDetailsActivity_V2 extends BaseActivity {

    /**
     * Shows the slots of the selected day; it is shown or hidden in step with tv_emptyview, which
     * takes its place.
     */
    ListView listView;
    /**
     * Bound to RegDetailsBeanList; the slot callback refills that list in place and then calls
     * notifyDataSetChanged on this adapter.
     */
    private CommonAdapter adapter;

    /**
     * Taken from the intent and only forwarded, unchanged, to the next screen.
     */
    String doctorLevel;
    /**
     * The day whose slots are listed; it starts equal to selectDate, is replaced on each grid tap,
     * and is sent as regDate when a slot is booked.
     */
    String clinicDate;
    String doctorName;
    /**
     * weeks, week and reg all get the same column count and column width, so column i of each grid
     * is the same day, index i in the day lists.
     */
    GridView weeks;
    GridView week;
    GridView reg;

    /**
     * Scrolled sideways in initGridViews when the start day lies beyond the first seven columns.
     */
    HorizontalScrollView hs_containner;


    /**
     * The four day lists are parallel: index i is the day i days after today, so any grid position
     * indexes all of them directly.
     */
    private List<AppointTimeBean> dateList_full = new ArrayList<>();
    private List<String> dateStrList_full = new ArrayList<>();
    private List<String> simpleDateStrList_full = new ArrayList<>();
    public List<String> weekStrList = new ArrayList<>();


    ImageView iamge_doctor_image;
    private TextView DoctorName;
    private TextView department_name;
    private TextView yiyuan;

    /**
     * One seventh of the screen width in pixels, so seven columns fill the screen and any extra
     * days need scrolling.
     */
    int itemWidth;
    String sectionCode;
    String doctorCode;
    String selectDate = "";
    String sectionName;
    String sectionId = "";
    /**
     * Defaults to 8 when the intent has no such extra; it sets the length of every day list and
     * the column count of every grid.
     */
    int avalible_days;

    TextView tv_emptyview;

    /**
     * Index of the highlighted day in the day lists; it is -1 when selectDate matches none of the
     * generated dates, and then no date is highlighted.
     */
    int lastClickedViewPosition;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.doctor_detail);

        setTitleBar(R.string.title_activity_registration__doctor_detail);
        // Intent extras come first because the day lists, the start highlight and both requests
        // depend on them.
        sectionId = getIntent().getStringExtra("sectionId");
        doctorLevel = getIntent().getStringExtra("doctorLevel");
        sectionCode = getIntent().getStringExtra("sectionCode");
        doctorCode = getIntent().getStringExtra("doctorCode");
        selectDate = getIntent().getStringExtra("selectDate");
        // Starts as the passed date so a slot booked before any grid tap still carries a date.
        clinicDate = selectDate;

        DoctorName = (TextView) findViewById(R.id.DoctorName);
        department_name = (TextView) findViewById(R.id.department_name);
        yiyuan = (TextView) findViewById(R.id.yiyuan);
        iamge_doctor_image = (ImageView) findViewById(R.id.iamge_doctor_image);
        hs_containner = (HorizontalScrollView) findViewById(R.id.hs_containner);

        tv_emptyview = (TextView) findViewById(R.id.tv_emptyview);
        listView = (ListView) findViewById(R.id.listView);

        weeks = (GridView) findViewById(R.id.weeks);
        week = (GridView) findViewById(R.id.week);
        reg = (GridView) findViewById(R.id.reg);

        tv_date = (TextView) findViewById(R.id.tv_date);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Example: with the default 8, the loop makes offsets 0 to 7, and index 0 is today.
        avalible_days = getIntent().getIntExtra("avalible_days", 8);
        for (int i = 0; i < avalible_days; i++) {
            AppointTimeBean date = new AppointTimeBean();
            date.date = DateUtils.getStringDay(i);
            date.week = DateUtils.getWeek(i);
            dateList_full.add(date);
            weekStrList.add(DateUtils.getWeek(i));
            dateStrList_full.add(DateUtils.getStringDay(i));
            simpleDateStrList_full.add(DateUtils.getStringDays(i));
        }

        // Example: if selectDate equals the date three days out, this gives 3 and that column
        // starts highlighted.
        lastClickedViewPosition = dateStrList_full.indexOf(selectDate);
        tv_date.setText(selectDate);
        // RegDetailsBeanList is declared further down, but its field initializer runs before
        // onCreate, so the list already exists when this adapter is built.
        adapter = new CommonAdapter<RegDetailsBean>(this, RegDetailsBeanList, R.layout.item_number_v2) {
            @Override
            public void convert(ViewHolder helper, final RegDetailsBean item, final int position) {

                // The row shows the slot's time range and its remaining count ("剩余名额" means places
                // left).
                helper.setText(R.id.time_slot, item.startTime + " - " + item.endTime);
                helper.setText(R.id.appoint, "剩余名额:"+item.counts);


                //提交预约
                helper.setViewOnClickListener(R.id.ll_appoint, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();


                        // The slot is read from the list at tap time by the bound position, not
                        // taken from the captured item.
                        RegDetailsBean timeMap = RegDetailsBeanList.get(position);

                        // sectionName stays null until the schedule callback has run; the map's
                        // keys are the ones the next screen receives under "section".
                        Map<String, String> sectionMap = new HashMap<String, String>();
                        sectionMap.put("sectionName", sectionName);
                        sectionMap.put("sectionCode", sectionCode);
                        sectionMap.put("id", sectionId);

                        intent.putExtra("doctorName", doctorName);
                        // The cast picks the Serializable overload of putExtra; HashMap implements
                        // Serializable.
                        intent.putExtra("section", (Serializable) sectionMap);
                        intent.putExtra("startTime", timeMap.startTime);
                        intent.putExtra("endTime", timeMap.endTime);
                        intent.putExtra("timeId", timeMap.timeId);
                        intent.putExtra("regDate", clinicDate);
                        intent.putExtra("doctorLevel", doctorLevel);



                        // With no signed-in user the same extras go to the login screen through
                        // startActivityForResult with request code 1.
                        if (User.my != null) {
                            intent.setClass(DoctorDetailsActivity_V2.this, RegistrationConfirmActivity.class);
                            startActivity(intent);
                        } else {
                            intent.setClass(DoctorDetailsActivity_V2.this, LoginActivity.class);
                            startActivityForResult(intent, 1);
                        }
                    }
                });
                // Same steps as the row handler above, attached to the count label.
                helper.setViewOnClickListener(R.id.appoint, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();


                        RegDetailsBean timeMap = RegDetailsBeanList.get(position);

                        Map<String, String> sectionMap = new HashMap<String, String>();
                        sectionMap.put("sectionName", sectionName);
                        sectionMap.put("sectionCode", sectionCode);
                        sectionMap.put("id", sectionId);

                        intent.putExtra("doctorName", doctorName);
                        intent.putExtra("section", (Serializable) sectionMap);
                        intent.putExtra("startTime", timeMap.startTime);
                        intent.putExtra("endTime", timeMap.endTime);
                        intent.putExtra("timeId", timeMap.timeId);
                        intent.putExtra("regDate", clinicDate);
                        intent.putExtra("doctorLevel", doctorLevel);



                        if (User.my != null) {
                            intent.setClass(DoctorDetailsActivity_V2.this, RegistrationConfirmActivity.class);
                            startActivity(intent);
                        } else {
                            intent.setClass(DoctorDetailsActivity_V2.this, LoginActivity.class);
                            startActivityForResult(intent, 1);
                        }
                    }
                });
            }
        };
        // The list starts empty; rows appear only after the slot callback fills
        // RegDetailsBeanList.
        listView.setAdapter(adapter);



        // The column counts are set before any data arrives; initGridViews sets them again along
        // with the widths.
        weeks.setNumColumns(avalible_days);
        week.setNumColumns(avalible_days);
        reg.setNumColumns(avalible_days);
        // Starts the load chain: schedule, then header and grids, then the slots of the start day.
        getRegDateByDoctor();
    }

    /**
     * Only exceptions thrown while sending are caught here, and they show a generic "system error,
     * try again later" message; failures in the reply reach the callback instead.
     */
    private void getRegDateByDoctor() {
        RegistrationService_V2 rs = new RegistrationService_V2();
        try {
            rs.getRegDateByDoctor(this, "getRegDateByDoctorCallback", getString(R.string.hospitalId), sectionCode, doctorCode);
        } catch (Exception e) {
            Reminder.showMessage(this, "系统异常，请稍后再试");
        }
    }

    /**
     * Binds this activity and the callback name; showloading is false for the first load from
     * initGridViews and true for grid taps.
     */
    private void getRegTimeByDoctorAndDate(String time, boolean showloading) {
        try {
            getRegTimeByDoctorAndDate(this, "getRegTimeByDoctorAndDateCallback", getString(R.string.hospitalId), sectionCode, doctorCode, time,showloading);
        } catch (Exception e) {
            Reminder.showMessage(this, "系统异常，请稍后再试");
        }
    }

    /**
     * Posts hospital, section, doctor and date to the time-slot endpoint; the reply is delivered
     * to the method named by methodCallBack.
     */
    private void getRegTimeByDoctorAndDate(Context context, String methodCallBack, String hospitalId,
                                           String sectionCode, String doctorCode, String date,boolean showloading) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("hospitalId", hospitalId);
        param.put("sectionCode", sectionCode);
        param.put("doctorCode", doctorCode);
        param.put("date", date);
        HttpPost.sendHttpPost(context, methodCallBack, "/doctor/doctorAction_getRegTimeByDoctorAndDate.do", param,showloading);
    }

    /**
     * A network error shows a message; any other status goes through JSONParser.isNormal before
     * the "data" array is parsed.
     */
    public void getRegDateByDoctorCallback(String url, JSONObject json, AjaxStatus status) {
        if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
            Reminder.showMessage(this, "获取数据失败，请确认网络是否连接！");
        } else if (JSONParser.isNormal(this, json)) {

            String jsonTemp = JSONParser.getString(json, "data");
            List<DocDetailBean> list = GsonUtils.instance().fromJson(jsonTemp, new TypeToken<List<DocDetailBean>>() {
            }.getType());

            // A null or empty schedule leaves the header and grids unbuilt, so the slot request in
            // initGridViews is never made and the list stays empty.
            if (list != null && !list.isEmpty()) {
                regDateByDoctor.clear();
                regDateByDoctor.addAll(list);
                //设置医生姓名、科室信息、头像
                DocDetailBean bean = regDateByDoctor.get(0);
                doctorName = bean.doctorName;
                DoctorName.setText(bean.doctorName);
                sectionName = bean.sectionName;
                department_name.setText(bean.sectionName);
                // The speciality line is hidden completely rather than left blank when the text is
                // empty.
                if (!TextUtils.isEmpty(bean.speciality)) {
                    yiyuan.setVisibility(View.VISIBLE);
                    yiyuan.setText(bean.speciality);
                } else {
                    yiyuan.setVisibility(View.GONE);
                }
                ImageLoader imageLoader = new ImageLoader(this);
                // The photo URL is the trimmed myurl resource, then "/picture/", then the entry's
                // url.
                imageLoader.DisplayImage(getString(R.string
                        .myurl).trim() + "/picture/" + bean.url, iamge_doctor_image);
                initGridViews(regDateByDoctor);

            }
        }
    }


    public void getRegTimeByDoctorAndDateCallback(String url, JSONObject json, AjaxStatus status) {
        // The wait dialog is dismissed before branching, so it closes on every outcome.
        Reminder.wait.dismiss();
        if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
            tv_emptyview.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            Reminder.showMessage(this, "获取数据失败，请确认网络是否连接！");
        } else if (JSONParser.isNormal(this, json)) {
            String jsonTemp = JSONParser.getString(json, "data");
            List<RegDetailsBean> list = GsonUtils.instance().fromJson(jsonTemp, new TypeToken<List<RegDetailsBean>>() {
            }.getType());
            // Clearing first keeps the previous day's slots from mixing with the new ones.
            RegDetailsBeanList.clear();
            // A non-null but empty list still shows the list, now with no rows; only a null list
            // switches to the empty view.
            if (list != null) {
                RegDetailsBeanList.addAll(list);
                tv_emptyview.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            } else {
                tv_emptyview.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        } else {
            tv_emptyview.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            RegDetailsBeanList.clear();
            adapter.notifyDataSetChanged();
        }

    }


    /**
     * Shows clinicDate, the date whose slots are listed.
     */
    TextView tv_date;



    /**
     * Example: on a 1080 px wide screen length is 154, so 8 days make grids 1232 px wide, wider
     * than the screen; at density 3.0 each grid is 114 px tall.
     */
    private void initGridViews(final List<DocDetailBean> docDetailBeanList) {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        final int length = dm.widthPixels / 7;
        float density = dm.density;
        int gridviewWidth = length * avalible_days;
        int gridviewHeight = (int) (38 * density);
        itemWidth = length;

        // This local adapter hides the slot-list field of the same name; the field is not touched
        // here.
        CommonAdapter<String> adapter = new CommonAdapter<String>(this, weekStrList, R.layout.item_appoint_doctor) {
            @Override
            public void convert(ViewHolder helper, String item, int position) {
                helper.setText(com.lb.autofittextviewtest.R.id.radio, item);
            }
        };
        weeks.setAdapter(adapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, gridviewHeight);
        weeks.setLayoutParams(params);
        weeks.setColumnWidth(itemWidth);
        weeks.setStretchMode(GridView.NO_STRETCH);
        weeks.setNumColumns(avalible_days);

        // Server dates in server order, so indexOf on a date finds the matching entry in
        // docDetailBeanList; if a date appears twice, the first entry wins.
        final ArrayList<String> clinicDates = new ArrayList<>();
        for (DocDetailBean bean : docDetailBeanList) {
            clinicDates.add(bean.clinicDate);
        }

        // Date cells: position 0 reads "今" (today); the highlighted cell gets the filled circle
        // with white text, and today, when not highlighted, gets a ring.
        final CommonAdapter adapter1 = new CommonAdapter<String>(this, simpleDateStrList_full, R.layout.item_appoint_doctor_days) {
            @Override
            public void convert(ViewHolder helper, String item, int position) {
                if (position == 0) {
                    helper.setText(com.lb.autofittextviewtest.R.id.radio, "今");
                } else {
                    helper.setText(com.lb.autofittextviewtest.R.id.radio, item);
                }
                if (lastClickedViewPosition == position) {
                    helper.setBackGroundDrawable(com.lb.autofittextviewtest.R.id.radio, R.drawable.circle);
                    helper.setTextColor(com.lb.autofittextviewtest.R.id.radio, R.color.white);


                } else {
                    if (position == 0) {
                        helper.setBackGroundDrawable(com.lb.autofittextviewtest.R.id.radio, R.drawable.ring);
                        helper.setTextColor(com.lb.autofittextviewtest.R.id.radio, R.color.new_light_blue);
                    } else {
                        helper.setBackGroundDrawable(com.lb.autofittextviewtest.R.id.radio, 0);

                        // The generated date is compared by string with the server's clinicDate,
                        // so both must use the same format for a day to match.
                        String full_date = dateList_full.get(position).date;
                        if (clinicDates.contains(full_date)) {
                            int state_position = clinicDates.indexOf(full_date);
                            // Only state "1" gets the text_reg color; any other state, and any
                            // date with no entry, uses text_main.
                            if ("1".equals(docDetailBeanList.get(state_position).state)) {
                                helper.setTextColor(com.lb.autofittextviewtest.R.id.radio, R.color.text_reg);
                            } else {
                                helper.setTextColor(com.lb.autofittextviewtest.R.id.radio, R.color.text_main);
                            }
                        } else {
                            helper.setTextColor(com.lb.autofittextviewtest.R.id.radio, R.color.text_main);
                        }
                    }
                }

            }
        };

        week.setAdapter(adapter1);
        adapter1.notifyDataSetChanged();
        // The first slot load has no loading dialog and uses selectDate, which still equals
        // clinicDate at this point.
        getRegTimeByDoctorAndDate(selectDate,false);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(gridviewWidth, gridviewHeight);
        week.setLayoutParams(params1);
        week.setColumnWidth(itemWidth);
        week.setStretchMode(GridView.NO_STRETCH);
        week.setNumColumns(avalible_days);
        // A date tap moves the highlight, redraws the date cells and loads that day's slots with a
        // loading dialog.
        week.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lastClickedViewPosition = position;
                adapter1.notifyDataSetChanged();

                // The date comes from dateList_full, so the regDate later sent on booking matches
                // the tapped column.
                clinicDate = dateList_full.get(position).date;
                tv_date.setText(clinicDate);
                getRegTimeByDoctorAndDate(clinicDate,true);

            }
        });
        // Weekday cells behave exactly like date cells.
        weeks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lastClickedViewPosition = position;
                adapter1.notifyDataSetChanged();

                clinicDate = dateList_full.get(position).date;
                tv_date.setText(clinicDate);
                getRegTimeByDoctorAndDate(clinicDate,true);

            }
        });





        // Availability cells: state "1" reads "有号" (slots left), any other state "约满" (fully
        // booked), and a date with no entry "无号" (no slots).
        CommonAdapter<String> adapter2 = new CommonAdapter<String>(this, dateStrList_full, R.layout.item_appoint_doctor_reginfo) {
            @Override
            public void convert(ViewHolder helper, String item, int position) {
                String full_date = dateList_full.get(position).date;
                if (clinicDates.contains(full_date)) {
                    int state_position = clinicDates.indexOf(full_date);
                    if ("1".equals(docDetailBeanList.get(state_position).state)) {
                        helper.setTextColor(com.lb.autofittextviewtest.R.id.radio, R.color.holo_bright_blue);
                        helper.setText(com.lb.autofittextviewtest.R.id.radio, "有号");
                    } else {
                        helper.setTextColor(com.lb.autofittextviewtest.R.id.radio, R.color.text_main);
                        helper.setText(com.lb.autofittextviewtest.R.id.radio, "约满");
                    }
                } else {
                    helper.setTextColor(com.lb.autofittextviewtest.R.id.radio, R.color.text_main);
                    helper.setText(com.lb.autofittextviewtest.R.id.radio, "无号");
                }
            }
        };
        reg.setAdapter(adapter2);


        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(gridviewWidth, gridviewHeight);
        reg.setLayoutParams(params2);
        reg.setColumnWidth(itemWidth);
        reg.setStretchMode(GridView.NO_STRETCH);
        reg.setNumColumns(avalible_days);
        // A tap on the availability row selects that day, the same as a tap on the other two rows.
        reg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lastClickedViewPosition = position;
                adapter1.notifyDataSetChanged();

                clinicDate = dateList_full.get(position).date;
                tv_date.setText(clinicDate);
                getRegTimeByDoctorAndDate(clinicDate,true);

            }
        });


        // Indexes 0 to 6 fit in the first screen width; a later start day scrolls the row by the
        // width of the extra columns.
        if (lastClickedViewPosition > 6) {
            hs_containner.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Example: with 8 days and length 154, this scrolls by 154 px, one column; the
                    // scroll runs 500 ms later, after the new layout params above have been set.
                    hs_containner.smoothScrollBy(length * (avalible_days - 7), 0);
                }
            }, 500);
        }

    }


    private int positions = 0;

    /**
     * The schedule from the last successful callback; its first entry feeds the header.
     */
    private List<DocDetailBean> regDateByDoctor = new ArrayList<>();

    //响应列表
    private List<RegDetailsBean> RegDetailsBeanList = new ArrayList<>();

}
