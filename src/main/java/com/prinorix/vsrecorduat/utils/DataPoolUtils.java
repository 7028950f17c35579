package com.prinorix.vsrecorduat.utils;

import com.prinorix.vsrecorduat.bean.InsuranceItemBean;
import com.prinorix.vsrecorduat.bean.RecordTipsBean;
import com.prinorix.vsrecorduat.bean.Tips;
import com.prinorix.vsrecorduat.bean.TipsRecordResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The data that the screens share: the order lists of the last load, the chosen order's risk parameters
 * (a JSON array of {key, value}) and the recording script. Java, so that callers reach riskParam both as a
 * field and through getRiskParam().
 */
public class DataPoolUtils {

    public static String riskParam;

    private static List<InsuranceItemBean> homeData = new ArrayList<>();
    private static List<InsuranceItemBean> rejectData = new ArrayList<>();
    private static List<InsuranceItemBean> uploadData = new ArrayList<>();
    private static List<RecordTipsBean> recordTips = new ArrayList<>();

    public static String getRiskParam() {
        return riskParam;
    }

    /** the risk parameters of the waiting list's row at that position */
    public static void injectRiskParam(int position) {
        riskParam = homeData.get(position).getRiskParam();
    }

    public static void injectRiskParam(String data) {
        riskParam = data;
    }

    public static void injectHomeData(List<InsuranceItemBean> data) {
        homeData = new ArrayList<>(data);
    }

    public static void injectRejectData(List<InsuranceItemBean> data) {
        rejectData = new ArrayList<>(data);
    }

    public static List<InsuranceItemBean> getRejectData() {
        return rejectData;
    }

    public static void injectUploadData(List<InsuranceItemBean> data) {
        uploadData = new ArrayList<>(data);
    }

    public static List<InsuranceItemBean> getUploadData() {
        return uploadData;
    }

    public static void injectRecordTips(List<RecordTipsBean> data) {
        recordTips = new ArrayList<>(data);
    }

    public static List<RecordTipsBean> getRecordTipsData() {
        return recordTips;
    }

    /** one result per node of the script: its times, scores and whether it was done */
    public static List<TipsRecordResult> constructorTipsResult(List<RecordTipsBean> items) {
        List<TipsRecordResult> results = new ArrayList<>();
        for (RecordTipsBean item : items) {
            for (Tips tips : item.getTipsList()) {
                results.add(new TipsRecordResult(tips.getEndTime(), tips.getFaceBuckleScore(), tips.getIntelBuckleScore(),
                        tips.getGroupInfo(), item.getMainName(), item.getMainNode(), item.getMainTitle(), tips.getStartTime(),
                        tips.getSubTitle(), tips.getTemplateDesc(), tips.isChecked(), tips.getTemplateType()));
            }
        }
        return results;
    }
}
