/*
 * Parses question and answer responses into beans. Each method checks the response with
 * SignUtil.isSuccessful and reads the "list" key; unlike the home page parsers, these return null
 * rather than an empty list when the check fails or "list" is absent or null. The detail response
 * holds a single question object under "list" with optional image and answer arrays, while the
 * other three hold arrays of entries.
 */
package com.normelin.royal.service.impl;

import com.normelin.royal.bean.question.AnswerBean;
import com.normelin.royal.bean.question.ImageBean;
import com.normelin.royal.bean.question.MineQuestionAnswerBean;
import com.normelin.royal.bean.question.MineQuestionCollectBean;
import com.normelin.royal.bean.question.MineQuestionPuizzBean;
import com.normelin.royal.bean.question.QuestionDetailBean;
import com.normelin.royal.service.QuestionService;
import com.normelin.royal.util.SignUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问答数据解析
 */
public class QuestionServiceImpl implements QuestionService
{
    /**
     * Builds the question bean from the "list" object, then attaches its images and its answers,
     * each answer with its own images; a missing "img" or "ans" key leaves that setter uncalled.
     */
    @Override
    public QuestionDetailBean loadQuestionInformation(String data) throws JSONException
    {
        if (SignUtil.isSuccessful(data))
        {
            JSONObject object = new JSONObject(data);
            if (!object.isNull("list"))
            {
                // Here "list" must be an object, not an array; getJSONObject throws JSONException
                // otherwise.
                JSONObject data_object = object.getJSONObject("list");
                QuestionDetailBean questionDetailBean = new QuestionDetailBean(data_object);

                if (!data_object.isNull("img"))
                {
                    List<ImageBean> imageList = new ArrayList<ImageBean>();
                    JSONArray jarr = data_object.getJSONArray("img");
                    int len = jarr.length();
                    for (int i = 0; i < len; i++)
                    {
                        imageList.add(new ImageBean(jarr.getJSONObject(i)));
                    }
                    questionDetailBean.setImageList(imageList);
                }
                if (!data_object.isNull("ans"))
                {
                    List<AnswerBean> answerList = new ArrayList<AnswerBean>();
                    JSONArray jarr = data_object.getJSONArray("ans");
                    int len = jarr.length();
                    for (int i = 0; i < len; i++)
                    {
                        JSONObject obj = jarr.getJSONObject(i);
                        AnswerBean answerBean = new AnswerBean(obj);
                        // Answer images use the same "img" key as the question images, but read
                        // from each answer object.
                        if (!obj.isNull("img"))
                        {
                            List<ImageBean> imageList = new ArrayList<ImageBean>();
                            JSONArray jarr2 = obj.getJSONArray("img");
                            int len2 = jarr2.length();
                            for (int j = 0; j < len2; j++)
                            {
                                imageList.add(new ImageBean(jarr2.getJSONObject(j)));
                            }
                            answerBean.setImageList(imageList);
                        }

                        answerList.add(answerBean);
                    }
                    questionDetailBean.setAnswerList(answerList);
                }
                return questionDetailBean;
            }

        }
        return null;
    }

    /**
     * One MineQuestionCollectBean per element of the "list" array; getJSONObject throws
     * JSONException if an element is not an object.
     */
    @Override
    public List<MineQuestionCollectBean> loadMineCollectQuestion(String data) throws JSONException
    {
        if (SignUtil.isSuccessful(data))
        {
            JSONObject object = new JSONObject(data);
            if (!object.isNull("list"))
            {
                List<MineQuestionCollectBean> beanList = new ArrayList<MineQuestionCollectBean>();
                JSONArray jarr = object.getJSONArray("list");
                int len = jarr.length();
                for (int i = 0; i < len; i++)
                {
                    beanList.add(new MineQuestionCollectBean(jarr.getJSONObject(i)));
                }
                // An empty "list" array yields an empty list, while a missing one yields null, so
                // callers must handle both.
                return beanList;
            }

        }
        return null;
    }

    /**
     * Same parsing as the method above, producing MineQuestionAnswerBean entries.
     */
    @Override
    public List<MineQuestionAnswerBean> loadMineAnswerQuestion(String data) throws JSONException
    {
        if (SignUtil.isSuccessful(data))
        {
            JSONObject object = new JSONObject(data);
            if (!object.isNull("list"))
            {
                List<MineQuestionAnswerBean> beanList = new ArrayList<MineQuestionAnswerBean>();
                JSONArray jarr = object.getJSONArray("list");
                int len = jarr.length();
                for (int i = 0; i < len; i++)
                {
                    beanList.add(new MineQuestionAnswerBean(jarr.getJSONObject(i)));
                }
                return beanList;
            }

        }
        return null;
    }

    /**
     * Same parsing again, producing MineQuestionPuizzBean entries, with the same null-versus-empty
     * results.
     */
    @Override
    public List<MineQuestionPuizzBean> loadMinePuizzQuestion(String data) throws JSONException
    {

        if (SignUtil.isSuccessful(data))
        {
            JSONObject object = new JSONObject(data);
            if (!object.isNull("list"))
            {
                List<MineQuestionPuizzBean> beanList = new ArrayList<MineQuestionPuizzBean>();
                JSONArray jarr = object.getJSONArray("list");
                int len = jarr.length();
                for (int i = 0; i < len; i++)
                {
                    beanList.add(new MineQuestionPuizzBean(jarr.getJSONObject(i)));
                }
                return beanList;
            }
        }
        return null;
    }
}
