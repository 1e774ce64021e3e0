/*
 * Setup hooks for screens, called in the order declared: BaseActivity calls them from onPostCreate
 * and BaseFragment from onCreateView.
 */
package com.evtetro.xgjy.frame.ui.base;

public interface IBaseAction {

    /**
     * 有关于ToolBar的初始化已经设置内容在该方法中执行
     */
    void initToolBar();

    /**
     * 初始化数据的方法，有关数据的传递和获取应该在该方法中处理
     */
    void initData();

    /**
     * 初始化View显示的方法，例如给按钮id等设置文本、颜色等显示操作
     */
    void initView();

    /**
     * 初始化所有的监听器
     */
    void initListener();

    /**
     * 真正的加载数据的方法
     */
    void initLoad();
}
