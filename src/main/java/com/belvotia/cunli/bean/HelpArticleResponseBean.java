package com.belvotia.cunli.bean;

/**
 * Old API reply to publishing an article.
 */
public class HelpArticleResponseBean extends BaseResponseBean {
}
