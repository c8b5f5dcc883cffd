/*
 * One flat bean with public string fields covering identity, family, job, loan product, repayment
 * and finance data, so any of these responses maps onto the same type.
 */
package com.garbevik.heartshorelib.bean;

public class IdentityInfoBean {

    public String realname;
    public String username;
    public String idCard;
    public String gender;
    public String address;
    public String adminType;
    public String crImg;

    /**
     * Completion flags for each section, kept as strings just as they are received.
     */
    public String familyIsFull;
    public String jobIsFull;
    public String financeIsFull;
    public String isUserFull;

    /**
     * Nested sections reuse this class, so each one holds only the subset of fields its section
     * fills and leaves the rest null.
     */
    public IdentityInfoBean familyList;
    public IdentityInfoBean workList;
    public IdentityInfoBean userList;

    //----家庭信息----
    public String crGovPr;
    public String crMarryStat;
    public String crVehicleType;
    public String crPropertyStat;
    public String crEldersNum;
    public String crChildStat;
    public String crEdu;
    public String crPhysicaCond;
    public String crCppccMb;
    public String crPeopCong;
    public String crGovSubsProj;
    public String crFamHonor;
    public String crFamProp;

    //----工作信息----
    public String crJob;
    public String crJobStab;
    public String crVillJob;
    public String crJobTime;
    public String crParty;

    //----贷款产品----
    public String loanImg;
    public String loanName;
    /**
     * Credit limits stored as strings; LoanAdapter shows them in units of 万.
     */
    public String loanStartLines;
    public String loanStopLines;
    public String bankName;
    public String loanDetail;
    public String loanGuid;

    //---还款记录信息----
    public IdentityInfoBean repayList;
    public String crProjInvest;
    public String isPartake;
    public String state;
    public String auditRemarks;
    public String lines;


    //---经济信息---
    public String crLastFamIncome;
    public String crFinanAssets;


}
