package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Old API list of related study items.
 */
public class StudyLikeResponseBean extends BaseResponseBean {
    /**
     * Items share LawLectureResponseBean.LawLecture, so changes there change parsing here.
     */
    private List<LawLectureResponseBean.LawLecture> list;

    public List<LawLectureResponseBean.LawLecture> getList() {
        return list;
    }
}
