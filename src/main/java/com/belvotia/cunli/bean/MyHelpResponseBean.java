/*
 * Holds a help-list response whose data.list reuses ConvenientKnowledgeBean entries. Unlike in
 * ConvenientKnowledgeResponseBean, the list sits inside a data wrapper.
 */
package com.belvotia.cunli.bean;

import java.util.List;

public class MyHelpResponseBean extends BaseResponseBean {

    private MyHelpContainer data;

    /**
     * Inner class, tied to an enclosing MyHelpResponseBean.
     */
    public class MyHelpContainer{
        private List<ConvenientKnowledgeResponseBean.ConvenientKnowledgeBean> list;

        public List<ConvenientKnowledgeResponseBean.ConvenientKnowledgeBean> getList() {
            return list;
        }

        public void setList(List<ConvenientKnowledgeResponseBean.ConvenientKnowledgeBean> list) {
            this.list = list;
        }
    }


    public MyHelpContainer getData() {
        return data;
    }

    public void setData(MyHelpContainer data) {
        this.data = data;
    }
}
