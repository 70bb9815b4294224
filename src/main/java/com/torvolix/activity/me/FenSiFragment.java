/*
 * Shows a paged list of Fensi entries for a user in one of two tabs, type "0" or "1", and opens
 * CenterActivity for a tapped row. Pages of ten are fetched with lastId as a cursor. Each
 * non-empty reply is appended, and its last item's count value becomes the id for the next
 * request. An empty page switches load-more off. Changing tabs resets the cursor and list before
 * fetching again. Follow and unfollow actions from the adapter are sent as separate requests whose
 * replies are not read.
 */
package com.torvolix.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvolix.R;
import com.torvolix.activity.tour2.CenterActivity;
import com.torvolix.adapter.ma.FensiAdapter;
import com.torvolix.datas;
import com.torvolix.fragment.baseFragment;
import com.torvolix.model.ma.Fensi;
import com.torvolix.model.ma.MyQueue;
import com.torvolix.util.LoginUtil;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.toastUtil;
import com.torvolix.view.pullRefreshListView;
import com.torvolix.view.yyProgressDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FenSiFragment extends baseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, 
		FensiAdapter.PanduanListener, pullRefreshListView.PullRefreshListener, AdapterView.OnItemClickListener {
	private RadioGroup rgHotDetail;
	private RadioButton rbHotBook, rbHotIntor;
	private Button bssss, bssss2;
	private pullRefreshListView lvFensi;
	private RequestQueue queue;
	private int id = 1;
	private ArrayList<Fensi> fenSiData = null;
	private FensiAdapter adapter;
	private RelativeLayout ticketTop;
	yyProgressDialog yy;
	String otherId = "";
	/**
	 * getIntentInfo replaces this value from datas.openType2. Only the value 0 makes initView take
	 * the id from LoginUtil instead of datas.userId.
	 */
	int openType = 100;
	String userId = "";
	/**
	 * Paging cursor: "0" requests the first page, and later values come from the last loaded item.
	 */
	String lastId="0";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

	}

	protected void getIntentInfo() {
		super.getIntentInfo();
		openType = datas.openType2;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_fensi, null);
		ticketTop = (RelativeLayout) view.findViewById(R.id.ticketTop2);
		
		initTop(view, "关注/粉丝");
		
		return view;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		yy = new yyProgressDialog(getActivity());
		queue = MyQueue.getRequestQueueInstance(getActivity());
		fenSiData = new ArrayList<Fensi>();
		adapter = new FensiAdapter(fenSiData, getActivity());
		// Matches the initial tab type "0"; onCheckedChanged keeps adapter.type and the type field
		// in step.
		adapter.type=0;
		rgHotDetail = (RadioGroup) getActivity().findViewById(R.id.rgHotDetail);
		rbHotBook = (RadioButton) getActivity().findViewById(R.id.rbHotBook);
		rbHotIntor = (RadioButton) getActivity().findViewById(R.id.rbHotIntor);
		rgHotDetail.setOnCheckedChangeListener(this);
		lvFensi = (pullRefreshListView) getActivity().findViewById(R.id.lvFensi);
		adapter.setPanduan(this);
		lvFensi.setAdapter(adapter);
		lvFensi.setCanRefresh(false);
		// Load-more stays off until a non-empty page arrives.
		lvFensi.setCanLoadMore(false);
		lvFensi.setPullRefreshListener(this);
		if (openType == 0) {
			userId = LoginUtil.getUserId(getActivity());
		} else {
			userId = datas.userId;
		}
		getListData(userId, "0", lastId);
		lvFensi.setOnItemClickListener(this);

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rbHotBook:
				// Clearing and notifying before the request removes the other tab's rows at once.
				// The cursor goes back to "0" so the new tab starts at its first page.
				lastId="0";	
				fenSiData.clear();
				adapter.notifyDataSetChanged();
				adapter.type = 0;
				type="0";
				lvFensi.setCanLoadMore(false);
				getListData(userId, "0", lastId);
			break;
		case R.id.rbHotIntor:
				lastId="0";	
				fenSiData.clear();
				adapter.notifyDataSetChanged();
				adapter.type = 1;
				type="1";
				lvFensi.setCanLoadMore(false);
				getListData(userId, "1", lastId);
			break;
		}
	}

	public void getJsonData(String userid, String passid, final int key) {
		yy.show();
		// key is sent unchanged as the valied parameter. The reply is ignored, so the list is not
		// reloaded after a follow change.
		String url = "http://www.tourapp.example/ws/client/oneDay.svc/addnote?iniUId=" + userid + "&passUId=" + passid + "&noteTypeId=1&valied=" + key;
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {

			@Override
			public void onResponse(String data) {
				yy.dismiss();

			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				yy.dismiss();
			}
		});
		queue.add(request);
	}

	/**
	 * Current tab, read by onLoadMore and onItemClick and passed into getListData's own type
	 * parameter.
	 */
	String type="0";
	public void getListData(String userid, String type,String id) {
		
		yy.show();
		String url = "http://www.tourapp.example/ws/client/oneDay.svc/selNoteByUid?userid=" + userid + "&type=" + type + "&id=" + id+"&tag=1&count=10";
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {

			@Override
			public void onResponse(String data) {
				yy.dismiss();
				String jsonData = realOrNoDataUtil.touchData(getActivity(), data.toString(), null);
				if (jsonData != null) {
					Gson gson = new Gson();
					Type type = new TypeToken<ArrayList<Fensi>>() {
					}.getType();
					ArrayList<Fensi> fensiList = gson.fromJson(jsonData, type);
					// 如果获取数据的集合size为0时，不再加载更多
					if(fensiList.size()==0){
						lvFensi.onLoadMoreComplete();
						lvFensi.setCanLoadMore(false);
					//如果数据size大于0时，就添加进集合里面
					}else{
						// A full or partial page keeps load-more available. Only an empty reply
						// ends paging.
						lvFensi.setCanLoadMore(true);
						lvFensi.onLoadMoreComplete();
						fenSiData.addAll(fensiList);
						// Example: if the last item on the page has count value "42", the next
						// onLoadMore requests id=42.
						lastId=fensiList.get(fensiList.size()-1).getCountData();
						adapter.notifyDataSetChanged();						
					}
				}

			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				yy.dismiss();
				// A failed page also ends paging until the tab changes.
				lvFensi.setCanLoadMore(false);
				toastUtil.showLong(getActivity(), "" + error.toString());
				
			}
		});
		queue.add(request);
	}

	@Override
	public void delete(String userid, String passid, int key) {
		getJsonData(userid, passid, key);
	}

	@Override
	public void add(String userid, String passid, int key) {
		getJsonData(userid, passid, key);

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Continues the current tab from the cursor left by the last non-empty page.
		getListData(userId, type, lastId);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 减去列表头部
		position=position-1;
		Intent intent = new Intent(getActivity(), CenterActivity.class);
		if (type.equals("0")) {
			// On tab "0" the row's passUId is the person to open, and on tab "1" it is iniUId.
			// That id, the nickname and the photo are written into the shared static datas fields,
			// overwriting what was there.
			datas.userId = fenSiData.get(position).getPassUId();
		} else {
			datas.userId = fenSiData.get(position).getIniUId();
		}
		datas.nickName = fenSiData.get(position).getNickName();
		String s = fenSiData.get(position).getHeadUrl();
		datas.photoUrl=s;
		activity.startActivity(intent);
				
	}
}
