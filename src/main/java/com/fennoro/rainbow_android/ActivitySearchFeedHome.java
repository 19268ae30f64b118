/*
 * Runs a keyword search and shows paged results in one of two modes chosen by the "apiName" intent
 * extra. In the "search/user/feed" mode, FirstPage items for one user go through MultiItemAdapter
 * and persionList. In the other mode, SearchBean items plus a user list go through
 * FeedHomeSearchAdapter and totalData. A query submit, a refresh, a load-more or an OK result from
 * a started activity each call sendRequestForSearchingFeed. Its reply is parsed on the main thread
 * and merged by addDataToTotalList or addDataToTotalListF, which also toggle the empty-result
 * hint. Tapping a photo opens PhotoActivity with the image URLs and on-screen bounds.
 */
package com.fennoro.rainbow_android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.fennoro.rainbow_android.adapters.FeedHomeSearchAdapter;
import com.fennoro.rainbow_android.adapters.MultiItemAdapter;
import com.fennoro.rainbow_android.fast.NThread;
import com.fennoro.rainbow_android.javaBean.FirstPage;
import com.fennoro.rainbow_android.javaBean.SearchBean;
import com.fennoro.rainbow_android.lookPhoto.PhotoActivity;
import com.fennoro.rainbow_android.utils.CommonUtils;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.JsonDecomposeForFirstPage;
import com.fennoro.rainbow_android.utils.JsonDecomposeForSearchBean;
import com.fennoro.rainbow_android.utils.NetWorkErrorShow;
import com.fennoro.rainbow_android.utils.User;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivitySearchFeedHome extends BaseActivity {
    SearchView searchView;
    SearchView.OnQueryTextListener queryTextListener;
    RecyclerView recyclerView;
    FeedHomeSearchAdapter suggestionAdapter;
    TextView cancelTv;
    TextView hintTv;
    /**
     * Page most recently requested: a submit, a refresh or an activity result sets it to 1, and
     * each load-more adds one.
     */
    int pageNo=1;
    List<FirstPage> persionList=new ArrayList<>();
    private final int REQUEST_CODE_RULER_SELECT=0;
    List<SearchBean> totalData=new ArrayList<>();
    List<SearchBean> newDatas=new ArrayList<>();
    XRefreshView xRefreshView;
    List<View> goneViewList=new ArrayList<>();
    /**
     * Set by the first photo tap and cleared in onResume, so repeated taps open PhotoActivity only
     * once per visit to this screen.
     */
    private boolean preventDoubleClick=false;
    MultiItemAdapter multiItemAdapter;
    List<User> users=new ArrayList<>();
    String apiName="";
    List<FirstPage> newDatasF=new ArrayList<>();
    /**
     * Token read from the first item of the latest page and sent with the next request; it is
     * reset to "" whenever page 1 is asked for.
     */
    String extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_feedhome);
        // apiName has to be set before initView, because initView picks the adapter from it.
        if (getIntent().hasExtra("apiName")) {
            apiName = getIntent().getStringExtra("apiName");
        } else {
            apiName = "search/all";
        }
        initView();
        initXRefresh();
        initSearchView();
        initEvents();
    }

    @Override
    public void onResume(){
        // Resetting the flag here re-enables photo taps once the user comes back from
        // PhotoActivity.
        if (preventDoubleClick){
            preventDoubleClick=false;
        }

        super.onResume();
        // Drops focus from the search field each time the screen resumes.
        searchView.clearFocus();
    }

    private void initView() {
        searchView=(SearchView) findViewById(R.id.search_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView=(RecyclerView)findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Only one of the two adapters is ever created, so the merge method for the other mode
        // must not be reached.
        if (apiName.equals("search/user/feed")){
            multiItemAdapter=new MultiItemAdapter(this,persionList,photoListener,2);
            recyclerView.setAdapter(multiItemAdapter);
        }else {
            suggestionAdapter = new FeedHomeSearchAdapter(this, totalData,photoListener,users,searchView);
            recyclerView.setAdapter(suggestionAdapter);
        }

        cancelTv=(TextView)findViewById(R.id.cancel_tv);
        hintTv=(TextView)findViewById(R.id.hint_tv);
        hintTv.setVisibility(View.GONE);
        goneViewList.add(hintTv);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("eqweqeqw","eqweqweqweqweqwe");
        // An OK result from a started activity reloads the search from page 1.
        if (resultCode==RESULT_OK){
            Log.e("eqweqeqw","eqweqweqweqweqwe");
            pageNo=1;
            sendRequestForSearchingFeed(1);
        }
    }

    private void initXRefresh() {
        xRefreshView=(XRefreshView)findViewById(R.id.xrefreshview);
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setAutoLoadMore(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the load-complete flag lets load-more work again after an empty page or
                // an error ended it.
                xRefreshView.setLoadComplete(false);
                pageNo=1;
                sendRequestForSearchingFeed(pageNo);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                pageNo=pageNo+1;
                sendRequestForSearchingFeed(pageNo);
            }
        });
    }

    private void initSearchView(){
        // Setting the view iconified and then calling onActionViewExpanded on API 14 and above
        // leaves the search field already open.
        searchView.setIconified(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            searchView.onActionViewExpanded();
        }
        //修改文字
        SearchView.SearchAutoComplete searchAutoComplete=(SearchView.SearchAutoComplete)searchView.findViewById(R.id.search_src_text);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity=Gravity.CENTER_VERTICAL;
        searchAutoComplete.setLayoutParams(params);
        searchAutoComplete.setTextSize(14);

        //隐藏下划线
        try {
            // Reads the SearchView's private mSearchPlate field by reflection to make its
            // background transparent. If the field is not found or cannot be read, the exception
            // is printed and the plate keeps its look.
            Field filed=searchView.getClass().getDeclaredField("mSearchPlate");
            filed.setAccessible(true);
            LinearLayout mSearchPlate=(LinearLayout)filed.get(searchView);
            mSearchPlate.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initEvents(){
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any change in scroll state hides the soft keyboard.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow( recyclerView.getWindowToken(), 0);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        queryTextListener=new SearchView.OnQueryTextListener() {
            //查询某一个确定词的时候
            @Override
            public boolean onQueryTextSubmit(String s) {
                // A new query always starts again from page 1.
                pageNo=1;
                sendRequestForSearchingFeed(1);

                // Returning false lets the SearchView run its default submit handling as well.
                return false;
            }

            //查询内容变化的时候
            @Override
            public boolean onQueryTextChange(String s) {

                return false;
            }
        };

        searchView.setOnQueryTextListener(queryTextListener);

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                CommonUtils.hideSoftInput(ActivitySearchFeedHome.this,cancelTv);
            }
        });
    }

    public View.OnClickListener photoListener=new View.OnClickListener() {
        @SuppressWarnings("deprecation")
        @Override
        public void onClick(View v) {
            // The tag keys are R.dimen ids, so whatever builds the list items must store the
            // tapped index and the URL list under these same ids.
            if (!preventDoubleClick) {
                preventDoubleClick = true;
                int index = (Integer) v.getTag(R.dimen.alert_width);
                // The grandparent holds all the thumbnails of the item. The global visible rect of
                // each of its children is collected, in child order, as the bounds handed to
                // PhotoActivity.
                ViewGroup p = (ViewGroup) v.getParent().getParent();
                @SuppressWarnings("unchecked")
                List<String> imgUrls = (List<String>) v.getTag(R.dimen.common_circle_width);
                int count = p.getChildCount();
                ArrayList<Rect> rects = new ArrayList<Rect>();
                for (int i = 0; i < count; i++) {
                    Rect r = new Rect();
                    View vx = p.getChildAt(i);
                    vx.getGlobalVisibleRect(r);
                    rects.add(r);
                }
                Intent intent = new Intent(ActivitySearchFeedHome.this, PhotoActivity.class);
                // "fromWhere" is added only when this screen was itself opened with a "personal"
                // extra.
                if (getIntent().hasExtra("personal")){
                    intent.putExtra("fromWhere","ActivityPersonInformation");
                }
                String[] imgUrlsStr = new String[imgUrls.size()];
                for (int i = 0; i < imgUrlsStr.length; i++) {
                    imgUrlsStr[i] = imgUrls.get(i);
                }
                intent.putExtra("imgUrls", imgUrlsStr);
                intent.putExtra("index", index);
                intent.putExtra("bounds", rects);
                startActivity(intent);
                // Passing 0 for both animations removes the default transition.
                overridePendingTransition(0, 0);
            }
        }
    };


    private void sendRequestForSearchingFeed(int pageNo){
        // Only FeedHomeSearchAdapter receives the keyword.
        if (suggestionAdapter!=null){
            suggestionAdapter.setKeyword(searchView.getQuery().toString());
        }
        recyclerView.setVisibility(View.VISIBLE);

        Map<String,String> args=new HashMap<>();
        args.put("keyword",searchView.getQuery().toString());
        args.put("pageNo", String.valueOf(pageNo));
        // Clearing extras on page 1 keeps a fresh search from sending the token left over from the
        // previous query.
        if (pageNo==1){
            extras="";
        }
        args.put("extras",extras);
        if (apiName.equals("search/user/feed")){
            // The user feed mode also sends the "userId" extra from the intent that opened this
            // screen.
            args.put("userId",getIntent().getStringExtra("userId"));
        }
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl(apiName, args), new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                Log.e("123123gggg",response);
                NThread.RunOnMainThread(new Runnable() {
                    @Override public void run() {
                        if (apiName.equals("search/user/feed")){
                            if (newDatas.size()!=0){
                                newDatas.clear();
                            }

                            // pageNo here is the method parameter. A reply to page 1 empties the
                            // shown list first, so a new search replaces the old results while
                            // later pages append to them.
                            if (pageNo==1){
                                persionList.clear();
                                users.clear();
                            }
                            newDatasF= JsonDecomposeForFirstPage.getFirstPageList(response);
                            // The extras token is updated only when the page has items, so an
                            // empty page keeps the previous token.
                            if (newDatasF.size()!=0){
                                extras=newDatasF.get(0).getExtras();
                            }
                            addDataToTotalListF(newDatasF,pageNo);
                        }else {
                            if (newDatas.size()!=0){
                                newDatas.clear();
                            }

                            if (pageNo==1){
                                totalData.clear();
                                users.clear();
                                // Users are read only from the page 1 reply, so later pages add
                                // content items but no users.
                                users.addAll(JsonDecomposeForSearchBean.getFirstPageList(response).getUsers());
                            }
                            newDatas= JsonDecomposeForSearchBean.getFirstPageList(response).getFirstPageList();
                            if (newDatas.size()!=0){
                                extras=newDatas.get(0).getExtras();
                            }
                            addDataToTotalList(newDatas,pageNo);
                        }
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                NetWorkErrorShow.toastShow(ActivitySearchFeedHome.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        // After an error, load-more stays off until a refresh or a new search
                        // clears the flag.
                        xRefreshView.setLoadComplete(true);
                    }
                });
            }
        });
    }

    /**
     * Works only in the SearchBean mode, since suggestionAdapter is null in the user feed mode. An
     * empty page ends load-more; a non-empty page appends items that contains does not find, then
     * stops both indicators. In both branches the hint replaces the list only when users and
     * totalData are both empty. For example, a page 1 reply with two users and no items still
     * shows the list.
     */
    private void addDataToTotalList(List<SearchBean> newdatas,int pageNo) {
        if (newdatas.size() == 0) {
            xRefreshView.setLoadComplete(true);
            xRefreshView.stopRefresh();
            suggestionAdapter.notifyDataSetChanged();
            if (users.size()==0&&totalData.size()==0){
                hintTv.setText("没有找到相关用户或内容");
                hintTv.setVisibility(View.VISIBLE);
                xRefreshView.setVisibility(View.GONE);
            }else {
                hintTv.setVisibility(View.GONE);
                xRefreshView.setVisibility(View.VISIBLE);
            }
        } else {
            for (SearchBean firstPage : newdatas){
                if (!totalData.contains(firstPage)){
                    totalData.add(firstPage);
                }
            }


            if (pageNo==1){
                // On page 1 the adapter's isSilent flag is set before it is notified.
                suggestionAdapter.isSilent=true;
            }
            suggestionAdapter.notifyDataSetChanged();
            xRefreshView.stopRefresh();
            xRefreshView.stopLoadMore();
            if (users.size()==0&&totalData.size()==0){
                hintTv.setText("没有找到相关用户或内容");
                hintTv.setVisibility(View.VISIBLE);
                xRefreshView.setVisibility(View.GONE);
            }else {
                hintTv.setVisibility(View.GONE);
                xRefreshView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The same flow as addDataToTotalList for the user feed mode, except that the hint depends
     * only on persionList. An empty page also does not stop the refresh indicator here.
     */
    private void addDataToTotalListF(List<FirstPage> newdatas,int pageNo) {
        if (newdatas.size() == 0) {
            xRefreshView.setLoadComplete(true);
            multiItemAdapter.notifyDataSetChanged();
            if (persionList.size()==0){
                hintTv.setVisibility(View.VISIBLE);
                xRefreshView.setVisibility(View.GONE);
                hintTv.setText("抱歉，没有找到相关内容");
            }else {
                hintTv.setVisibility(View.GONE);
                xRefreshView.setVisibility(View.VISIBLE);
            }
        } else {
            for (FirstPage firstPage : newdatas){
                // contains skips items already in persionList, so a page that overlaps an earlier
                // one adds no repeats.
                if (!persionList.contains(firstPage)){
                    persionList.add(firstPage);
                }
            }

            if (pageNo==1){
                multiItemAdapter.isSilent=true;
            }
            multiItemAdapter.notifyDataSetChanged();
            xRefreshView.stopRefresh();
            xRefreshView.stopLoadMore();
            if (persionList.size()==0){
                hintTv.setVisibility(View.VISIBLE);
                xRefreshView.setVisibility(View.GONE);
                hintTv.setText("抱歉，没有找到相关内容");
            }else {
                hintTv.setVisibility(View.GONE);
                xRefreshView.setVisibility(View.VISIBLE);
            }
        }
    }
}
