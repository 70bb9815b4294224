package com.torvolix.activity;

import com.torvolix.fragment.fragmentActivity;

/**
 * 应用的主界面：首页、我的、设置三个选项卡
 */
public class MainActivity3 extends fragmentActivity {
}
