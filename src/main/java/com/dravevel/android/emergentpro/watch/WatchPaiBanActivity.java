/*
 * Form for adding or editing one duty schedule entry: start and end dates, leaders and people. The
 * intent's type extra picks the mode: "0" prefills the fields from a PbBjBean, and any other value
 * starts blank. Leaders and people are chosen in WatchGuideActivity and come back as Msg events on
 * EventBus, which fill the labels and the comma-joined id strings. commit sends the held dates and
 * ids with paibanId, which is empty when adding. On success it posts a WatBean so the list
 * fragment reloads, then closes. The activity is registered on the bus from onCreate to onDestroy.
 */
package com.dravevel.android.emergentpro.watch;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.collect.Msg;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.watch.bean.PbBjBean;
import com.dravevel.android.emergentpro.watch.view.CustomDatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import z.com.basic.Log;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.PhoneUtils;
import z.com.systemutils.Thread.CompleteFuncData;

public class WatchPaiBanActivity extends BaseActivity implements View.OnClickListener {
	// 开始时间;
	private TextView tv_start;
	// 结束时间;
	private TextView tv_end;
	// 选择领导;
	private TextView tv_guild;
	// 选择人员;
	private TextView tv_people;
	// 取消按钮;
	private Button mBtnCancle;
	// 提交按钮
	private Button mBtnCommit;
	// 存储领导的名字
	private String mStrGuidle = "";
	// 存储开始的时间
	private String mBtime = "";
	// 存储结束的时间
	private String mEtime = "";
	// 存储领导的id;
	private String mLeadrId = "";
	// 存储人员的id
	private String mPersonId = "";

	/**
	 * Date parts [year, month, day] used as the dialog default in edit mode; set from the bean and
	 * again after each pick.
	 */
	private String[] tempStart;
	private String[] tempEnd;

	/**
	 * Mode flag from the intent, where "0" means edit; it must be read before initView, which
	 * branches on it.
	 */
	private String type = "";
	/**
	 * Stays empty unless editing, so a new entry is committed with an empty id.
	 */
	private String paibanId = "";

	List<Bean> mList = new ArrayList<Bean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_watch_paiban_people);
		// Registered in onCreate so the Msg sent back from the selection screen can reach this
		// activity.
		EventBus.getDefault().register(this);
		type = getIntent().getStringExtra("type");
		initView();
	}

	private void initView() {
		// 初始化控件;
		tv_start = (TextView) findViewById(R.id.paiban_time_start);
		tv_end = (TextView) findViewById(R.id.paiban_time_end);
		tv_guild = (TextView) findViewById(R.id.panbai_tv_guide);
		tv_people = (TextView) findViewById(R.id.panban_people);
		mBtnCancle = (Button) findViewById(R.id.watchpaiban_canale);
		mBtnCommit = (Button) findViewById(R.id.watchpaiban_commit);
		// 设置监听事件;
		tv_start.setOnClickListener(this);
		tv_end.setOnClickListener(this);
		tv_guild.setOnClickListener(this);
		tv_people.setOnClickListener(this);
		mBtnCancle.setOnClickListener(this);
		mBtnCommit.setOnClickListener(this);

		// 如果是编辑
		if (type.equals("0")) {
			setBaseInfo("编辑值班排班", true, "", null);
			PbBjBean mBjBean = getIntent().getParcelableExtra("PaiBanBianJi");
			paibanId = mBjBean.getId();
			tv_start.setText(mBjBean.getBtime());
			// Dates are split on "-" for the pickers, so "year-3-5" yields three parts. The pickers
			// parses them with Integer.parseInt, which throws on non-numeric parts.
			tempStart = mBjBean.getBtime().split("-");
			tempEnd = mBjBean.getEtime().split("-");
			tv_end.setText(mBjBean.getEtime());
			tv_guild.setText(mBjBean.getLeader());
			tv_people.setText(mBjBean.getPerson());
			// 初始化數據
			mBtime = mBjBean.getBtime();
			mEtime = mBjBean.getEtime();
			// The labels show names, while these fields hold the ids that commit sends.
			mLeadrId = mBjBean.getLeaderId();
			mPersonId = mBjBean.getPersonId();
		} else {
			// 设置标题;
			setBaseInfo("新增值班排班", true, "", null);
		}
	}

	// 点击事件监听器;
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		// 开始时间;
		case R.id.paiban_time_start:
			showStartDateDialog(new OnSetDataListener() {
				@Override
				public void getDataStr(String strData) {
					tv_start.setText(strData);
					mBtime = strData;
					// Kept in step with the label, so a reopened edit-mode dialog starts at the
					// last picked date.
					tempStart = strData.split("-");
				}
			});
			break;
		// 结束时间;
		case R.id.paiban_time_end:
			showEndDateDialog(new OnSetDataListener() {
				@Override
				public void getDataStr(String strData) {
					tv_end.setText(strData);
					mEtime = strData;
					tempEnd = strData.split("-");

				}
			});
			break;
		// 选择领导按钮;
		case R.id.panbai_tv_guide:
			// The current ids go along with type "1" for leaders or "2" for people; the selection
			// is handled in onEventMainThread as a Msg whose message is the same "1" or "2".
			bundle.putString("leadrId", mLeadrId);
			bundle.putString("type", "1");
			PhoneUtils.hrefActivity(this, new WatchGuideActivity(), bundle, 0);
			break;
		// 选择人员按钮
		case R.id.panban_people:
			bundle.putString("personId", mPersonId);
			bundle.putString("type", "2");
			PhoneUtils.hrefActivity(this, new WatchGuideActivity(), bundle, 0);
			break;
		// 提交按钮
		case R.id.watchpaiban_commit:
			commit();

			break;
		// 取消按钮
		case R.id.watchpaiban_canale:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交功能;
	 */
	private void commit() {
		// Only success is overridden here, so after a failed request the form stays open with its
		// values.
		RequestData.commitWatchAddPaiBan(this, paibanId, mBtime, mEtime, mLeadrId, mPersonId, new CompleteFuncData() {
			@Override
			public void success(String result) {
				Log.e("数据上传成功");
				// This WatBean makes WatchListFragment reload before this screen closes.
				EventBus.getDefault().post(new WatBean("2"));
				finish();
			}
		});

	}

	// 自定义对话框1;
	private void showStartDateDialog(final OnSetDataListener listener) {
		// 获得当前的时间;
		Calendar calendar = Calendar.getInstance();
		int year_ = calendar.get(Calendar.YEAR);
		int month_ = calendar.get(Calendar.MONTH);
		int day_ = calendar.get(Calendar.DATE);
		CustomDatePickerDialog customDatePickerDialog = new CustomDatePickerDialog(WatchPaiBanActivity.this);
		// Edit mode starts at the stored date parts; new mode starts at today, with 1 added to the
		// 0-based Calendar.MONTH.
		if (type.equals("0")) {
			customDatePickerDialog.setDefaultDate(Integer.parseInt(tempStart[0]), Integer.parseInt(tempStart[1]),
					Integer.parseInt(tempStart[2]));
		} else {
			customDatePickerDialog.setDefaultDate(year_, month_ + 1, day_);
		}

		customDatePickerDialog
				.setOnDialogButtonClickListener(new CustomDatePickerDialog.OnDialogButtonClickListener() {
					@Override
					public void positiveClick(int year, int month, int day) {
						Log.e("你选择的日期为-->" + year + "-" + month + "-" + day);
						StringBuffer buffer = new StringBuffer("");
						// The result has the same year-month-day shape that the setter splits on
						// "-", so the pieces stay parseable for the next dialog.
						buffer.append(year + "-" + month + "-" + day);
						listener.getDataStr(buffer.toString());
					}

					@Override
					public void negativeClick() {
					}
				});
		customDatePickerDialog.show();
	}

	// 自定义对话框2;
	private void showEndDateDialog(final OnSetDataListener listener) {
		// 获得当前的时间;
		Calendar calendar = Calendar.getInstance();
		int year_ = calendar.get(Calendar.YEAR);
		int month_ = calendar.get(Calendar.MONTH);
		int day_ = calendar.get(Calendar.DATE);
		CustomDatePickerDialog customDatePickerDialog = new CustomDatePickerDialog(WatchPaiBanActivity.this);
		// Same steps as showStartDateDialog, but the edit-mode default comes from tempEnd.
		if (type.equals("0")) {
			customDatePickerDialog.setDefaultDate(Integer.parseInt(tempEnd[0]), Integer.parseInt(tempEnd[1]),
					Integer.parseInt(tempEnd[2]));
		} else {
			customDatePickerDialog.setDefaultDate(year_, month_ + 1, day_);
		}
		customDatePickerDialog
				.setOnDialogButtonClickListener(new CustomDatePickerDialog.OnDialogButtonClickListener() {
					@Override
					public void positiveClick(int year, int month, int day) {
						Log.e("你选择的日期为-->" + year + "-" + month + "-" + day);
						StringBuffer buffer = new StringBuffer("");
						buffer.append(year + "-" + month + "-" + day);
						listener.getDataStr(buffer.toString());
					}

					@Override
					public void negativeClick() {
					}
				});
		customDatePickerDialog.show();
	}

	public interface OnSetDataListener {
		public void getDataStr(String strData);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEventMainThread(Msg event) {
		Log.e("回调执行");
		// data holds names and data2 the matching ids at the same positions; data2 is indexed by
		// data's size, so it must be at least as long.
		ArrayList<String> data = event.getData();
		ArrayList<String> data2 = event.getData2();
		// 跳转到领导;
		if (HelpUtils.isnotNull(data) && event.getStrMsg().equals("1")) {
			// 存入到集合;
			for (int i = 0; i < data.size(); i++) {
				// 在集合中添加数据;
				Bean bean = new Bean();
				bean.setName(data.get(i));
				bean.setNameid(data2.get(i));
				mList.add(bean);
			}
			// 遍历数据
			StringBuffer buffer = new StringBuffer("");
			StringBuffer buffer2 = new StringBuffer("");
			// Names are joined with 、 and ids with commas, with no trailing separator: names [A,
			// B] with ids [7, 9] give the label A、B and the id string 7,9.
			int size = data.size();
			for (int i = 0; i < size; i++) {
				if (i == size - 1) {
					buffer.append(data.get(i));
					buffer2.append(data2.get(i));
				} else {
					buffer.append(data.get(i));
					buffer.append("、");
					buffer2.append(data2.get(i));
					buffer2.append(",");
				}
			}
			// Replaces, rather than adds to, the previously chosen leader ids.
			mLeadrId = buffer2.toString();
			tv_guild.setText(buffer.toString());
			Log.e("跳转回来带到领导框的数据-->name:" + buffer.toString() + "id" + buffer2.toString());
		} else if (HelpUtils.isnotNull(data) && event.getStrMsg().equals("2")) {
			// 获得人员的数据;
			// 存入到集合;
			for (int i = 0; i < data.size(); i++) {
				// 在集合中添加数据;
				Bean bean = new Bean();
				bean.setName(data.get(i));
				bean.setNameid(data2.get(i));
				mList.add(bean);
			}
			// 遍历数据
			StringBuffer buffer = new StringBuffer("");
			StringBuffer buffer2 = new StringBuffer("");
			// Same joining as for leaders; the result replaces the person ids.
			int size = data.size();
			for (int i = 0; i < size; i++) {
				if (i == size - 1) {
					buffer.append(data.get(i));
					buffer2.append(data2.get(i));
				} else {
					buffer.append(data.get(i));
					buffer.append("、");
					buffer2.append(data2.get(i));
					buffer2.append(",");
				}
			}
			mPersonId = buffer2.toString();
			tv_people.setText(buffer.toString());
			Log.e("跳转回来带到人员框的数据-->name:" + buffer.toString() + "id" + buffer2.toString());
		} else {
			// Any other event, or null data, clears both labels and the ids behind them.
			tv_guild.setText("");
			tv_people.setText("");
			mLeadrId = "";
			mPersonId = "";
		}

	}
}
