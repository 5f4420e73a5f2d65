/*
 * Shows the cart page, which only inflates the plain layout and sets its title. getInstance hands
 * out one lazily created static instance, and onDestroy drops it, so the next call after
 * destruction builds a fresh fragment.
 */
package com.obveria.yitaob2b.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obveria.yitaob2b.R;
import com.obveria.yitaob2b.base.BaseFragment;

/**
 * 购物车：第一版里没有购物车的内容，只有标题
 */
public class CartFragment extends BaseFragment {
    private static CartFragment cartFragment = null;

    /**
     * Returns one shared instance, created on the first call.
     */
    public static CartFragment getInstance() {
        // The outer test skips the lock once an instance exists; the inner test stops two threads
        // that both saw null from each building one.
        if (cartFragment == null) {
            synchronized (CartFragment.class) {
                if (cartFragment == null) {
                    cartFragment = new CartFragment();
                }
            }
        }
        return cartFragment;
    }

    // 页面随界面销毁时放开单例，不再留住旧界面
    @Override
    public void onDestroy() {
        super.onDestroy();
        cartFragment = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the container's layout params are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.activity_plain, null);
        // Only initInfo does work here, setting the head title; initView and initLis are empty
        // hooks kept in the BaseFragment order.
        initView(view);
        initInfo(view);
        initLis(view);
        return view;
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    protected void initInfo(View view) {
        setHeadName(view, "购物车");
    }

    @Override
    protected void initLis(View view) {
    }
}
