package com.torvolix.activity;

import com.torvolix.activity.setting.SettingMainActivity;

/**
 * “我的”页面进入的设置，与设置主界面相同
 */
public class MeSetting extends SettingMainActivity {
}
