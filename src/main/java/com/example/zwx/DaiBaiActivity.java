/*
 * Shows a paged, searchable list of ShenpiBean items fetched through HttpClientXutils.getDaiBan
 * and opens a tapped item in MyWebActivity. The three radio groups, the search box and the pull
 * gestures all write shared fields (qsCondition, change, changetwo, FinalNumber, strsearch, page)
 * and then call getShuJu. getShuJu clears listAll on page 1, appends the parsed "duty" array on
 * success, and steps page back when a later page fails. The item listener builds the detail URL
 * from qsCondition and either change or changetwo.
 */
package com.example.zwx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.adapter.BaseListAdapter;
import com.example.lei.ShenpiBean;
import com.example.view.XListView;
import com.example.zwx.api.ApiManager;
import com.example.zwx.utils.DbUtilsDaiban;
import com.example.zwx.utils.HttpClientXutils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evlavan.kzgj.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class DaiBaiActivity extends BaseActivity
{

	public XListView listview;
	public RadioGroup rg,rg_view,rg_viewtwo;
	/**
	 * Holds only the most recently parsed page; listAll accumulates every page and is the list the
	 * adapter shows.
	 */
	public ArrayList<ShenpiBean> list = new ArrayList<ShenpiBean>();
	public ArrayList<ShenpiBean> listAll = new ArrayList<ShenpiBean>();
	public BaseListAdapter adapter;
	/**
	 * Sub-filter from rg_view, used while qsCondition is 2; it starts at 1 to match the first
	 * fetch in onCreate.
	 */
	public int change=1;
	/**
	 * Sub-filter from rg_viewtwo, used while qsCondition is 3. It is passed to getDaiBan as
	 * selectOpinion but goes into the qsCondition query parameter of the detail URL.
	 */
	public int changetwo=12;
	/**
	 * Tab selector: 2 for rd1, 3 for any other rg button; it decides whether change or changetwo
	 * drives the list and the detail URL.
	 */
	public int qsCondition=2;
	/**
	 * Filter reused by refresh, load-more and search; every radio handler sets it equal to change
	 * or changetwo.
	 */
	public int FinalNumber=1;
	public ProgressBar pro_bar;
	EditText ed_text;
	WebView myWebView;
	/**
	 * Page number starting at 1. Page 1 replaces listAll, and higher pages are appended to it.
	 */
	public  int page=1;
	
	/**
	 * Title filter reused by refresh and load-more; getShuJu overwrites it, so the radio handlers'
	 * "" clears any earlier search.
	 */
	public String strsearch=" ";

	@Override
	protected void onResume()
	{
		super.onResume();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shenpi);

		listview = (XListView) findViewById(R.id.list_view);

		rg = (RadioGroup) findViewById(R.id.rg1);
		rg_view=(RadioGroup) findViewById(R.id.rg_viewti);
		rg_viewtwo=(RadioGroup) findViewById(R.id.rg_viewtwo);
		pro_bar=(ProgressBar) findViewById(R.id.pro_bar);
		
		ed_text=(EditText) findViewById(R.id.ed_text);
		ed_text.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		
		listview.setVerticalScrollBarEnabled(true);
		
		listview.setVisibility(View.VISIBLE);
		pro_bar.setVisibility(View.GONE);
		
		// 首次加载需要显示上拉刷新和下拉加载控件
		 listview.setPullLoadEnable(true);
		 listview.setPullRefreshEnable(true);
		 
		// The adapter is bound to listAll itself, so clearing or appending to listAll and calling
		// notifyDataSetChanged is enough to update the rows.
		adapter = new BaseListAdapter(DaiBaiActivity.this, listAll);
		listview.setAdapter(adapter);
		
		// 每次进入时先清空数据库中的记录
		DbUtilsDaiban.getinstance().deleteShenpiBeans();

		listview.setXListViewListener(new XListView.IXListViewListener() {
		    @Override
		    public void onRefresh() {
		    	// 下拉刷新
		    	
		    	page = 1;
		    	
		    	System.out.println("qsCondition:"+qsCondition+"FinalNumber:"+FinalNumber);
		    	
		    	// Refresh restarts at page 1 with FinalNumber, so the result replaces the list
		    	// under the current filter and search text.
		    	getShuJu(qsCondition,FinalNumber,strsearch,page);		    	
		       
		    }

		    @Override
		    public void onLoadMore() 
		    {
		    	// 上拉加载   
		    	page++;
		    	System.out.println("qsCondition:"+qsCondition+"FinalNumber:"+FinalNumber+"page:"+page);
		    	
		    	// page is already incremented here; if the request fails, onError decrements it,
		    	// so the next pull asks for the same page again.
		    	getShuJu(qsCondition,FinalNumber,strsearch,page);		    	
		        
		    }
		});

		rg_view.setVisibility(View.VISIBLE);
		rg_viewtwo.setVisibility(View.GONE);
		
		getRdButto();
		getSeek();
		
		// The first load uses tab 2 with change = 1, which matches rg_view being the visible
		// sub-group.
		getShuJu(qsCondition,change,strsearch,page);

	}
    
	public void getSeek()
	{

		findViewById(R.id.title_ib_backover).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				
				// Sets the static MyWebActivity.change to 2 before closing, the same as the back
				// key does in onKeyDown.
				MyWebActivity.change=2;
				
				finish();

			}
		});
		ed_text.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Reacts to the IME search action or to an Enter key; event is null for plain IME
				// actions, hence the null check.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
				{

					// 隐藏软键盘
					InputMethodManager imm = (InputMethodManager) ed_text
					      .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

					strsearch = ed_text.getText().toString();
					// A new search resets to page 1, so its results replace the list instead of
					// being appended.
					page = 1;

					getShuJu(qsCondition,FinalNumber,strsearch,page);

					System.out.println("确定" + ed_text.getText().toString());

					return true;
				}

				return false;
			}
		});

	}

	@SuppressWarnings(
	{"unchecked"})
	public void getShuJu(int qsCondition,int selectOpinion, String filter_LIKES_titlename,final int page)
	{   
		// Stores the filter even when it comes from a radio handler, so "" there also clears the
		// search used by later refreshes.
		strsearch = filter_LIKES_titlename;
		if(page==1)
		{
			pro_bar.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		}
		
		// Clearing before the request makes old rows vanish at once; if the request then fails,
		// the list stays empty.
		if(page==1)
		{
			listAll.clear();
		}
		
		HttpClientXutils.getInstance().getDaiBan(qsCondition,selectOpinion,filter_LIKES_titlename,page, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cex)
			{

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback)
			{
				pro_bar.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
				
				MyApplication.ToastXinxi("获取信息失败,请检查网络连接");	
				// The parameter page shadows the field, so the field is decremented explicitly.
				// Example: page 3 fails, the field goes back to 2, and the next load-more requests
				// 3 again.
				if (page > 1)
				{
					DaiBaiActivity.this.page--;
				}

			}

			@Override
			public void onFinished()
			{
				
				System.out.println("完成");
				// onFinished follows both success and error, so both XListView header and footer
				// animations always stop.
				listview.stopLoadMore();
				listview.stopRefresh();

			}

			@Override
			public void onSuccess(String result)
			{
				if(page==1)
				{
					pro_bar.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
				}
				
				try
				{

					JSONObject jb = new JSONObject(result);

					// Expects a JSON object holding a "duty" array; on a JSONException the list
					// keeps whatever it held before this page.
					JSONArray jg = jb.getJSONArray("duty");

					Gson gson = new Gson();

					// The anonymous TypeToken subclass keeps the generic type List<ShenpiBean> so
					// Gson builds beans rather than maps.
					list = gson.fromJson(jg.toString(), new TypeToken<List<ShenpiBean>>()
					{
					}.getType());

					listAll.addAll(list);

					adapter.notifyDataSetChanged();
					
					System.out.println("长度是"+listAll.size());

					
					// A new Listener is attached after every successful load; each replaces the
					// previous one.
					listview.setOnItemClickListener(new Listener());

				} catch (JSONException e)
				{
					e.printStackTrace();
				}

			}

		});

	}

	/**
	 * Relies on each row's bumen TextView carrying its ShenpiBean as the view tag; resId from that
	 * bean goes into the URL.
	 */
	class Listener implements AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{

			TextView tvBumen = (TextView) view.findViewById(R.id.bumen);

			ShenpiBean d = (ShenpiBean) tvBumen.getTag();

			Intent intent = new Intent(DaiBaiActivity.this, MyWebActivity.class);
			
			String strValueNei=null;
				
			// Example: qsCondition 2, change 9, resId 5 gives
			// "...?id=5&selectOpinion=9&qsCondition=&page.pageNo=1". For 3, selectOpinion is empty
			// and qsCondition carries changetwo. Any other value leaves the extra null.
			if(qsCondition==2)
			{
				strValueNei=ApiManager.BaseLogin + "/wap/wap-approve-info!reinput.action?id="+d.resId+"&selectOpinion="+change+"&qsCondition=&page.pageNo=1";
				
			}else if(qsCondition==3) {
				
				strValueNei=ApiManager.BaseLogin + "/wap/wap-approve-info!reinput.action?id="+d.resId+"&selectOpinion=&qsCondition="+changetwo+"&page.pageNo=1";
			}
			
			intent.putExtra("data",strValueNei);
		
			startActivity(intent);
			

			// Slide-in animation; it must follow startActivity to apply to this transition.
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

		}

	}

	public void getRdButto()
	{
		
		// Each tab-3 button stores its value in changetwo and FinalNumber, resets page and fetches
		// with qsCondition 3 and no search text; an unmatched id does nothing.
		rg_viewtwo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				
				if (checkedId == R.id.rd_vone)
				{
					page=1;
					
					changetwo=12;
					
					FinalNumber=changetwo;
					
					System.out.println("点击签批");

				
					getShuJu(3,changetwo,"",page);

				}
				else if (checkedId == R.id.rd_vtwo)
				{ 

					changetwo=3;
					FinalNumber=changetwo;
					
					page=1;
					
					getShuJu(3,changetwo,"",page);

				}
				else if (checkedId == R.id.rd_vthree)
				{

					changetwo=11;
					FinalNumber=changetwo;
					
					page=1;
					
					getShuJu(3,changetwo,"",page);
	    
				}
				else if (checkedId == R.id.rd_vfor)
				{
					changetwo=8;
					FinalNumber=changetwo;
					
					page=1;
					
					getShuJu(3,changetwo,"",page);
				}
				else if (checkedId == R.id.rd_vfive)
				{
					changetwo=14;
					FinalNumber=changetwo;
					
					page=1;
					
					getShuJu(3,changetwo,"",page);
				}
				
				
			}
		});

		// Same pattern for tab 2 using change; any id other than rd_one to rd_three falls into the
		// else branch and picks 14.
		rg_view.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{

			@SuppressWarnings("unchecked")
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{

				if (checkedId == R.id.rd_one)
				{
					
					FinalNumber=1;
					change = 1;
					
					page=1;
					
					System.out.println("点击");
					
					getShuJu(2,change,"",page);

				}
				else if (checkedId == R.id.rd_two)
				{
					
					FinalNumber=9;
					change = 9;
					
					page=1;
					
					getShuJu(2,change,"",page);

				}
				else if (checkedId == R.id.rd_three)
				{
					change = 13;
					FinalNumber=change;
					
					page=1;
					
					getShuJu(2,change,"",page);
	    
				}
				else
				{
					FinalNumber=14;
					change = 14;
					
					page=1;
				getShuJu(2,change,"",page);
				}
				
			}
		});

		// Switching tabs restores the sub-filter last chosen on that tab, because change and
		// changetwo keep their values, and shows only that tab's sub-group.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{

				if(checkedId==R.id.rd1)
				{
					qsCondition=2;
					page=1;
					
					FinalNumber=change;
					
					getShuJu(2,change,"",page);

					rg_view.setVisibility(View.VISIBLE);
					rg_viewtwo.setVisibility(View.GONE);

				}
				else
				{
					FinalNumber=changetwo;

					qsCondition=3;
					page=1;
					
					getShuJu(3,changetwo,"",page);

					rg_view.setVisibility(View.GONE);
					rg_viewtwo.setVisibility(View.VISIBLE);
				}

			}

		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only sets the flag; super.onKeyDown still performs the normal back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			MyWebActivity.change=2;
		}
		return super.onKeyDown(keyCode, event);
	}

}
