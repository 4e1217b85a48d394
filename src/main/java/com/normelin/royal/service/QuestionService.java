package com.normelin.royal.service;

import com.normelin.royal.bean.question.MineQuestionAnswerBean;
import com.normelin.royal.bean.question.MineQuestionCollectBean;
import com.normelin.royal.bean.question.MineQuestionPuizzBean;
import com.normelin.royal.bean.question.QuestionDetailBean;

import java.util.List;

import org.json.JSONException;

/**
 * 问题解析service
 */
public interface QuestionService
{
    /**
     * 加载问题详情
     * 
     * @param data
     * @return
     * @throws JSONException
     */
    public QuestionDetailBean loadQuestionInformation(String data) throws JSONException;

    /**
     * 加载我的收藏问题
     * 
     * @param data
     * @return
     * @throws JSONException
     */
    public List<MineQuestionCollectBean> loadMineCollectQuestion(String data) throws JSONException;

    /**
     * 加载我的回答问题
     * 
     * @param data
     * @return
     * @throws JSONException
     */
    public List<MineQuestionAnswerBean> loadMineAnswerQuestion(String data) throws JSONException;

    /**
     * 加载我的提问问题
     * 
     * @param data
     * @return
     * @throws JSONException
     */
    public List<MineQuestionPuizzBean> loadMinePuizzQuestion(String data) throws JSONException;
}
