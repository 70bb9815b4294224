/*
 * Lists the user's saved items and lets them be deleted in bulk. getDatas fetches the list through
 * asyncTask, and delSelItems sends a delete for the adapter's selected ids. Both share the single
 * task slot and the index field, which tells onRegisterBack whether the reply is the list (0) or a
 * delete count (1). The top-right text toggles an edit mode that shows the delete bar, and the
 * select-all box drives the adapter's selection. A confirm dialog sits between tapping delete and
 * sending the request.
 */
package com.torvolix.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvolix.R;
import com.torvolix.activity.tour2.TourDetailActivity;
import com.torvolix.adapter.storeAdapter;
import com.torvolix.datas;
import com.torvolix.model.shareManager;
import com.torvolix.model.store;
import com.torvolix.task.asyncTask;
import com.torvolix.util.animUtils;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.toastUtil;
import com.torvolix.util.urlBuilder;
import com.torvolix.view.messageDialog;
import com.torvolix.view.pullRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class myStoreActivity extends baseActivity implements AdapterView.OnItemClickListener,
		asyncTask.OnRegisterBackListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private pullRefreshListView lvStore;
	private storeAdapter adapter;
	private asyncTask task;
	private shareManager shar;
	/**
	 * Set when a request starts: 0 for loading the list, 1 for deleting. onRegisterBack reads it
	 * to decide how to parse the reply.
	 */
	private int index;
	private TextView tvEdit, tvDelStore;
	private LinearLayout llDelStore;
	private CheckBox cbAllSel;
	/**
	 * isEdit true means the next tap on the top-right text enters edit mode; tag marks an uncheck
	 * of the select-all box made through setCbCancel rather than by the user.
	 */
	private boolean isEdit = true, tag;
	private messageDialog dialog;
	private Button cancel, sure; 	
	
	
	@Override
	protected int getContentViewID() {
		return R.layout.activity_store_list;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		lvStore = (pullRefreshListView) getView(R.id.lvStore);
		lvStore.setCanRefresh(false);
		lvStore.setCanLoadMore(false);
		adapter = new storeAdapter(this);
		lvStore.setAdapter(adapter);
		initTopView("我的收藏");
		tvEdit = (TextView) getView(R.id.tvTopRight);
		tvEdit.setText("编辑");
		tvEdit.setVisibility(View.VISIBLE);
		llDelStore = (LinearLayout) getView(R.id.llDelStore);
		cbAllSel = (CheckBox) getView(R.id.cbAllSel);
		tvDelStore = (TextView) getView(R.id.tvDelStore);
		dialog = new messageDialog(this, R.layout.dialog_content_2);
			
	}

	@Override
	protected void setListener() {
		lvStore.setOnItemClickListener(this);
		tvEdit.setOnClickListener(this);
		cbAllSel.setOnCheckedChangeListener(this);
		tvDelStore.setOnClickListener(this);
	}

	@Override
	protected void getDatas() {
		shar = shareManager.getInstance(this);
		String uId = shar.getUserId();
		String storeUrl = urlBuilder.getStore(uId);
		// index is set only when a request actually starts, so a call made while another task is
		// pending leaves index matching the pending request.
		if (task == null) {
			task = new asyncTask(this, storeUrl);
			task.setOnRegisterBackListener(this);
			task.execute();
			index = 0;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter is indexed at position - 1; the chosen item's product id is stored in the
		// shared datas.tourId before TourDetailActivity is opened.
		store clicked = adapter.getItem(position - 1);
		String proId = clicked.getProdId();
		datas.tourId = proId;
		skip(TourDetailActivity.class, false);

	}

	@Override
	public void onRegisterBack(String result) {
		// The task is cancelled and cleared first so the slot is free for the next load or delete.
		if (task != null) {
			task.cancel(true);
			task = null;
		}
		String json = realOrNoDataUtil.touchData(ctx, result, null);
		if (json != null) {
			switch (index) {
				case 0:
					lvStore.onLoadMoreComplete();
					Gson gson = new Gson();
					Type type = new TypeToken<ArrayList<store>>() {
					}.getType();
					List<store> stores = gson.fromJson(json, type);
					// An empty list hides the edit text since there is nothing to select; the
					// adapter keeps whatever it already held.
					if (stores.size() == 0) {
						Toast.makeText(this, "收藏无内容", Toast.LENGTH_SHORT).show();
						tvEdit.setVisibility(android.view.View.GONE);	// 无收藏时隐藏编辑按钮
					} else {
						adapter.setData(stores);
					}
					break;
				case 1:
					// A delete reply is a count; any value above 0 removes the selected rows from
					// the adapter locally, without reloading the list.
					int n = Integer.parseInt(json);
					if (n > 0) {
						adapter.delItems();
					} else {
						toastUtil.showLong(this, "删除失败");
					}
					break;
			}
		}
	}

	@Override
	public void onRegisterBackFail(int code) {
		lvStore.onLoadMoreComplete();
		if (task != null) {
			task.cancel(true);
			task = null;
		}
		// Every failure clears the task and ends the load-more state, but only codes other than
		// 200 show the network toast.
		if (code != 200) {
			Toast.makeText(this, getString(R.string.netFail), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tvTopRight:
				// showEditView and hiddenEditView each flip isEdit, so taps alternate between
				// entering and leaving edit mode.
				if (isEdit) {
					showEditView();
				} else {
					hiddenEditView();
				}
				break;
			case R.id.tvDelStore:
				// With nothing selected the delete tap does nothing, which also keeps delSelItems
				// from running on an empty selection.
				if (adapter.getSelItems().size() != 0) {
					showDialog();
				} 
				break;
			// These two ids are the dialog's buttons, wired to this listener in showDialog.
			case R.id.btnOk2:
				delSelItems();
				dialog.dismiss();			
				break;
			case R.id.btnCancel5:
				dialog.dismiss();
				break;

		}
	}

	private void showEditView() {
		// isEdit is still true here, so the adapter is told to enter edit mode before the flag
		// flips.
		adapter.setIsEdit(isEdit);
		llDelStore.setVisibility(View.VISIBLE);
		animUtils.showUpView(this, llDelStore);
		isEdit = false;
	}

	private void hiddenEditView() {
		// Passing isEdit (false at this point) tells the adapter to leave edit mode; the bar stays
		// laid out while the slide-out animation plays.
		adapter.setIsEdit(isEdit);
		Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.pophidden_anim);
		llDelStore.startAnimation(animation);
		llDelStore.postDelayed(new Runnable() {
			public void run() {
				llDelStore.setVisibility(View.GONE);	// 动画结束后隐藏删除栏
			}
		}, animation.getDuration());
		isEdit = true;
	}
	
	//--------------------  隐藏llDelStore, 隐藏Edit标题
	public void hiddenAllEdit() {
		hiddenEditView();
		tvEdit.setVisibility(android.view.View.GONE);
	}

	//-- -----------------删除列表内容------
	private void delSelItems() {
		List<String> selItems = adapter.getSelItems();
		int n = selItems.size();
		String ids = "";
		for (int i = 0; i < n; i++) {
			ids += selItems.get(i) + ",";
		}
		// Joins the ids with commas and drops the trailing one, e.g. ["3","7"] builds "3,7," and
		// is cut to "3,7"; an empty selection would make substring throw, which the tvDelStore
		// size check prevents.
		ids = ids.substring(0, ids.length() - 1);
		String delUrl = urlBuilder.delStore(shar.getUserId(), ids);
		if (task == null) {
			task = new asyncTask(this, delUrl);
			task.setOnRegisterBackListener(this);
			task.execute();
			index  = 1;
		}
	}

	// ---------------------控制全选按钮
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			adapter.setFullSel(true);		// 全选
		} else {
			// When setCbCancel unchecks the box, tag is set, so the existing selection is kept and
			// only the flag is reset; an uncheck by the user clears every selection.
			if(!tag) {
				adapter.setFullSel(false);
				tag=false;	
			} else {
				tag=false;
			}
		}
	}

	public void setCbCancel() {
		tag=true;
		cbAllSel.setChecked(false);
	}

	//-----------------对话框监听back键值--------------
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// While the dialog is showing, back only dismisses it and the activity stays open.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK 
				&& dialog.isShowing()) 
		{
			dialog.dismiss();
			return true;
		}
		else 
			return super.onKeyDown(keyCode, event);
	}
				
	//---------------------- 自定义Dialog对话框------------
	private void showDialog () {
		// The dialog is shown before its views are looked up, and the texts and listeners are set
		// again on every show.
		dialog.show();
		((TextView) dialog.findViewById(R.id.tvContent2)).setText("要删除该条收藏吗？");	
		cancel = (Button) dialog.findViewById(R.id.btnCancel5);
		cancel.setText("取消");
		sure = (Button) dialog.findViewById(R.id.btnOk2);
		sure.setText("确定");
		cancel.setOnClickListener(this);
		sure.setOnClickListener(this);
	}
}
