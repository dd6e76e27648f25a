/*
 * Pager adapter that serves one page per MenuBean. It returns the entry's stored Fragment as the
 * page and its title as the tab label.
 */
package com.belsatra.repository.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belsatra.repository.bean.MenuBean;

import java.util.List;

/**
 * 选项卡页面适配器: 每个菜单一页, 菜单标题为页标题
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private List<MenuBean> menuBeans;
    private Context context;

    public FragmentAdapter(FragmentManager fm, List<MenuBean> menuBeans, Context context) {
        super(fm);
        this.menuBeans = menuBeans;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same stored Fragment instance for a position. FragmentPagerAdapter calls
        // getItem only when it has no fragment attached for that position.
        return menuBeans.get(position).getFragment();
    }

    @Override
    public int getCount() {
        // A null list reports zero pages, so getItem and getPageTitle are never reached with it.
        return menuBeans == null ? 0 : menuBeans.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return menuBeans.get(position).getTitle();
    }
}
