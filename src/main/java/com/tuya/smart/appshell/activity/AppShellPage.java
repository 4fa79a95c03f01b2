/*
 * Base for the app shell's main page, built from tab settings read from a JSON file or passed in
 * as a list. The static getAppshellPage factories build an AppShellConfig and pick the page type
 * by tab count. The base keeps the activity, config and content id for subclasses. Its lifecycle
 * and styling hooks do nothing, and its fragment queries return null or -1, so a subclass
 * overrides only what it supports.
 */
package com.tuya.smart.appshell.activity;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.appshell.config.TabConfig;
import com.tuya.smart.shell.AppShellConfig;
import com.tuya.smart.shell.AppShellSinglePage;

import java.util.List;

public abstract class AppShellPage {
    private static final String DEFAULT_FILE_NAME = "tab_config.json";
    protected final FragmentActivity activity;
    protected AppShellConfig config;
    /**
     * Layout id handed in by the factory caller and kept for subclasses to use.
     */
    protected int contentId;

    protected AppShellPage(FragmentActivity activity, AppShellConfig config, int contentId) {
        this.activity = activity;
        this.config = config;
        this.contentId = contentId;
    }

    // More than one tab gets a multi-tab page, otherwise a single page
    public static AppShellPage getAppshellPage(final FragmentActivity fragmentActivity, String fileName, int contentId) {
        AppShellConfig appShellConfig = new AppShellConfig(fragmentActivity, fileName);
        if (appShellConfig.tabConfigs.size() > 1) {
            return new AppShellMultiPage(fragmentActivity, appShellConfig, contentId);
        }
        // Zero tabs also land here: a config with an empty tab list still gets a single page.
        return new AppShellSinglePage(fragmentActivity, appShellConfig, contentId);
    }

    public Fragment getCurrentFragment() {
        return null;
    }

    public int getCurrentItem() {
        // -1 signals that this base class has no current tab.
        return -1;
    }

    public List<Fragment> getFragments() {
        return null;
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onPause() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void setDivider(int color, int height) {
    }

    public void setOffscreenPageLimit(int limit) {
    }

    public void setShowTabAnimation(boolean show) {
    }

    public void setTabBackgroundColor(int color) {
    }

    /**
     * Same selection rule as the file-based factory, but the tabs come from the given list rather
     * than being read from a file.
     */
    public static AppShellPage getAppshellPage(final FragmentActivity fragmentActivity, List<TabConfig> list, int contentId) {
        AppShellConfig appShellConfig = new AppShellConfig(fragmentActivity, list);
        if (appShellConfig.tabConfigs.size() > 1) {
            return new AppShellMultiPage(fragmentActivity, appShellConfig, contentId);
        }
        return new AppShellSinglePage(fragmentActivity, appShellConfig, contentId);
    }

    /**
     * Uses tab_config.json, the same name held in DEFAULT_FILE_NAME.
     */
    public static AppShellPage getAppshellPage(final FragmentActivity fragmentActivity, int contentId) {
        return getAppshellPage(fragmentActivity, "tab_config.json", contentId);
    }
}
