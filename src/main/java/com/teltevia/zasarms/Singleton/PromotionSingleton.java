/*
 * Holds one process-wide list of AppDetail items behind a lazily created instance. The list is a
 * static field, so every caller sees the same list. The first getInstance call sets it to an empty
 * ArrayList, and setAppDetailModel replaces it afterwards.
 */
package com.teltevia.zasarms.Singleton;

import com.teltevia.zasarms.models.AppDetailsModels.AppDetail;

import java.util.ArrayList;
import java.util.List;

public class PromotionSingleton {
    private static List<AppDetail> appDetails = null;
    private static PromotionSingleton instance = null;

    public List<AppDetail> getAppDetailModel() {
        return appDetails;
    }

    public void setAppDetailModel(List<AppDetail> appDetailModel) {
        appDetails = appDetailModel;
    }

    public static PromotionSingleton getInstance() {
        if (instance == null) {
            instance = new PromotionSingleton();
            appDetails = new ArrayList<>();
        }
        return instance;
    }
}
