/*
 * Holds a case-log response as a nested payload: data wraps caseloglist, and each entry carries
 * only a message string.
 */
package com.belvotia.cunli.bean;

import java.util.List;

public class CaselogResponseBean extends BaseResponseBean{

	private CaselogList data;
	
	/**
	 * Inner, not static, so each instance needs an enclosing CaselogResponseBean.
	 */
	public class CaselogList{
		private List<Caselog> caseloglist;

		public List<Caselog> getCaseloglist() {
			return caseloglist;
		}

		public void setCaseloglist(List<Caselog> caseloglist) {
			this.caseloglist = caseloglist;
		}
	}

	public CaselogList getData() {
		return data;
	}

	public void setData(CaselogList data) {
		this.data = data;
	}
	
	public class Caselog{
		private String message;

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}
	}
	
    
}
