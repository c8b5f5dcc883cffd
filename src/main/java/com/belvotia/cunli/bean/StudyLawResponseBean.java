/*
 * Response data for the law-study list: the base response plus a StudyLaw page holding FlfgSylist
 * items, the same item type RecommendResponseBean uses, and a total count.
 */
package com.belvotia.cunli.bean;

import com.belvotia.cunli.bean.RecommendResponseBean.FlfgSylist;

import java.util.List;

public class StudyLawResponseBean extends BaseResponseBean {

	private StudyLaw studylist;

	public StudyLaw getStudylist() {
		return studylist;
	}

	public void setStudylist(StudyLaw studylist) {
		this.studylist = studylist;
	}

	/**
	 * Static nested, so it can be built without a response instance.
	 */
	public static class StudyLaw {
		private List<FlfgSylist> list;
		private int totalcount;

		public List<FlfgSylist> getList() {
			return list;
		}

		public void setList(List<FlfgSylist> list) {
			this.list = list;
		}

		public int getTotalcount() {
			return totalcount;
		}

		public void setTotalcount(int totalcount) {
			this.totalcount = totalcount;
		}

	}

}
