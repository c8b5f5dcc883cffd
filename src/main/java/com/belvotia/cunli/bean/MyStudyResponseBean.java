/*
 * Holds a study-list response with its own response string, a list of
 * LawLectureResponseBean.LawLecture entries and a totalcount.
 */
package com.belvotia.cunli.bean;

import java.util.List;

public class MyStudyResponseBean {

    private String response;
    private List<LawLectureResponseBean.LawLecture> list;
    /**
     * Stored separately from list.size(), and 0 when never set.
     */
    private int totalcount;

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public List<LawLectureResponseBean.LawLecture> getList() {
        return list;
    }

    public void setList(List<LawLectureResponseBean.LawLecture> list) {
        this.list = list;
    }

    public int getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(int totalcount) {
        this.totalcount = totalcount;
    }
}
