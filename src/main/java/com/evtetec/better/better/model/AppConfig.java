/*
 * Holds app-wide switches and ad fields in a serializable bean, plus one shared in-memory copy.
 * The first getIntance call reads the object stored under "app_config" from ObjectStore and falls
 * back to a new default instance when nothing is stored. Later calls return the cached instance
 * without touching the store. setAppConfig swaps the shared instance, but only in memory.
 */
package com.evtetec.better.better.model;

import android.content.Context;

import cache.disk.store.ObjectStore;

import java.io.Serializable;

/**
 * App全局配置信息
 */
public class AppConfig implements Serializable {

    /**
     * Changing this value stops Java serialization from reading objects written with the old
     * value.
     */
    private static final long serialVersionUID = -5242914878699545267L;
    /**
     * The true defaults apply to a newly constructed config; a config read from the store carries
     * whatever values were saved.
     */
    private boolean androidCnRecomEnable = true;
    private boolean androidCardEnable = true;
    private String androidAdTime;
    private String androidAdLink;
    private String androidAdPicture;
    private boolean androidAdShow;

    public boolean isAndroidCnRecomEnable() {
        return androidCnRecomEnable;
    }

    public void setAndroidCnRecomEnable(boolean androidCnRecomEnable) {
        this.androidCnRecomEnable = androidCnRecomEnable;
    }

    public boolean isAndroidCardEnable() {
        return androidCardEnable;
    }

    public void setAndroidCardEnable(boolean androidCardEnable) {
        this.androidCardEnable = androidCardEnable;
    }

    public String getAndroidAdTime() {
        return androidAdTime;
    }

    public void setAndroidAdTime(String androidAdTime) {
        this.androidAdTime = androidAdTime;
    }

    public String getAndroidAdLink() {
        return androidAdLink;
    }

    public void setAndroidAdLink(String androidAdLink) {
        this.androidAdLink = androidAdLink;
    }

    public String getAndroidAdPicture() {
        return androidAdPicture;
    }

    public void setAndroidAdPicture(String androidAdPicture) {
        this.androidAdPicture = androidAdPicture;
    }

    public boolean isAndroidAdShow() {
        return androidAdShow;
    }

    public void setAndroidAdShow(boolean androidAdShow) {
        this.androidAdShow = androidAdShow;
    }

    private static AppConfig instance;

    /**
     * Synchronized so that concurrent first calls read the store once and share one instance; the
     * context is used only on that first call.
     */
    public static synchronized AppConfig getIntance(Context context) {
        if (instance == null) {
            ObjectStore objectStore = ObjectStore.get(context);
            // The cast assumes the stored object is an AppConfig; a null result falls through to a
            // default instance.
            instance = (AppConfig) objectStore.readObject("app_config");
            if (instance == null) {
                instance = new AppConfig();
            }
        }
        return instance;
    }

    /**
     * Replaces the shared instance returned by later getIntance calls; it does not lock and does
     * not write to the store.
     */
    public void setAppConfig(AppConfig config) {
        AppConfig.instance = config;
    }
}
