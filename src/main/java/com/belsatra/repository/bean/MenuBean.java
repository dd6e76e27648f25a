/*
 * Immutable pair of a tab page Fragment and its title. FragmentAdapter reads both to build one
 * pager page per entry.
 */
package com.belsatra.repository.bean;

import android.support.v4.app.Fragment;

/**
 * 选项卡菜单: 页面与标题
 */
public class MenuBean {

    private Fragment fragment;
    private String title;

    public MenuBean(Fragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getTitle() {
        return title;
    }
}
