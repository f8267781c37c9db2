/*
 * Loads a stowage plan by the id passed in the "data" extra and shows its loading and unloading
 * sides. refreshView sends a QUERYSTOWAGEPLANDETAIL request. onSuccess builds one styled text
 * block for each side and binds each address list the reply contains to a PlanAddressAdapter. The
 * two text builders do the same work on departure and receive fields. Each joins the address
 * parts, appends contact, phone and time under fixed labels, then applies color and size spans at
 * offsets summed from those label and value lengths.
 */
package com.cy.lorry.ui.order;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.adapter.PlanAddressAdapter;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.StowagePlanDetailObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.util.StringUtils;
import com.cy.lorry.widget.NoScrollListView;

import java.util.HashMap;

/**
 * 运输计划
 */
public class TransportPlanActivity extends BaseInteractActivity {

    /**
     * Hold the styled load and unload blocks built in onSuccess.
     */
    private TextView tvLoadInfo;
    private TextView tvUnloadInfo;

    private NoScrollListView lvStart;
    private NoScrollListView lvEnd;

    private PlanAddressAdapter startAdapter;
    private PlanAddressAdapter endAdapter;

    /**
     * Plan id read as a String from the "data" extra and sent as "stowagePlanId".
     */
    private String planId;

    public TransportPlanActivity() {
        super(R.layout.act_transport_plan);
    }

    @Override
    public void onSuccess(SuccessObj result) {
        if(result.getInf() == InterfaceFinals.QUERYSTOWAGEPLANDETAIL) {
            StowagePlanDetailObj item = (StowagePlanDetailObj)result.getData();

            tvLoadInfo.setText(appendLoadAddressInfo(item));
            tvUnloadInfo.setText(appendUnloadAddressInfo(item));

            // Each list is bound only when it is present. The start adapter gets type 0 and the
            // end adapter type 1.
            if(item.getDepartureAddressInfos() != null) {
                startAdapter = new PlanAddressAdapter(this, item.getDepartureAddressInfos());
                startAdapter.setType(0);
                lvStart.setAdapter(startAdapter);
            }

            if(item.getReceiveAddressInfos() != null) {
                endAdapter = new PlanAddressAdapter(this, item.getReceiveAddressInfos());
                endAdapter.setType(1);
                lvEnd.setAdapter(endAdapter);
            }

        }
    }

    @Override
    protected void getData() {
        planId = (String)getIntent().getSerializableExtra("data");
    }

    @Override
    protected void findView() {
        tvLoadInfo = (TextView)findViewById(R.id.tv_load_info);
        tvUnloadInfo = (TextView)findViewById(R.id.tv_unload_info);

        lvStart = (NoScrollListView)findViewById(R.id.lv_start);
        lvEnd = (NoScrollListView)findViewById(R.id.lv_end);
    }

    @Override
    protected void refreshView() {
        setTitle("运输计划");

        getDetails();
    }

    /**
     * 查询运输计划详情
     */
    private void getDetails() {
        // start task
        BaseAsyncTask asyncTask = new BaseAsyncTask<>(this, StowagePlanDetailObj.class,
                InterfaceFinals.QUERYSTOWAGEPLANDETAIL);
        HashMap<String, String> map = new HashMap<>();
        // The reply comes back to onSuccess tagged QUERYSTOWAGEPLANDETAIL.
        map.put("stowagePlanId", planId);
        asyncTask.execute(new HashMap[]{map});
    }

    /**
     * 完善装货信息
     */
    private CharSequence appendLoadAddressInfo(StowagePlanDetailObj resultObj) {
        // 地址
        StringBuilder addressInfo = new StringBuilder();

        // Province, city, county and detail are joined with no separator, each through notNull
        // with an empty fallback. The joined length A marks where the address ends in builder.
        addressInfo.append(notNull(resultObj.getDepartureProvinceValue(), ""));
        addressInfo.append(notNull(resultObj.getDepartureCityValue(), ""));
        addressInfo.append(notNull(resultObj.getDepartureCountyValue(), ""));
        addressInfo.append(notNull(resultObj.getDepartureDetailAddress(), ""));

        // 装货信息
        StringBuilder builder = new StringBuilder();
        // Contact, phone and time are kept as separate strings because their lengths feed the span
        // offsets below.
        String loadContact = notNull(resultObj.getDepartureContact(), "");
        String loadTelEmail = notNull(resultObj.getDepartureMobile(), "");
        String loadTime = notNull(resultObj.getStartTime(), "");
        // The layout is: address, "\n", contact label, contact, four spaces, phone label, phone,
        // "\n", time label, time. Every offset below depends on this exact order and these label
        // texts.
        builder.append(addressInfo).append("\n");
        builder.append("装货联系人：").append(loadContact).append("    ");
        builder.append("联系方式：").append(loadTelEmail).append("\n");
        builder.append("装货时间：").append(loadTime);

        // The first two spans style the text at the address boundary A with the less-important
        // color and the dim22 size.
        SpannableString span = StringUtils.changeColor(
                builder,
                getResources().getColor(R.color.colorTextLessImportant),
                addressInfo.length());
        span = StringUtils.changeSize(span,
                getResources().getDimensionPixelSize(R.dimen.dim22),
                addressInfo.length());
        // The contact starts after A plus "\n装货联系人：" (7 chars). A 4-char address and a 2-char
        // contact give the range 11 to 13.
        span = StringUtils.changeColor(
                span,
                getResources()
                        .getColor(R.color.colorTextNormalImportant),
                addressInfo.length() + "\n装货联系人：".length(),
                addressInfo.length() + loadContact.length() + "\n装货联系人：".length());
        // The phone starts after the contact plus "    联系方式：" (9 chars). With the same values and
        // an 11-char phone, the range is 22 to 33.
        span = StringUtils.changeColor(
                span,
                getResources()
                        .getColor(R.color.colorTextNormalImportant),
                addressInfo.length() + loadContact.length()
                        + "\n装货联系人：".length() + "    联系方式：".length(),
                addressInfo.length() + loadContact.length()
                        + loadTelEmail.length() + "\n装货联系人：".length()
                        + "    联系方式：".length());

        // The time starts 6 chars later, after "\n装货时间：", at 39 in the example. Only a start
        // offset is passed.
        span = StringUtils.changeColor(span,
                getResources()
                        .getColor(R.color.colorTextNormalImportant),
                addressInfo.length() + loadContact.length()
                        + loadTelEmail.length() + "\n装货联系人：".length()
                        + "    联系方式：".length() + "\n装货时间：".length());

        // Applies normal style to everything after the address. The inclusive end extends the span
        // over text inserted at the end.
        span.setSpan(new StyleSpan(Typeface.NORMAL), addressInfo.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        return span;
    }

    /**
     * 完善卸货信息
     */
    private CharSequence appendUnloadAddressInfo(
            StowagePlanDetailObj resultObj) {
        // Same layout as the load block, built from receive fields. The labels have the same
        // lengths (7, 9 and 6 chars), so the offsets work out as they do on the load side.
        StringBuilder addressInfo = new StringBuilder();

        addressInfo.append(notNull(resultObj.getReceiveProvinceValue(), ""));
        addressInfo.append(notNull(resultObj.getReceiveCityValue(), ""));
        addressInfo.append(notNull(resultObj.getReceiveCountyValue(), ""));
        addressInfo.append(notNull(resultObj.getReceiveDetailAddress(), ""));

        StringBuilder builder = new StringBuilder();
        String unloadContact = notNull(resultObj.getReceiveContact(), "");
        String unloadTelEmail = notNull(resultObj.getReceiveMobile(), "");
        String unloadTime = notNull(resultObj.getEndTime(), "");
        builder.append(addressInfo).append("\n");
        builder.append("卸货联系人：").append(unloadContact).append("    ");
        builder.append("联系方式：").append(unloadTelEmail).append("\n");
        builder.append("卸货时间：").append(unloadTime);

        SpannableString span = StringUtils.changeColor(
                builder,
                getResources().getColor(R.color.colorTextLessImportant),
                addressInfo.length());
        span = StringUtils.changeSize(span,
                getResources().getDimensionPixelSize(R.dimen.dim22),
                addressInfo.length());
        // The contact range is A+7 to A+7+contact length, as on the load side.
        span = StringUtils.changeColor(
                span,
                getResources()
                        .getColor(R.color.colorTextNormalImportant),
                addressInfo.length() + "\n卸货联系人：".length(),
                addressInfo.length() + unloadContact.length() + "\n卸货联系人：".length());

        span = StringUtils.changeColor(
                span,
                getResources()
                        .getColor(R.color.colorTextNormalImportant),
                addressInfo.length() + unloadContact.length()
                        + "\n卸货联系人：".length() + "    联系方式：".length(),
                addressInfo.length() + unloadContact.length()
                        + unloadTelEmail.length() + "\n卸货联系人：".length()
                        + "    联系方式：".length());

        // The time starts after address, contact, phone and the 22 label characters; only a start
        // offset is passed.
        span = StringUtils.changeColor(span,
                getResources()
                        .getColor(R.color.colorTextNormalImportant),
                addressInfo.length() + unloadContact.length()
                        + unloadTelEmail.length() + "\n卸货联系人：".length()
                        + "    联系方式：".length() + "\n卸货时间：".length());

        // Normal style after the address, matching the load block.
        span.setSpan(new StyleSpan(Typeface.NORMAL), addressInfo.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        return span;
    }
}
