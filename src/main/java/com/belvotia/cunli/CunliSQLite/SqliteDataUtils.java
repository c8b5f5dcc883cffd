/*
 * Reads cached server responses back out of the SQLite cache and turns them into bean objects for
 * each screen. Every query follows the same path: it fetches the JSON string for a fixed or
 * caller-given key through DBManager.getSQLiteData, parses it with Gson into the matching bean,
 * and returns its list or object. When the cache is empty or holds no records, it returns null.
 * Two methods return nothing and instead put the first cached video record into the static fields
 * Util.SEELAY and Util.MVIDEO.
 */
package com.belvotia.cunli.CunliSQLite;

import android.content.Context;

import com.google.gson.Gson;
import com.belvotia.cunli.bean.CircleBean;
import com.belvotia.cunli.bean.ContentBean;
import com.belvotia.cunli.bean.DetialBean;
import com.belvotia.cunli.bean.MomentPageBean;
import com.belvotia.cunli.bean.NewAdvertisement;
import com.belvotia.cunli.bean.SeeLawVideoBean;
import com.belvotia.cunli.bean.TodPersonBean;
import com.belvotia.cunli.bean.VgDetailBean;
import com.belvotia.cunli.util.Util;

import java.util.List;

public class SqliteDataUtils {
    private DBManager dbManager;
    private Gson gsonDB;
    /**
     * Public copies of the last lists read by queryStudy_news_data and queryStudy_banner_data;
     * they keep their previous value when a later query returns null.
     */
    public List<ContentBean.Content> mContentList;
    public List<NewAdvertisement.DataBean> dataBean;
    private Context context;
    private List<ContentBean.Content> dayLawList;

    /**
     * One DBManager and one Gson are created per instance and reused by every query except
     * queryFindMonmentList, which parses with a fresh Gson.
     */
    public SqliteDataUtils(Context context) {
        this.context = context;
        dbManager = new DBManager(context);
        gsonDB = new Gson();
    }

    //每日一法
    public List<ContentBean.Content> queryStudy_perdaylay_data() {
        String study_news_data = dbManager.getSQLiteData("study_perdaylay_data");
        // getSQLiteData returns an empty string, not null, when the key is absent or the read
        // fails, so the empty check is what detects a missing cache. Malformed cached JSON makes
        // fromJson throw to the caller, as nothing here catches it.
        if (study_news_data != null && !"".equals(study_news_data)) {
            ContentBean mContentb = gsonDB.fromJson(study_news_data, ContentBean.class);
            // An empty records list is treated like no cache and turned into null, so callers only
            // have to check for null.
            if (mContentb != null && mContentb.getRecords() != null && mContentb.getRecords().size() > 0) {
                dayLawList = mContentb.getRecords();
                return dayLawList;
            }
        }
        return null;
    }

    //乡村动态
    public List<ContentBean.Content> queryStudy_news_data() {
        String study_news_data = dbManager.getSQLiteData("study_news_data");
        if (study_news_data != null && !"".equals(study_news_data)) {
            ContentBean mContentb = gsonDB.fromJson(study_news_data, ContentBean.class);
            if (mContentb != null && mContentb.getRecords() != null && mContentb.getRecords().size() > 0) {
                mContentList = mContentb.getRecords();
                return mContentList;
            }
        }
        return null;

    }

    //banner图
    public List<NewAdvertisement.DataBean> queryStudy_banner_data() {
        String study_banner_data = dbManager.getSQLiteData("study_banner_data");
        if (study_banner_data != null && !"".equals(study_banner_data)) {
            NewAdvertisement mContentb = gsonDB.fromJson(study_banner_data, NewAdvertisement.class);
            // Banner data also requires the result flag of the parsed response to be true before
            // its data list is used.
            if (mContentb != null && mContentb.isResult() && mContentb.getData().size() > 0) {
                System.out.println("99---------------村Study_banner_data(）" + mContentb.getData().size());
                dataBean = mContentb.getData();
                return dataBean;
            }
        }
        return null;

    }
    //看法视频
    public void queryStudy_kanfa_data( ) {
        String Study_kanfa_data = dbManager.getSQLiteData("study_kanfa_data");
        if (Study_kanfa_data != null && !"".equals(Study_kanfa_data)) {
            SeeLawVideoBean mContentb = gsonDB.fromJson(Study_kanfa_data, SeeLawVideoBean.class);
            if (mContentb != null && mContentb.getRecords() != null && mContentb.getRecords().size() > 0) {
                // Only the first cached record is kept, in a static field on Util that other code
                // reads; with no cache the field keeps its earlier value.
                Util.SEELAY = mContentb.getRecords().get(0);
            }
        }


    }
//时政视频
    public void queryStudy_shiting_data( ) {
        String Study_shiting_data = dbManager.getSQLiteData("study_shiting_data");
        if (Study_shiting_data != null && !"".equals(Study_shiting_data)) {
            ContentBean mContentb = gsonDB.fromJson(Study_shiting_data, ContentBean.class);
            if (mContentb != null && mContentb.getRecords() != null && mContentb.getRecords().size() > 0) {
                Util.MVIDEO = mContentb.getRecords().get(0);
            }
        }


    }
    //班长信息
    public TodPersonBean queryLogin_village( ) {
        String login_village = dbManager.getSQLiteData("login_village");
        if (login_village != null && !"".equals(login_village)) {
            TodPersonBean p = gsonDB.fromJson(login_village, TodPersonBean.class);
            if (p != null && !"".equals(p)) {
                return p;
            }
        }
        return null;


    }

    // 村信息
    public VgDetailBean queryVillage(String villages) {
        // The cache key is the caller's argument itself, so each village is stored under its own
        // key.
        String login_village = dbManager.getSQLiteData(villages);
        if (login_village != null && !"".equals(login_village)) {
            VgDetailBean mcontentbean = gsonDB.fromJson(login_village, VgDetailBean.class);
            if (mcontentbean != null && !"".equals(mcontentbean)) {
                return mcontentbean;
            }
        }
        return null;


    }

    // 周边
    public List<MomentPageBean.Records> queryMoment_list(String villid) {
        // The cache key here is the village id passed in, so each village's moment list has its
        // own row.
        String moment_list = dbManager.getSQLiteData(villid);
        if (moment_list != null && !"".equals(moment_list)) {
            MomentPageBean mcontentbean = gsonDB.fromJson(moment_list, MomentPageBean.class);
            if (mcontentbean != null && !"".equals(mcontentbean) && mcontentbean.getRecords() != null && mcontentbean.getRecords().size() > 0) {
                return mcontentbean.getRecords();
            }
        }
        return null;

    }

    /// 发现圈子
    public List<CircleBean.RecordsBean> queryFindCircleData() {
        String moment_list = dbManager.getSQLiteData("findcircle_data");
        if (moment_list != null && !"".equals(moment_list)) {
            CircleBean mBean = gsonDB.fromJson(moment_list, CircleBean.class);
            // Unlike the other list queries, this returns getRecords as it is, which may be null
            // or empty.
            if (mBean != null && !"".equals(mBean)) {
                return mBean.getRecords();
            }
        }
        return null;
    }

    /// 发现 banner图
    public List<DetialBean.DetaDe> queryFindBannerData() {
        String moment_list = dbManager.getSQLiteData("findbanner_data");
        if (moment_list != null && !"".equals(moment_list)) {
            DetialBean mBean = gsonDB.fromJson(moment_list, DetialBean.class);
            if (mBean != null && !"".equals(mBean) && mBean.getData() != null && mBean.getData().size() > 0) {
                return mBean.getData();
            }
        }
        return null;
    }
    /// 发现 list
    public List<MomentPageBean.Records> queryFindMonmentList() {
        String moment_list = dbManager.getSQLiteData("findlist_data");
        if (moment_list != null && !"".equals(moment_list)) {
            MomentPageBean mBean = new Gson().fromJson(moment_list, MomentPageBean.class);
            if (mBean != null && !"".equals(mBean) && mBean.getRecords() != null && mBean.getRecords().size() > 0) {
                return mBean.getRecords();
            }
        }
        return null;
    }
}
