/*
 * Lists a section's doctors for one chosen day, with a horizontal strip of bookable days above the
 * list. init builds one AppointTimeBean per day from the YYdays extra and wires the strip so that
 * a tap reloads doctors for that position. It then sets up a CommonAdapter over regInfoList and
 * loads position 0. getDoctorList records the selected date and calls RegistrationService_V2,
 * which calls back getDoctorCallback by name; showDoctorList then refills regInfoList in place or
 * shows the no-data view. Tapping a doctor's top area opens DoctorDetailsActivity_V2 with the
 * section, doctor, level and selected date.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.registration;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.easemob.chatuidemo.DemoApplication;
import com.google.gson.reflect.TypeToken;
import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter.PersonalCenterStartActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.common.AppointTimeBean;
import com.welsadex.healthyhebeiclientqinhuangdao.common.RegBean;
import com.welsadex.healthyhebeiclientqinhuangdao.common.adapter.CommonAdapter;
import com.welsadex.healthyhebeiclientqinhuangdao.common.adapter.ViewHolder;
import com.welsadex.healthyhebeiclientqinhuangdao.common.customview.CircleImageView;
import com.welsadex.healthyhebeiclientqinhuangdao.service.RegistrationService_V2;
import com.welsadex.healthyhebeiclientqinhuangdao.util.DateUtils;
import com.welsadex.healthyhebeiclientqinhuangdao.util.GsonUtils;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;
import com.welsadex.healthyhebeiclientqinhuangdao.util.ScreenUtils;
import com.welsadex.healthyhebeiclientqinhuangdao.util.imageLoader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 预约挂号 => 医生列表选择
 */
public class RegistrationDoctorActivity_V2 extends BaseActivity {

	private String doctorLevel;
	Intent intent = new Intent();
	RecyclerView mRecyclerview;
	/**
	 * Entry i is built from DateUtils with offset i. The list is filled once in init and handed to
	 * the date strip adapter.
	 */
	private List<AppointTimeBean> dateList = new ArrayList<>();
    private CommonAdapter adapter;
	ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_by__time_appoint);
		setTitleBar(R.string.title_activity_registration__doctor_list);
		init();
	}

	int avalible_days;//可预约天数
	LinearLayout ll_no_data;
	private void init() {
		sectionId =getIntent().getStringExtra("sectionId");
		// Prefix joined with each RegBean.url to form the doctor photo address.
		picUrlPre = getString(R.string.myurl).trim()+"/picture/";
		imageLoader=new ImageLoader(this, true);
		String YYdays = getIntent().getStringExtra("YYdays");
		// YYdays must be a decimal integer string; null or non-numeric text makes parseInt throw
		// and stops init.
		avalible_days=Integer.parseInt(YYdays);
		TextView nowDate = (TextView) findViewById(R.id.now_date);
		nowDate.setText(("今日:" + DateUtils.getNowDateMorph()));

		TextView hospitalName = (TextView) findViewById(R.id.hospital_name);

		String hint = ("可预约" +avalible_days + "天号源");
		// Locates the day count so that only it is coloured red. Example: with 7 days the hint is
		// 可预约7天号源, "7天" starts at index 3, and bend = 3 + 2 = 5, so the span covers the characters
		// 7天.
		int bstart = hint.indexOf(avalible_days + "天");
		int bend = bstart + (avalible_days + "天").length();
		SpannableStringBuilder style = new SpannableStringBuilder(hint);
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")),
				bstart, bend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		hospitalName.setText(style);
		// A day count of 0 or less leaves the strip empty, while doctors for position 0 still load
		// at the end of init.
		for(int i=0;i<avalible_days;i++){
			AppointTimeBean date=new AppointTimeBean();
			date.date=DateUtils.getStringDays(i);
			date.week=DateUtils.getWeek(i);
			dateList.add(date);
		}
		ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
		mListView = (ListView) findViewById(R.id.appoint_time_listview);
		mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerview.setLayoutManager(mLayoutManager);
		mRecyclerview.setHasFixedSize(true);
		// The strip callback passes the tapped position straight to getDoctorList, so that
		// position also serves as the day offset.
		MyRecycleViewAdapter myAdapter = new MyRecycleViewAdapter(
				dateList);
		mRecyclerview.setAdapter(myAdapter);
		myAdapter.setOnItemOnclick(new OnItemOnclick() {
			@Override
			public void onClick(View view, int pos) {
				getDoctorList(pos);
			}
		});
		// Built once over regInfoList; later loads change the contents of that list rather than
		// replacing the adapter.
		adapter = new CommonAdapter<RegBean>(this, regInfoList, R.layout.item_time_reg) {
            @Override
            public void convert(ViewHolder helper,final RegBean item, int position) {
            	// State "1" gets the active background and every other state the gray one. The
            	// labels map 1 to 预约, 0 to 约满 and -1 to 无号, and any other state to blank spaces.
            	helper.setBackGroundDrawable(R.id.Next,"1".equals(item.state)?R.drawable.left_half_conner:R.drawable.left_half_conner_gray);
				imageLoader.DisplayImage(picUrlPre+item.url,(CircleImageView)helper.getView(R.id.image_doctor_image));
				helper.setText(R.id.DoctorName, item.doctorName);
				helper.setText(R.id.type, item.sectionName);
				// A doctorLevel of "1" shows 专家 and any other value 普诊. The field is read from the
				// intent at the end of init, while regInfoList is still empty and no row has been
				// bound.
				helper.setText(R.id.doctor_type,doctorLevel.equals("1")?"专家":"普诊");
				if ("1".equals(item.state)) {
					helper.setText(R.id.Next,"预约");
				} else if ("0".equals(item.state)) {
					helper.setText(R.id.Next,"约满");
				} else if ("-1".equals(item.state)) {
					helper.setText(R.id.Next,"无号");
				}else{
					helper.setText(R.id.Next,"    ");
				}

				// selectDate is read when the tap happens, so it carries the day currently chosen
				// in the strip.
				helper.setViewOnClickListener(com.easemob.chatuidemo.R.id.top,new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(RegistrationDoctorActivity_V2.this, DoctorDetailsActivity_V2.class);
						intent.putExtra("sectionCode",item.sectionCode);
						intent.putExtra("doctorCode",item.doctorCode);
						intent.putExtra("avalible_days",avalible_days);
						intent.putExtra("doctorLevel",doctorLevel);
						intent.putExtra("selectDate",selectDate);
						intent.putExtra("sectionId",sectionId);
						startActivity(intent);
					}
				});
            }
        };
		mListView.setAdapter(adapter);
		// Read before the first request, which sends it as the level filter.
		doctorLevel = getIntent().getStringExtra("doctorLevel");
		getDoctorList(0);
	}

	String sectionId="";
	/**
	 * index is the strip position. The resulting date is kept in selectDate for the detail screen,
	 * and the section code is read again from the launching intent on each call.
	 */
	private void getDoctorList(int index) {
		String date = DateUtils.getStringDay(index);
		selectDate =date;
		String sectionCode = getIntent().getStringExtra("sectionCode");
		RegistrationService_V2 rs = new RegistrationService_V2();
		try {
			rs.getDoctorReg(this, "getDoctorCallback", date, sectionCode,doctorLevel);
		} catch (Exception e) {
			Reminder.showMessage(this, "系统异常，请稍后再试");
		}
	}
	private void appointmentByTime(int position){

	}


	/**
	 * Called by name from the request, so it must stay public with this signature.
	 */
	public void getDoctorCallback(String url, JSONObject json, AjaxStatus status) {
		Reminder.wait.dismiss();
		if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
			Reminder.showMessage(this, "获取数据失败，请确认网络是否连接！");
			// A network error shows the no-data view and hides the list, but leaves the previous
			// rows in regInfoList.
			ll_no_data.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		} else {
			showDoctorList(json);
		}
	}

	String picUrlPre;



	private List<RegBean> regInfoList = new ArrayList<>();
	String selectDate="";
	private void showDoctorList(JSONObject json) {
		if (JSONParser.isNormal(this, json)) {
			String jsonTemp = JSONParser.getString(json, "data");
			// Gson turns the data string into RegBean objects. A null result, like a rejected
			// response, shows the no-data view.
			List<RegBean> list = GsonUtils.instance().fromJson(jsonTemp, new TypeToken<List<RegBean>>(){}.getType());
			if(list!=null){
				ll_no_data.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				// The contents are replaced in place because regInfoList is the object passed to
				// the CommonAdapter in init.
				regInfoList.clear();
				regInfoList.addAll(list);
				adapter.notifyDataSetChanged();
				
			}else {
				ll_no_data.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
		} else {
			ll_no_data.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
		// Scrolls back to the first row after every load, including failed ones.
		mListView.smoothScrollToPosition(0);
	}

	public void onItemClickDoctor(AdapterView<?> parent, View view, int position, long id) {
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The two result codes are checked separately: 100 opens the personal center, and 1 opens
		// RegistrationDetailActivity using the shared intent field.
		if (resultCode == 100) {
			startActivity(new Intent(this, PersonalCenterStartActivity.class));
		}
		if (resultCode == 1) {
			intent.setClass(this, RegistrationDetailActivity.class);
			startActivity(intent);
		}
	}



	ImageLoader imageLoader;

	// 点击事件回调接口
	public interface OnItemOnclick {
		public void onClick(View view, int pos);
	}

	/**
	 * Horizontal date strip. lastPosition holds the highlighted cell and starts at 0, so the first
	 * day is selected when the screen opens.
	 */
	class MyRecycleViewAdapter
			extends RecyclerView.Adapter<MyRecycleViewAdapter.MyHolderView> {
		private List<AppointTimeBean> list;
		private  OnItemOnclick onItemOnclick;
		private int lastPosition = 0;
		public void setOnItemOnclick(OnItemOnclick onItemOnclick) {
			this.onItemOnclick = onItemOnclick;
		}

		public MyRecycleViewAdapter(List<AppointTimeBean> list) {
			this.list = list;
		}

		@Override
		public MyHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
			View convertView = LayoutInflater
					.from(parent.getContext()).inflate(R.layout.item_time, parent, false);

			float screenWidth = ScreenUtils.getScreenWidth(DemoApplication.instance);
			// Each cell is a seventh of the screen width, so seven days fit across. For example,
			// 1080 px gives (int)(1080/7) = 154 px cells.
			convertView.setLayoutParams(new RecyclerView.LayoutParams((int) (screenWidth / 7), ViewGroup.LayoutParams.MATCH_PARENT));
			MyHolderView myHolderView = new MyHolderView(convertView);
			return myHolderView;
		}

		@Override
		public void onBindViewHolder(MyHolderView holder, final int position) {
			holder.weekText.setText(list.get(position).week);
			
			// Cell 0 is labelled 今 instead of its date.
			if (position==0) {
				holder.dateText.setText("今");
			}else {
				holder.dateText.setText(list.get(position).date);
			}
			// The selected cell gets the filled circle and white text. Cell 0, when not selected,
			// keeps a ring with light blue text, and all other cells are plain black.
			if (lastPosition==position) {
				holder.dateText.setBackgroundResource(R.drawable.circle);
				holder.dateText.setTextColor(
						RegistrationDoctorActivity_V2.this.getResources().getColor(R.color.white));
			}else if (position==0) {
				holder.dateText.setBackgroundResource(R.drawable.ring);
				holder.dateText.setTextColor(
						RegistrationDoctorActivity_V2.this.getResources().getColor(R.color.new_light_blue));
			}else {
				holder.dateText.setBackgroundResource(R.drawable.trant);
				holder.dateText.setTextColor(
						RegistrationDoctorActivity_V2.this.getResources().getColor(R.color.black));
			}
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemOnclick!=null) {
						// Uses the holder's current layout position, then redraws every cell so
						// the old highlight clears. While no listener is set, a tap changes
						// nothing, not even the highlight.
						int pos = holder.getLayoutPosition();
						lastPosition = pos;
						onItemOnclick.onClick(holder.itemView, pos);
						notifyDataSetChanged();
					}
				}
			});
		}

		@Override
		public int getItemCount() {
			return list.size();
		}

		class MyHolderView extends RecyclerView.ViewHolder {
			private TextView weekText;

			public MyHolderView(View itemView) {
				super(itemView);
				weekText = (TextView) itemView.findViewById(R.id.a);
				dateText = (TextView) itemView.findViewById(R.id.b);
			}

			private TextView dateText;

		}
	}
}
