/*
 * Home screen of a lorry app, built as a pull-to-refresh scroll view that holds an image banner, a
 * row of shortcut tiles and a paged list of plan orders. Each refresh fires several BaseAsyncTask
 * requests with this fragment as callback, and onSuccess and onFail dispatch on the interface id
 * to update the matching part of the screen. The page and totalPage fields are shared by the list
 * requests and their callbacks, so page must be set before a list request is sent. The banner list
 * is cached in preferences between runs, and bundled images fill in when no pictures are known.
 */
package com.cy.lorry.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.CBPageAdapter;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.cy.lorry.BaseInteractFragment;
import com.cy.lorry.R;
import com.cy.lorry.adapter.GoodsAdapter;
import com.cy.lorry.adapter.PlanOrderHomeAdapter;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.CargoItemInfoObj;
import com.cy.lorry.obj.CargoObj;
import com.cy.lorry.obj.CargoPicObj;
import com.cy.lorry.obj.CarouselPictureObj;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.HomePageInfoObj;
import com.cy.lorry.obj.LimitBusinessObj;
import com.cy.lorry.obj.MyHomeInfoObj;
import com.cy.lorry.obj.OrderListItemObj;
import com.cy.lorry.obj.OrderNumsObj;
import com.cy.lorry.obj.PlanInfoListModel;
import com.cy.lorry.obj.PlanItemInfoObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.popupwindow.AdvancePopupWindow;
import com.cy.lorry.ui.common.WebViewActivity;
import com.cy.lorry.ui.find.GoodsDetailActivity;
import com.cy.lorry.ui.find.RegionalDistributionGoodsDetailActivity;
import com.cy.lorry.ui.find.SaasGoodsListActivity;
import com.cy.lorry.ui.me.AddCarActivity;
import com.cy.lorry.ui.me.CarInformationActivity;
import com.cy.lorry.ui.me.authen.AuthenOtherInfoActivity;
import com.cy.lorry.ui.me.emptycarreport.MeEmptyCarActivity;
import com.cy.lorry.ui.order.OrderCommonDetailsActivity;
import com.cy.lorry.ui.order.OrderCommonListActivity;
import com.cy.lorry.ui.order.OrderCommonTurnDetailsActivity;
import com.cy.lorry.ui.order.ResultActivity;
import com.cy.lorry.util.DatabaseManager;
import com.cy.lorry.util.DateUtil;
import com.cy.lorry.util.GlobalParams;
import com.cy.lorry.util.PreferencesUtil;
import com.cy.lorry.util.UrlUtil;
import com.cy.lorry.widget.NoScrollListView;
import com.cy.lorry.widget.SquareItemView;
import com.alvatix.pulltorefresh.XScrollView;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */
public class FindFragment extends BaseInteractFragment implements View.OnClickListener,XScrollView.IXScrollViewListener,AdapterView.OnItemClickListener{
    private ConvenientBanner banner;
    private SquareItemView itemNearGoods,itemEmptyCarReport,itemHotLine,itemMyQuote,itemOrderWaiting,itemGrab;
    private XScrollView scrollView;
    private NoScrollListView lvGoods;
    private LinearLayout llRemind;
    /**
     * Backing list of planAdapter; cleared when page 1 arrives and appended for later pages, so
     * the adapter sees changes through the same list object.
     */
    private List<PlanItemInfoObj> planItemInfoObjList;
    private List<CargoItemInfoObj> cargoItemInfoObjList;
    /**
     * Pictures the banner last showed; loaded from the "banner_info" preference on first refresh
     * and rewritten after each successful carousel query.
     */
    private List<CargoPicObj> pictureList;
    private GoodsAdapter adapter;
    private PlanOrderHomeAdapter planAdapter;
    private LinearLayout llAccurateInfo;
    private TextView tvEmptyCar,tvOftenCity,tvAnd,tvNoticeEnd,tvMoreOrder;
    /**
     * page is the page the next or latest list request asks for; totalPage is the last count
     * parsed from a response and keeps its old value when parsing fails.
     */
    private int page=1,totalPage;
    private int width,height;
    /**
     * Lets the very first onResume load data even before the fragment reports itself visible.
     */
    private boolean isFirst=true;

    /**
     * Hands the scroll view layout to the base fragment, which inflates it before findView runs.
     */
    public FindFragment() {
        super(R.layout.view_refresh_scrollview);
    }

    @Override
    protected void findView() {
        //获取屏幕宽高
        DisplayMetrics dm=mActivity.getResources().getDisplayMetrics();
        // Screen width and height in pixels, used later for the banner height, tile widths and the
        // image size code in getDisplay.
        width=dm.widthPixels;
        height=dm.heightPixels;

        scrollView=(XScrollView)findViewById(R.id.scroll_view);
        scrollView.setIXScrollViewListener(this);
        // Load-more stays off until a list response shows there is a next page.
        scrollView.setPullLoadEnable(false);
        // The home layout is inflated separately and set as the scroll view's content, so most
        // views are looked up on contentView.
        LinearLayout contentView= (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.frag_home_page,null);
        scrollView.setContentView(contentView);
        banner= (ConvenientBanner) contentView.findViewById(R.id.banner_pic);
        // Banner height is two fifths of the screen width, e.g. 1080 px wide gives a 432 px tall
        // banner.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width,2*width/5);
        banner.setLayoutParams(params);
        itemNearGoods=(SquareItemView)contentView.findViewById(R.id.item_near_goods);
        itemEmptyCarReport=(SquareItemView)contentView.findViewById(R.id.item_empty_report);
        itemHotLine=(SquareItemView)contentView.findViewById(R.id.item_hotline);
        itemMyQuote=(SquareItemView)contentView.findViewById(R.id.item_my_quote);
        itemOrderWaiting=(SquareItemView)contentView.findViewById(R.id.item_order_waiting);
        itemGrab=(SquareItemView)contentView.findViewById(R.id.item_grab);

        itemNearGoods.setOnClickListener(this);
        itemEmptyCarReport.setOnClickListener(this);
        itemHotLine.setOnClickListener(this);
        itemMyQuote.setOnClickListener(this);
        itemOrderWaiting.setOnClickListener(this);
        itemGrab.setOnClickListener(this);
        lvGoods=(NoScrollListView)findViewById(R.id.lv_goods);
        llRemind=(LinearLayout)contentView.findViewById(R.id.ll_remind);
        tvEmptyCar=(TextView) contentView.findViewById(R.id.tv_empty_car);
        tvOftenCity=(TextView)contentView.findViewById(R.id.tv_often_city);
        tvNoticeEnd=(TextView)contentView.findViewById(R.id.tv_notice_end);
        tvMoreOrder=(TextView)contentView.findViewById(R.id.l_getMore);
        tvEmptyCar.setOnClickListener(this);
        tvOftenCity.setOnClickListener(this);
        tvMoreOrder.setOnClickListener(this);
        llAccurateInfo=(LinearLayout)findViewById(R.id.ll_accurate_info);
        tvAnd=(TextView)findViewById(R.id.tv_and);

        // Needs width from above and the tile views found above, so it must stay after both.
        setItemLayoutParam();
        lvGoods.setOnItemClickListener(this);
        lvGoods.setFocusable(false);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void sendRequest() {

    }

    @Override
    protected void refreshView() {
        // Only reads the cache when nothing is held yet, so a list set by a later carousel
        // response is not overwritten by the older cached one.
        if(pictureList==null){
            pictureList=(List<CargoPicObj>)PreferencesUtil.getPreferences("banner_info");
        }
        // Shows cached or fallback pictures at once; the carousel query below may replace them
        // when it returns.
        updateBanner(pictureList);
        getHomePageInfo();
        // getPlanOrder reads page when it builds the request, so the reset has to come first.
        page=1;
        getPlanOrder();
        queryCarouselPicture();
        countNearCargo();
        //判断是否需要显示广告，如果当天没有显示过，则查广告并显示
        String date=PreferencesUtil.getStringPreferences("advertisement_last_show_date");
        // The date saved when the advertisement was last shown is compared with today's date in
        // the same yyyy-MM-dd format, so the advertisement query runs at most until one popup has
        // been shown that day.
        if(!DateUtil.format(System.currentTimeMillis(),"yyyy-MM-dd").equals(date)){
            queryAdvertisement();
        }
        getBasicInfo();
        homePageQueryMsg(false);
    }

    @Override
    protected boolean needTitleBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.item_near_goods:
                // WeChat SDK handle; the tile does nothing beyond a toast when WeChat is not
                // installed.
                IWXAPI api= WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID");
                if(!api.isWXAppInstalled()){
                    showToast("请还未安装微信");
                    return;
                }
                //先启动微信，再拉起小程序
                final String packageName="com.tencent.mm";
                // Builds a launcher intent from WeChat's own launch component and starts it in a
                // new task, then sends the mini program request below.
                PackageManager packageManager = getActivity().getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage(packageName);
                Intent baseIntent=new Intent(Intent.ACTION_MAIN);
                baseIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                baseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                baseIntent.setComponent(intent.getComponent());
                startActivity(baseIntent);

                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                // Mini program type 0 is passed as is to the SDK request.
                req.miniprogramType = 0;

                api.sendReq(req);
                break;
            case R.id.item_empty_report:
                startActivity(MeEmptyCarActivity.class);
                break;
            case R.id.item_grab:
                startActivity(SaasGoodsListActivity.class, SaasGoodsListActivity.TYPE_GRAB);
                break;
            case R.id.item_my_quote:
                startActivity(SaasGoodsListActivity.class, SaasGoodsListActivity.TYPE_BIDDING);
                break;
            case R.id.item_order_waiting:
                startActivity(OrderCommonListActivity.class, OrderCommonListActivity.INDEX_WAITING_ACCEPT);
                break;
            case R.id.tv_empty_car://空车报备
                startActivity(MeEmptyCarActivity.class);
                break;
            case R.id.tv_often_city:
                //添加过车辆时显示出车信息
                if (!TextUtils.isEmpty(DatabaseManager.getInstance().queryValueByName("carNumber"))){
                    startActivityForResult(CarInformationActivity.class,null,1);
                }else{
                    HashMap<String,Object> map=new HashMap<String,Object>();
                    map.put("pageType",1);
                    startActivityForResult(AddCarActivity.class,map,1);
                }
                break;
            case R.id.l_getMore:
                // Opens the shared RN screen with the argument "home".
                startActivity(RNActivity.class, "home");
                break;
        }
    }

    /**
     * Pull-down refresh repeats the list, count and carousel requests of refreshView but not the
     * advertisement, basic info or home info requests.
     */
    @Override
    public void onRefresh() {
        getHomePageInfo();
        countNearCargo();
        page=1;
        getPlanOrder();
        queryCarouselPicture();
    }

    @Override
    public void onLoadMore() {
        // Page is raised before the request since getPlanOrder sends it; onFail lowers it again if
        // the request fails.
        page++;
        getPlanOrder();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume always loads; later resumes skip all work while the fragment is hidden,
        // for example behind another tab.
        if(isFirst){
            isFirst=false;
        }else{
            if(!isVisible()) return;
        }
        getHomePageInfo();
        //界面回复时，如果轮播图个数大于1开始轮播
        if(pictureList!=null&&pictureList.size()>1) {
            banner.startTurning(4000);
        }
        // A global flag set elsewhere asks for the list to be reloaded from page 1; it is cleared
        // first so it triggers one reload only.
        if(GlobalParams.needRefreshAccurateGoods){
            GlobalParams.needRefreshAccurateGoods=false;
            page=1;
            getPlanOrder();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        banner.stopTurning();
    }

    /**
     * Every request in this fragment reports here; the branch is chosen by the interface id the
     * task was created with.
     */
    @Override
    public void onSuccess(SuccessObj successObj) {
        if(successObj.getInf()== InterfaceFinals.PLANORDERACCEPT){
            //接单成功，提示用户
            startActivity(ResultActivity.class,0);
        }else if(successObj.getInf()==InterfaceFinals.COUNTHOMEPAGE){
            OrderNumsObj orderNumsObj=(OrderNumsObj)successObj.getData();
            ((HomeActivity)mActivity).setMessageIcon(!TextUtils.isEmpty(orderNumsObj.getFreightNums())&&!"0".equals(orderNumsObj.getFreightNums()));
        }else if(successObj.getInf()==InterfaceFinals.QUERYCAROUSELPICTURE){
            CarouselPictureObj carouselPictureObj=(CarouselPictureObj)successObj.getData();
            pictureList=carouselPictureObj.getPictureList();
            updateBanner(pictureList);
            // Cached so the next refreshView can show these pictures before the network answers.
            PreferencesUtil.setPreferences("banner_info",pictureList);
        }else if(successObj.getInf()==InterfaceFinals.HOMEPAGENUM){
            HomePageInfoObj homePageInfoObj=(HomePageInfoObj)successObj.getData();
            itemMyQuote.setNum(homePageInfoObj.getCargoQuoteNum());
            itemOrderWaiting.setNum(homePageInfoObj.getWaitCarriageNum());
        }else if(successObj.getInf()==InterfaceFinals.PLANPAGELIST){
            if(planItemInfoObjList==null){
                planItemInfoObjList=new ArrayList<>();
            }
            // Page 1 ends a pull-down refresh and replaces old rows; later pages end a load-more
            // and keep the rows already shown.
            if(page==1){
                scrollView.stopRefresh();
                planItemInfoObjList.clear();
            }else{
                scrollView.stopLoadMore();
            }
            PlanInfoListModel resultObj=(PlanInfoListModel)successObj.getData();
            // An empty body still stops the refresh or load-more indicator above, then only the
            // empty-state view is updated.
            if(resultObj==null){
                showRemind();
                return;
            }
            try {
                // e.g. totalPage "3": on page 2 load-more stays enabled, on page 3 it is turned
                // off; a non-numeric value leaves totalPage unchanged.
                if(!TextUtils.isEmpty(resultObj.getTotalPage())) totalPage=Integer.parseInt(resultObj.getTotalPage());
            }catch (Exception e){
                e.printStackTrace();
            }
            scrollView.setPullLoadEnable(page >= totalPage ?false :true );
            List<PlanItemInfoObj> objList=resultObj.getListData();
            if(objList==null||objList.size()==0){
                showRemind();
                return;
            }
            planItemInfoObjList.addAll(objList);
            // The adapter is created once on the first non-empty page and later reuses the same
            // list, so only a data-changed notice is needed.
            if(planAdapter==null) {
                planAdapter=new PlanOrderHomeAdapter(mActivity, this, planItemInfoObjList);
                lvGoods.setAdapter(planAdapter);
            }
            else{
                planAdapter.notifyDataSetChanged();
            }
            showRemind();
        }else if(successObj.getInf()==InterfaceFinals.QUERYACCURATEGOODS){
            // Same page handling as the plan list but for the cargo list and its own adapter; both
            // lists share page and totalPage.
            if(cargoItemInfoObjList==null){
                cargoItemInfoObjList=new ArrayList<>();
            }
            if(page==1){
                scrollView.stopRefresh();
                cargoItemInfoObjList.clear();
            }else{
                scrollView.stopLoadMore();
            }

            CargoObj cargoObj=(CargoObj)successObj.getData();
            if(cargoObj==null){
                showRemind();
                return;
            }
            setEmptyReportAndOftenCityShow(cargoObj);
            try {
                if(!TextUtils.isEmpty(cargoObj.getCargoAllPage())) totalPage=Integer.parseInt(cargoObj.getCargoAllPage());
            }catch (Exception e){
                e.printStackTrace();
            }
            scrollView.setPullLoadEnable(page>=totalPage?false:true);
            ArrayList<CargoItemInfoObj> objList=cargoObj.getCargoList();
            if(objList==null||objList.size()==0){
                showRemind();
                return;
            }
            cargoItemInfoObjList.addAll(objList);
            if(adapter==null) {
                adapter=new GoodsAdapter(mActivity, this, cargoItemInfoObjList, false);
                lvGoods.setAdapter(adapter);
            }
            else
                adapter.notifyDataSetChanged();
            showRemind();
        }else if(successObj.getInf()==InterfaceFinals.QUERYADVERTISEMENT){
            CarouselPictureObj carouselPictureObj=(CarouselPictureObj)successObj.getData();
            // The popup only shows when at least one picture comes back, and the date is saved
            // only then, so an empty answer lets a later refresh the same day try again.
            if(carouselPictureObj!=null&&carouselPictureObj.getPictureList()!=null&&!carouselPictureObj.getPictureList().isEmpty()){
                AdvancePopupWindow advancePopupWindow=new AdvancePopupWindow(mActivity);
                advancePopupWindow.setPictureObjList(carouselPictureObj.getPictureList());
                advancePopupWindow.showFromAtWindowCenter(scrollView);
                PreferencesUtil.setPreferences("advertisement_last_show_date",DateUtil.format(System.currentTimeMillis(),"yyyy-MM-dd"));
            }
        }else if(successObj.getInf()==InterfaceFinals.GETBASICINFO){
            LimitBusinessObj limitBusinessObj=(LimitBusinessObj)successObj.getData();
            // With no business id nothing opens. Otherwise businessType "1" opens a goods detail
            // and "2" an order detail, with source "1" or "2" choosing which of the two detail
            // screens; any other value opens nothing.
            if(limitBusinessObj==null||TextUtils.isEmpty(limitBusinessObj.getBusinessId())) return;
            String source=limitBusinessObj.getSource();
            String businessType=limitBusinessObj.getBusinessType();
            if("1".equals(businessType)){
                if("1".equals(source)) startActivity(GoodsDetailActivity.class, limitBusinessObj.getBusinessId());
                else if("2".equals(source)) startActivity(RegionalDistributionGoodsDetailActivity.class, limitBusinessObj.getBusinessId());
            }else if("2".equals(businessType)){
                OrderListItemObj listItemObj=new OrderListItemObj();
                listItemObj.setOrderId(limitBusinessObj.getBusinessId());
                if("1".equals(source)) startActivity(OrderCommonDetailsActivity.class,listItemObj);
                else if("2".equals(source)) startActivity(OrderCommonTurnDetailsActivity.class,listItemObj);
            }
        }else if(successObj.getInf()==InterfaceFinals.MYHOMEINFONEW){
            MyHomeInfoObj myHomeInfoObj=(MyHomeInfoObj)successObj.getData();
            // Opens the extra authentication screen only when auth status is "3" and the politics
            // flag is "1"; a null flag is skipped before equals is called.
            if ("3".equals(myHomeInfoObj.getAuthStatus()) && myHomeInfoObj.getAddressPoliticsFlag() != null
                    && myHomeInfoObj.getAddressPoliticsFlag().equals("1")) {
                startActivity(AuthenOtherInfoActivity.class);
            }
        }
    }

    //隐藏精准信息提示栏
    private void setEmptyReportAndOftenCityShow(CargoObj obj) {
        llAccurateInfo.setVisibility(View.GONE);
    }

    @Override
    public void onFail(ErrorObj errorObj) {
        // A failed carousel query falls back to the three bundled pictures.
        if(errorObj.getInf()==InterfaceFinals.QUERYCAROUSELPICTURE){
            updateBanner(null);
        }else if(errorObj.getInf()==InterfaceFinals.QUERYACCURATEGOODS){
            // On a failed load-more the page is lowered so the next load-more asks for the same
            // page again, e.g. page 3 fails and returns to 2, and the next pull asks for 3 again.
            if(page==1) scrollView.stopRefresh();
            else{page--;
                scrollView.stopLoadMore();
            }
            showRemind();
        }else if(errorObj.getInf()==InterfaceFinals.PLANPAGELIST){
            if(page==1) scrollView.stopRefresh();
            else{page--;
                scrollView.stopLoadMore();
            }
            showRemind();
        }
        // The base handler runs after the fragment's own handling for every interface id.
        super.onFail(errorObj);
    }

    //根据有无数据显示有无提示信息
    private void showRemind(){
        if(planAdapter==null||planAdapter.getCount()==0){
            llRemind.setVisibility(View.VISIBLE);
            lvGoods.setVisibility(View.GONE);
        }else{
            llRemind.setVisibility(View.GONE);
            lvGoods.setVisibility(View.VISIBLE);
            if(page==1) scrollView.smoothScrollTo(0,0);
        }
    }

    /**
     * On screens at least 480 px wide five of the tiles get a fifth of the width each, e.g. 1080
     * px gives 216 px; itemGrab keeps its layout width, and narrower screens keep the layout
     * widths for all tiles.
     */
    private void setItemLayoutParam() {
        if(width>=480){
            LinearLayout.LayoutParams itemParams=(LinearLayout.LayoutParams)itemNearGoods.getLayoutParams();
            itemParams.width=width/5;
            itemNearGoods.setLayoutParams(itemParams);
            itemParams=(LinearLayout.LayoutParams)itemEmptyCarReport.getLayoutParams();
            itemParams.width=width/5;
            itemEmptyCarReport.setLayoutParams(itemParams);
            itemParams=(LinearLayout.LayoutParams)itemHotLine.getLayoutParams();
            itemParams.width=width/5;
            itemHotLine.setLayoutParams(itemParams);
            itemParams=(LinearLayout.LayoutParams)itemMyQuote.getLayoutParams();
            itemParams.width=width/5;
            itemMyQuote.setLayoutParams(itemParams);
            itemParams=(LinearLayout.LayoutParams)itemOrderWaiting.getLayoutParams();
            itemParams.width=width/5;
            itemOrderWaiting.setLayoutParams(itemParams);
        }
    }

    private void updateBanner(List<CargoPicObj> picList){
        if(picList==null||picList.size()==0){
            picList=new ArrayList<CargoPicObj>();
            CargoPicObj cargoPicObj=new CargoPicObj();
            cargoPicObj.setImgPath("drawable://"+R.drawable.head_benner_1);
            picList.add(cargoPicObj);
            cargoPicObj=new CargoPicObj();
            cargoPicObj.setImgPath("drawable://"+R.drawable.head_benner_2);
            picList.add(cargoPicObj);
            cargoPicObj=new CargoPicObj();
            cargoPicObj.setImgPath("drawable://"+R.drawable.head_benner_3);
            picList.add(cargoPicObj);
            pictureList=picList;
        }
        // Each page gets a new BannerImageHolderView, which loads the picture and sets its click
        // handler.
        banner.setPages(
                new CBViewHolderCreator<BannerImageHolderView>() {
                    @Override
                    public BannerImageHolderView createHolder() {
                        return new BannerImageHolderView();
                    }
                }, picList)
                //设置两个点图片作为翻页指示器
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);

        // Turns every 4000 ms only with more than one page; a single picture stays still.
        if(pictureList!=null&&pictureList.size()>1) {
            banner.startTurning(4000);
        }
    }

    private class BannerImageHolderView implements CBPageAdapter.Holder<CargoPicObj> {

        @Override
        public View createView(Context context) {
            ImageView imageView = new ImageView(context);
            // FIT_XY stretches each picture to the banner's width and 2:5 height without keeping
            // its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, View view,int position, CargoPicObj data) {
            String path=data.getImgPath();
            if(!TextUtils.isEmpty(path)&&path.startsWith("drawable"))
                Picasso.with(mActivity).load(Integer.parseInt(path.substring(11))).into((ImageView)view);
            else {
                String url="http://files.example/file/downSingleFile?fileName="+path;
                // A server picture that fails to load shows the second bundled banner instead.
                Picasso.with(mActivity).load(url).error(R.drawable.head_benner_2).into((ImageView)view);
            }
            // Attaches a listener holding this page's data, so each page opens its own link.
            view.setOnClickListener(new BannerClickListener(data));
        }
    }

    /**
     * Opens the link of one banner picture; a missing picture or empty URL makes the click do
     * nothing.
     */
    private class BannerClickListener implements View.OnClickListener{
        private CargoPicObj cargoPicObj;
        public BannerClickListener(CargoPicObj cargoPicObj){
            this.cargoPicObj=cargoPicObj;
        }
        @Override
        public void onClick(View v) {
            if(cargoPicObj==null) return;
            String url=cargoPicObj.getUrl();
            if(TextUtils.isEmpty(url)) return;
            // Browser type "1" opens the URL plus the extra query parameters in the in-app web
            // view, titled with the image name; any other type opens an outside viewer.
            if("1".equals(cargoPicObj.getBrowserType())){
                Map<String,Object> map=new HashMap<>();
                map.put("url",url+ UrlUtil.getJifenParams(mActivity));
                map.put("title", cargoPicObj.getImgName());
                startActivity(WebViewActivity.class,map);
            }else{
                if(!url.startsWith("http://") && !url.startsWith("https://")) url="http://"+url;
                url+=UrlUtil.getJifenParams(mActivity);
                Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK is added to the outside viewer intent.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    /**
     * 获取首页数据
     */
    private void getHomePageInfo(){
        // Empty request; the HOMEPAGENUM answer sets the quote and waiting-order counts on two
        // tiles.
        BaseAsyncTask<HomePageInfoObj> asyncTask=new BaseAsyncTask<HomePageInfoObj>(mActivity,this,HomePageInfoObj.class,InterfaceFinals.HOMEPAGENUM,false);
        asyncTask.execute(new HashMap<String, String>());
    }

    /**
     * isShow is handed to BaseAsyncTask as its last argument; refreshView passes false. The
     * MYHOMEINFONEW answer may open the extra authentication screen.
     */
    private void homePageQueryMsg(boolean isShow){
        BaseAsyncTask<MyHomeInfoObj> asyncTask=new BaseAsyncTask<MyHomeInfoObj>(mActivity,this,MyHomeInfoObj.class,InterfaceFinals.MYHOMEINFONEW,isShow);
        asyncTask.execute(new HashMap<String, String>());
    }

    private void countNearCargo(){
        // The COUNTHOMEPAGE answer decides whether the message icon on HomeActivity shows.
        BaseAsyncTask<OrderNumsObj> asyncTask=new BaseAsyncTask<OrderNumsObj>(mActivity,this,OrderNumsObj.class,InterfaceFinals.COUNTHOMEPAGE,false);
        asyncTask.execute(new HashMap<String,String>());
    }

    private void queryCarouselPicture(){
        BaseAsyncTask<CarouselPictureObj> queryCarouselPicture=new BaseAsyncTask<CarouselPictureObj>(mActivity,this,CarouselPictureObj.class,InterfaceFinals.QUERYCAROUSELPICTURE,false);
        Map<String, String> map=new HashMap<>();
        // Sends the image size code from getDisplay so the server can pick pictures for this
        // screen.
        map.put("imgStandrad",getDisplay());
        queryCarouselPicture.execute(map);
    }

    private void queryAdvertisement(){
        // Uses the same size code as the carousel; the answer feeds the once-a-day popup in
        // onSuccess.
        BaseAsyncTask<CarouselPictureObj> queryAdvertisement=new BaseAsyncTask<CarouselPictureObj>(mActivity,this,CarouselPictureObj.class,InterfaceFinals.QUERYADVERTISEMENT,false);
        Map<String, String> map=new HashMap<>();
        map.put("imgStandrad",getDisplay());
        queryAdvertisement.execute(map);
    }

    private void getBasicInfo(){
        // The GETBASICINFO answer may open a goods or order detail screen straight away.
        BaseAsyncTask<LimitBusinessObj> basicInfo=new BaseAsyncTask<LimitBusinessObj>(mActivity,this,LimitBusinessObj.class,InterfaceFinals.GETBASICINFO,false);
        basicInfo.execute(new HashMap<String,String>());
    }

    /**
     * Shares the page counter with the plan list, so a cargo request sends whatever page the plan
     * list last set.
     */
    private void getAccurateGoods(){
        BaseAsyncTask<CargoObj> guessLoveGoods = new BaseAsyncTask<CargoObj>(mActivity, this, CargoObj.class, InterfaceFinals.QUERYACCURATEGOODS,false);
        Map<String, String> map=new HashMap<>();
        map.put("page", page + "");
        guessLoveGoods.execute(map);
    }
    /**
     * Sends the current page with state "0"; the PLANPAGELIST answer fills lvGoods through
     * planAdapter.
     */
    private void getPlanOrder(){
        BaseAsyncTask<PlanInfoListModel> guessLoveGoods = new BaseAsyncTask<PlanInfoListModel>(mActivity, this, PlanInfoListModel.class, InterfaceFinals.PLANPAGELIST,false);
        Map<String, String> map=new HashMap<>();
        map.put("page", page + "");
        map.put("state","0");
        guessLoveGoods.execute(map);
    }

    /**
     * Maps screen pixels to a size code by nested thresholds that each need both width and height
     * below the limit. Traced: 1440x2560 gives "8", 1080x1920 gives "7", 720x1280 gives "2",
     * 480x800 gives "1", 320x480 gives "0" and 240x320 gives "2".
     */
    private String getDisplay(){
        String display="0";
        if(width < 1440 && height < 2560) {
            if(width < 1080 && height < 1920){
                if(width < 720 && height < 1280){
                    if(width < 480 && height < 800){
                        if(width < 320 && height < 480){
                            display="2";
                        }else{
                            display="0";
                        }
                    }else{
                        display="1";
                    }
                }else {
                    display="2";
                }
            }else{
                display="7";
            }
        }else{
            display="8";
        }
        return display;
    }

    /**
     * Row taps on lvGoods reach this listener and do nothing here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
