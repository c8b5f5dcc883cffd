/*
 * Holds a topic-list response nested three levels deep: getData().getTopiclist().getList() yields
 * TopicResponseBean.Topic entries, and any level may be null.
 */
package com.belvotia.cunli.bean;

import java.util.List;

public class MyTopicResponseBean extends BaseResponseBean{

	private MyTopicListContainer data;
	
	public class MyTopicListContainer{
		private MyTopicContainer topiclist;

		public MyTopicContainer getTopiclist() {
			return topiclist;
		}

		public void setTopiclist(MyTopicContainer topiclist) {
			this.topiclist = topiclist;
		}
	}
	
	/**
	 * Reached through the topiclist field of MyTopicListContainer.
	 */
	public class MyTopicContainer{
		private List<TopicResponseBean.Topic> list;

		public List<TopicResponseBean.Topic> getList() {
			return list;
		}

		public void setList(List<TopicResponseBean.Topic> list) {
			this.list = list;
		}
	}

	public MyTopicListContainer getData() {
		return data;
	}

	public void setData(MyTopicListContainer data) {
		this.data = data;
	}
}
