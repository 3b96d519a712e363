/*
 * Builds a carpool post from the form and hands it to IssuePayActivity as JSON. The post holds a
 * departure, a destination, an optional departure time, a contact, a description, and whether the
 * user has a car or needs one. The time picker callback stores departureTime, which issue() reads
 * later. issue() checks both addresses and the cached user, fills a CarPoolIssueRequest,
 * serializes it with GsonUtils and starts IssuePayActivity. The activity registers itself with APP
 * in onCreate and unregisters in onDestroy.
 */
package com.velreren.xiangyin.ui.issueui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.velreren.xiangyin.APP;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.classify.CarPoolIssueRequest;
import com.velreren.xiangyin.model.emus.CarpoolType;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CarSharingIssueActivity extends AppCompatActivity implements TextWatcher {

	@BindView(R.id.find_issue_title) TextView menuTitle;
	@BindView(R.id.cs_issue_rg_need) RadioGroup rbGroupNeed;
	@BindView(R.id.cs_issue_rb_need_car) RadioButton rbNeedCar;
	@BindView(R.id.cs_issue_rb_has_car) RadioButton rbHasCar;
	@BindView(R.id.cs_issue_edit_go) EditText editGoAddress;
	@BindView(R.id.cs_issue_edit_off) EditText editToAddress;
	@BindView(R.id.cs_issue_edit_phone) EditText editPhone;
	@BindView(R.id.cs_issue_edit_description) EditText description;
	@BindView(R.id.cs_issue_go_time) TextView goTime;
	/**
	 * Written only by the time picker callback, in "yyyy-MM-dd HH:mm" form; it stays null until a
	 * time is picked, and issue() then sends an empty string.
	 */
	private String  departureTime;
	/**
	 * onResume dismisses this dialog if it is still showing when the activity comes back to the
	 * foreground.
	 */
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_sharing_issue);
		ButterKnife.bind(this);
		APP.getInstance().addActivity(this);
		ViewUtils.setStatusBarWhite(this);

		menuTitle.setText("拼车");
		// Preselects "has car", which issue() maps to CarpoolType.FIND_PEOPLE.
		rbHasCar.setChecked(true);
		// The watcher only warns once the description reaches 800 characters; it never shortens
		// the text.
		description.addTextChangedListener(this);
	}

	@Override
	protected void onDestroy() {
		APP.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@OnClick(R.id.find_issue_cancel)
	void cancel() {
		finish();
	}

	@OnClick(R.id.cs_issue_go_time)
	void goTimeClick() {
		Calendar selectedDate = Calendar.getInstance();
		Calendar endCal = Calendar.getInstance();
		endCal.set(2020, 1, 1);

		// The picker shows years from the current year to ten years ahead and starts at the
		// current moment. Tapping outside does not dismiss it.
		TimePickerView pvTime = new TimePickerView.Builder(CarSharingIssueActivity.this, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				// The label gets a localized display format, while issueFormat below produces the
				// machine form stored for the request, so the two strings differ for the same
				// date.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
				String time = sdf.format(date);
				goTime.setText(time);

				SimpleDateFormat issueFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				departureTime = issueFormat.format(date);
			}
		}).setType(TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN).setCancelText("取消").setSubmitText("确定").setContentSize(18).setTitleSize(20).setTitleText("选择拼车时间")
				.setOutSideCancelable(false).isCyclic(false).setTitleColor(0xFF000000).setSubmitColor(getResources().getColor(R.color.timePickerConfrim)).setCancelColor(getResources().getColor(R.color.timePickerCancel))
				.setTitleBgColor(0xFFFFD438).setBgColor(0xFFF2F2F2).setRange(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.YEAR) + 10).setDate(selectedDate)
				.isDialog(true).build();
		pvTime.show();
	}

	@OnClick(R.id.find_issue_issue)
	void issue() {
		// Only the two addresses are required and are trimmed; phone, time and description may be
		// empty.
		String GoAddress = editGoAddress.getText().toString().trim();
		if (GoAddress.isEmpty()) {
			Toast.makeText(CarSharingIssueActivity.this, "请填写出发地", Toast.LENGTH_SHORT).show();
			return;
		}

		String ToAddress = editToAddress.getText().toString().trim();
		if (ToAddress.isEmpty()) {
			Toast.makeText(CarSharingIssueActivity.this, "请填写目的地", Toast.LENGTH_SHORT).show();
			return;
		}

		// The request needs the user id and area code, so a missing cached user stops the post
		// with a retry message.
		UserInfo userInfo = PrefsUtils.getInstance().getUserInfo();
		if (userInfo == null) {
			Toast.makeText(this, "未知错误，请重新尝试", Toast.LENGTH_SHORT).show();
			return;
		}
		CarPoolIssueRequest request = new CarPoolIssueRequest();
		request.setUserId(userInfo.getId());
		request.setAreaCode(userInfo.getScope().getAreaCode());

		// Owning a car means looking for passengers (FIND_PEOPLE); otherwise the user is looking
		// for a car (FIND_CAR).
		if (rbHasCar.isChecked()) {
			request.setType(CarpoolType.FIND_PEOPLE.getCode());
		} else {
			request.setType(CarpoolType.FIND_CAR.getCode());
		}
		request.setDeparture(GoAddress);
		request.setDestination(ToAddress);

		if (departureTime != null) {
			request.setDepartureTime(departureTime);
		} else {
			request.setDepartureTime("");
		}

		request.setContactWay(editPhone.getText().toString().trim());
		request.setDescription(description.getText().toString());

		// Nothing is sent here; the JSON travels in the Intent and issueType tells
		// IssuePayActivity which kind of post it carries.
		String issueJson = GsonUtils.getInstance().toJson(request);
		Intent intent = new Intent(CarSharingIssueActivity.this, IssuePayActivity.class);
		intent.putExtra("issueType", 525);
		intent.putExtra("issueJson", issueJson);

		startActivity(intent);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every edit, so each keystroke at 800 characters or more shows the toast
		// again.
		if (s.toString().length() >=800){
			Toast.makeText(CarSharingIssueActivity.this, "字数不能超过800个哦", Toast.LENGTH_SHORT).show();
		}
	}
}
