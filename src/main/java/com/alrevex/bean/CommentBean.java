package com.alrevex.bean;

import java.io.Serializable;

/**
 * 商品评论（列表项）
 */
public class CommentBean implements Serializable {
}
