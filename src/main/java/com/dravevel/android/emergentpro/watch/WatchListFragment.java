/*
 * Lists duty schedule rows in a pull-to-refresh list, loaded a page at a time through RequestData
 * and optionally filtered by start and end dates picked in a date dialog. Every load path (first
 * view, search, pull-down, the no-data page, a WatBean event) goes through getData. getData stores
 * the filter for paging, appends or replaces rows in dataSource, and binds or refreshes a single
 * adapter. pageNo, listBtime/listEtime and mAdapter are shared by all these paths, so a refresh
 * must reset pageNo before it requests. When the stored isAdmin value is "1", tapping a row opens
 * WatchPaiBanActivity in edit mode, and a save there posts the WatBean that reloads this list.
 */
package com.dravevel.android.emergentpro.watch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.watch.bean.PbBjBean;
import com.dravevel.android.emergentpro.watch.view.CustomDatePickerDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import z.com.basic.Log;
import z.com.basic.ShowToast;
import z.com.basic.SpFile;
import z.com.basic.adapter.CommonAdapter;
import z.com.basic.adapter.ViewHolder;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JSONUtils;
import z.com.systemutils.PhoneUtils;

public class WatchListFragment extends Fragment implements View.OnClickListener {

	// 開始日期;
	private TextView mTvStart;
	// 结束日期
	private TextView mTvEnd;

	// 搜索按钮;
	private Button mBtnSear;

	// listView
	private PullToRefreshListView mListView;

	// 当前页数;
	private int pageNo = 1;

	// 数据集合;
	private ArrayList<HashMap<String, Object>> dataSource;
	
	//适配器集合;
	private CommonAdapter<HashMap<String, Object>> mAdapter;
	
	//记录次数;
	private int num = 0;

	// 展示无网络页面;
	private LinearLayout llNoNet;

	// 展示无数据页面;
	private LinearLayout llNoData;
	// 現在的開始時間
	private String nowStrBtime;
	// 現在的結束時間
	private String nowStrEtime;
	// 列表当前使用的日期筛选，翻页时沿用
	private String listBtime, listEtime;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_watch_list, null);
		// Registered here and unregistered in onDestroy, so WatBean events reach this fragment
		// while it exists. A view made again keeps the first registration.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// The adapter of an earlier view is not on this view's list; the first load binds a new one.
		mAdapter = null;
		initView(view);
		setListener();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
	}

	// 設置監聽事件;
	private void setListener() {
		// 设置tv开始监听事件;
		mTvStart.setOnClickListener(this);

		// 设置tv结束监听事件;
		mTvEnd.setOnClickListener(this);

		// 设置按钮监听事件;
		mBtnSear.setOnClickListener(this);

		// 上滑加载监听器;
		mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// No refresh flag, so pageNo is kept and the next page of the same date filter is
				// appended.
				getData(listBtime, listEtime, false);
			}
		});

		// 下拉刷新监听器;
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mTvStart.setText("起始日期");
				mTvEnd.setText("结束日期");
				// 重置日期;
				nowStrBtime = null;
				nowStrEtime = null;
				// Requests page 1 with empty dates; the refresh flag puts pageNo back to 1 first.
				getData("", "", true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});

		llNoData.setOnClickListener(this);
		llNoNet.setOnClickListener(this);

	}

	private void initView(View view) {
		// 得到tv并且设置监听器;
		mTvStart = (TextView) view.findViewById(R.id.fg_watch_list_tv_start);
		mTvEnd = (TextView) view.findViewById(R.id.fg_watch_list_tv_end);

		// 得到BTN并且设置监听器;
		mBtnSear = (Button) view.findViewById(R.id.fg_watch_list_btn_search);
		mBtnSear.setOnClickListener(this);

		// 得到listView;
		mListView = (PullToRefreshListView) view.findViewById(R.id.fg_watch_list_refresh);

		// 找到无数据的空白页面;
		llNoData = (LinearLayout) view.findViewById(R.id.ll_tip_no_data);

		// 无网络展示
		llNoNet = (LinearLayout) view.findViewById(R.id.ll_tip_no_network);

		// 填充信息;
		getData("", "", true);

	}

	/**
	 * 获得值班排版的数据;
	 * 
	 * @param isReFresh
	 *            是否需要刷新;
	 */
	private void getData(String strBtime, String strEtime, final boolean isReFresh) {
		// 请求数据;

		if (isReFresh) {
			// Only a refresh restarts at page 1; an append keeps the page that the previous
			// success advanced to.
			pageNo = 1;
		}
		// Saved so the scroll-to-end listener asks for the next page with the same filter that
		// produced the current rows.
		listBtime = strBtime;
		listEtime = strEtime;
		RequestData.getWatchPaiBanList(strBtime, strEtime, pageNo, getActivity(), new RequestData.RequestInterface() {
			@Override
			public void returnData(String result) {
				Log.e("获取数据成功");
				// Advanced on every success, so page numbers follow the count of successful loads:
				// after page 1 loads, pageNo is 2 for the next append.
				pageNo++;
				// Ends a pull-down, whichever way the rows are filled below.
				mListView.onRefreshComplete();

				// 刷新后更新数据;
				 if (dataSource == null|| dataSource.size() < 1) {
					// 获得数据集合;
					dataSource = (ArrayList<HashMap<String, Object>>) JSONUtils.getListfromJsonStr(result);
				} else {
					// With rows already present, the list object is kept and either cleared and
					// refilled (refresh) or extended (append), so an adapter built on it sees the
					// new rows after notifyDataSetChanged.
					if (isReFresh) {
						dataSource.clear();
						dataSource.addAll(JSONUtils.getListfromJsonStr(result));
					} else {

						dataSource.addAll(JSONUtils.getListfromJsonStr(result));
					}
				}
				llNoData.setVisibility(View.GONE);
				llNoNet.setVisibility(View.GONE);
				// The adapter is built once per list object; it is null after onCreateView and
				// after a search, when dataSource may just have been replaced by a newly parsed
				// list.
				if (mAdapter == null) {
					// 设置适配器;
					mAdapter = new CommonAdapter<HashMap<String, Object>>(getActivity(), dataSource,
							R.layout.item_watch_paiban) {
						@Override
						public void convert(ViewHolder holder, final HashMap<String, Object> t) {
							// 展示人名;
							holder.setText(R.id.y_list_person_conent,
									HelpUtils.isnotNull(t.get("personId")) ? t.get("personId") + "" : "未知");
							// 展示开始时间;
							final StringBuffer buffer = new StringBuffer("");
							// Start and end use the same fallback as the name, so a row without
							// etime reads as its btime, then 到, then the fallback text.
							buffer.append(HelpUtils.isnotNull(t.get("btime")) ? t.get("btime") + "" : "未知");
							buffer.append("到");
							buffer.append(HelpUtils.isnotNull(t.get("etime")) ? t.get("etime") + "" : "未知");
							holder.setText(R.id.watch_paiban_time, buffer.toString());
							holder.setVisible(R.id.img_zhankai1, false);
							// 展示领导的名字;
							holder.setText(R.id.watch_paiban_guildname,
									HelpUtils.isnotNull(t.get("leaderId")) ? t.get("leaderId") + "" : "未知");
							// 判斷是否有權限
							if (HelpUtils.isnotNull(SpFile.getString("isAdmin")) && SpFile.getString("isAdmin").equals("1")) {
								// 設置點擊事件;
								holder.getView(R.id.paiban_id).setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// 跳轉到排班界面
										Bundle bundle = new Bundle();
										PbBjBean mBjBean = new PbBjBean();
										mBjBean.setType("0");// 编辑状态
										mBjBean.setId(HelpUtils.isnotNull(t.get("id")) ? "" + t.get("id") : "");
										mBjBean.setBtime(
												HelpUtils.isnotNull(t.get("btime")) ? "" + t.get("btime") : "");
										mBjBean.setEtime(
												HelpUtils.isnotNull(t.get("etime")) ? "" + t.get("etime") : "");
										// The ids come from the leader and person keys, while the
										// names come from leaderId and personId, the same keys the
										// row displays.
										mBjBean.setLeaderId(
												HelpUtils.isnotNull(t.get("leader")) ? "" + t.get("leader") : "");
										mBjBean.setPersonId(
												HelpUtils.isnotNull(t.get("person")) ? "" + t.get("person") : "");
										mBjBean.setPerson(
												HelpUtils.isnotNull(t.get("personId")) ? "" + t.get("personId") : "");
										mBjBean.setLeader(
												HelpUtils.isnotNull(t.get("leaderId")) ? "" + t.get("leaderId") : "");
										// The bean and type "0" are the keys WatchPaiBanActivity
										// reads to prefill its edit form.
										bundle.putParcelable("PaiBanBianJi", mBjBean);
										bundle.putString("type", "0");
										PhoneUtils.hrefActivity(mContext, new WatchPaiBanActivity(), bundle, 0);
									}
								});
							} else {
								// 隱藏排班
								holder.setVisible(R.id.paiban_id, false);
							}
						}
					};
					mListView.setAdapter(mAdapter);
				} else {
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void returnFailer(int codeId) {
				// Ends the pull-down on failure too, so the indicator does not stay shown.
				mListView.onRefreshComplete();
				// Code 3 shows the no-data page only when nothing is loaded, and otherwise keeps
				// the rows and shows a toast; code 2 shows the no-network page; any other code
				// leaves both pages as they were.
				switch (codeId) {
				case 3:
					if (dataSource == null || dataSource.size() < 1) {
						llNoData.setVisibility(View.VISIBLE);
					} else {
						llNoData.setVisibility(View.GONE);
						ShowToast.showText("数据加载完毕");
					}
					llNoNet.setVisibility(View.GONE);
					break;
				case 2:
					llNoData.setVisibility(View.GONE);
					llNoNet.setVisibility(View.VISIBLE);
					break;
				}

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 开始时间;
		case R.id.fg_watch_list_tv_start:
			Log.e("点击了开始按钮");
			// Picking a date only sets its label and filter field; nothing is loaded until the
			// search button is pressed.
			showDialog(new OnSetDataListener() {
				@Override
				public void getDataStr(String strData) {
					mTvStart.setText(strData);
					nowStrBtime = strData;

				}
			});
			break;
		// 结束时间
		case R.id.fg_watch_list_tv_end:
			Log.e("点击了结束按钮");
			showDialog(new OnSetDataListener() {
				@Override
				public void getDataStr(String strData) {
					mTvEnd.setText(strData);
					nowStrEtime = strData;
				}
			});
			break;
		// 搜索按钮;
		case R.id.fg_watch_list_btn_search:
			Log.e("你点击了收索按钮");
			// After clearing, the next success sees an empty list and assigns a new one. The old
			// adapter would still point at the old list, so it is told of the clearing and dropped.
			if (dataSource != null) {
				dataSource.clear();
			}
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			mAdapter = null;
			// 搜索
			getData(nowStrBtime, nowStrEtime, true);
			break;
		
		// Tapping the no-data page behaves like a pull-down: the date filter is cleared and page 1
		// is reloaded.
		case R.id.ll_tip_no_data:
			mTvStart.setText("起始日期");
			mTvEnd.setText("结束日期");
			nowStrBtime = null;
			nowStrEtime = null;
			getData("", "", true);
			break;
		case R.id.ll_tip_no_network:
			// 跳转设置;
			PhoneUtils.href2Setting();
			break;
		default:
			break;
		}

	}

	// 自定义对话框;
	private void showDialog(final OnSetDataListener listener) {
		// 获得当前的时间;
		Calendar calendar = Calendar.getInstance();
		final int year_ = calendar.get(Calendar.YEAR);
		int month_ = calendar.get(Calendar.MONTH);
		int day_ = calendar.get(Calendar.DATE);
		CustomDatePickerDialog customDatePickerDialog = new CustomDatePickerDialog(getActivity());
		// Calendar.MONTH counts from 0, so 1 is added: in March the dialog is given 3 as its
		// default month.
		customDatePickerDialog.setDefaultDate(year_, month_ + 1, day_);
		customDatePickerDialog
				.setOnDialogButtonClickListener(new CustomDatePickerDialog.OnDialogButtonClickListener() {
					@Override
					public void positiveClick(int year, int month, int day) {
						Log.e("你选择的日期为-->" + year + "-" + month + "-" + day);
						StringBuffer buffer = new StringBuffer("");
						// The text is not zero-padded: picking the fifth of March gives the year
						// followed by -3-5, which becomes both the label and the filter value.
						buffer.append(year + "-" + month + "-" + day);
						listener.getDataStr(buffer.toString());
					}

					@Override
					public void negativeClick() {
					}
				});
		customDatePickerDialog.show();
	}

	/**
	 * Carries the picked date text; each caller decides which label and filter field it fills.
	 */
	public interface OnSetDataListener {
		public void getDataStr(String strData);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the guarded register in onCreateView, so the bus stops delivering to this
		// fragment once it is destroyed.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Any WatBean, such as the one WatchPaiBanActivity posts after a save, reloads page 1 without
	 * a date filter; the labels and nowStr fields keep their values. With EventBus 3, the
	 * annotation and not the method name sets the delivery thread, and without a threadMode that
	 * is the poster's thread.
	 */
	@Subscribe
	public void onEventMainThread(WatBean event) {
		getData("","",true);
	}
}
