/*
 * Shows one gift read from the "gift" extra: its image with gray placeholders, name, spec, and
 * price with a points suffix. The convert button forwards the same gift object to
 * IntegeralConvertActivity. The activity adds itself to AppManager in onCreate and passes itself
 * to finishActivity in onDestroy.
 */
package com.obveria.yitaob2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.yitaob2b.R;
import com.obveria.yitaob2b.app.AppManager;
import com.obveria.yitaob2b.base.BaseActivity;
import com.obveria.yitaob2b.entity.IntegeralShopEntity;

/**
 * 礼品详情 (extra gift); 兑换成功后由 IntegeralConvertActivity 按类关闭
 */
public class IntegralDetailActivity extends BaseActivity implements View.OnClickListener {
    private IntegeralShopEntity.GiftCenterSonEntity gift;
    private ImageView integral_detail_pic;
    private TextView integral_detail_name, integral_detail_spec, integral_detail_price;
    private Button integral_detail_convert;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, whatever caused it.
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_integral_detail);
        // Precondition: the extra must hold a GiftCenterSonEntity, because initInfo reads gift
        // directly.
        gift = (IntegeralShopEntity.GiftCenterSonEntity) getIntent().getSerializableExtra("gift");
        initView();
        initInfo();
        initLis();
    }

    private void initView() {
        bindExit();
        setHeadName("礼品详情");
        integral_detail_pic = (ImageView) findViewById(R.id.integral_detail_pic);
        integral_detail_name = (TextView) findViewById(R.id.integral_detail_name);
        integral_detail_spec = (TextView) findViewById(R.id.integral_detail_spec);
        integral_detail_price = (TextView) findViewById(R.id.integral_detail_price);
        integral_detail_convert = (Button) findViewById(R.id.integral_detail_convert);
    }

    private void initInfo() {
        ImageLoader.getInstance().displayImage(gift.getIntegral_pic(), integral_detail_pic,
                ImageLoaderUtil.getPoints());
        integral_detail_name.setText(gift.getIntegral_name());
        integral_detail_spec.setText(gift.getIntegral_spec());
        // Example: a price of 200 shows as "200积分".
        integral_detail_price.setText(gift.getIntegral_price() + "积分");
    }

    private void initLis() {
        integral_detail_convert.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The only click listener set here is the convert button's, so the view id is not checked.
        Intent intent = new Intent(this, IntegeralConvertActivity.class);
        intent.putExtra("gift", gift);
        startActivity(intent);
    }
}
