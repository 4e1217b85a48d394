/*
 * Collects what is needed to edit a promotion message: title, image, start and end times, content,
 * a discount value, thumbnail and large image lists, and the goods attached to it. The JSON
 * constructor fills these from one server object, turning the price text into a scaled number and
 * flattening the goods array into one list of ids and one list of thumbnails. Afterwards the
 * fields are read and replaced through the getters and setters.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionMessageEditBean implements Serializable
{

    private static final long serialVersionUID = 6510328083076218786L;

    private String title;
    private String promotionImg;
    private String startTime;
    private String endTime;
    private String content;
    /**
     * Holds the parsed prom_price multiplied by 100, or 0 when that text did not parse; stays 0
     * when the key is absent.
     */
    private double promotionDiscound;
    /**
     * The four lists stay null unless the matching JSON key is present, so callers must check for
     * null before iterating.
     */
    private List<String> thumbImg;
    private List<String> bigImg;
    private List<String> goodsThumbList;
    private List<String> goodsIdList;
    private String promid;

    public PromotionMessageEditBean()
    {
        super();
    }

    /**
     * Each key is checked with isNull before reading, so an absent key or JSON null leaves the
     * field at its default rather than throwing.
     */
    public PromotionMessageEditBean(JSONObject obj) throws JSONException
    {
        if (!obj.isNull("title"))
        {
            this.title = obj.getString("title");
        }

        if (!obj.isNull("prom_img"))
        {
            this.promotionImg = obj.getString("prom_img");
        }

        if (!obj.isNull("starttime"))
        {
            this.startTime = obj.getString("starttime");
        }

        if (!obj.isNull("endtime"))
        {
            this.endTime = obj.getString("endtime");
        }

        if (!obj.isNull("content"))
        {
            this.content = obj.getString("content");
        }

        if (!obj.isNull("prom_price"))
        {
            try
            {
                // The price arrives as text; for example "12.5" parses to 12.5 and becomes 1250.0
                // after scaling.
                double price = Double.parseDouble(obj.getString("prom_price"));
                price = price * 100;
                this.promotionDiscound = price;
            } catch (Exception e) {
                // Any parse failure, such as empty or non-numeric text, sets the value to 0
                // instead of aborting construction.
                this.promotionDiscound = 0;
            }
            
        }
        
        if (!obj.isNull("promid"))
        {
            this.promid = obj.getString("promid");
        }

        if (!obj.isNull("thumb_img"))
        {
            JSONArray jsa = obj.getJSONArray("thumb_img");
            // The constructor runs once, so the list is always null here and gets created; an
            // empty JSON array then yields an empty, non-null list.
            if (thumbImg == null)
            {
                thumbImg = new ArrayList<String>();
            }
            int j = jsa.length();
            for (int i = 0; i < j; i++)
            {
                // Elements are read by index, so the JSON array order is kept.
                thumbImg.add(jsa.getString(i));
            }
        }

        if (!obj.isNull("big_img"))
        {
            JSONArray jsa = obj.getJSONArray("big_img");
            if (bigImg == null)
            {
                bigImg = new ArrayList<String>();
            }
            int j = jsa.length();
            for (int i = 0; i < j; i++)
            {
                bigImg.add(jsa.getString(i));
            }
        }

        if (!obj.isNull("goods_arr"))
        {
            JSONArray jsa_goods_arr = obj.getJSONArray("goods_arr");
            if (goodsThumbList == null)
            {
                goodsThumbList = new ArrayList<String>();
            }

            if (goodsIdList == null)
            {
                goodsIdList = new ArrayList<String>();
            }

            int j = jsa_goods_arr.length();
            // Each goods item adds its gid and its goods_thumb separately, so an item missing one
            // of the keys makes the two lists differ in length and no longer line up by index.
            for (int i = 0; i < j; i++)
            {
                JSONObject obj_goods_arr_item = jsa_goods_arr.getJSONObject(i);
                if (!obj_goods_arr_item.isNull("gid"))
                {
                    goodsIdList.add(obj_goods_arr_item.getString("gid"));
                }

                if (!obj_goods_arr_item.isNull("goods_thumb"))
                {
                    goodsThumbList.add(obj_goods_arr_item.getString("goods_thumb"));
                }

                if (!obj_goods_arr_item.isNull("promid"))
                {
                    // A promid inside a goods item overwrites the top-level promid, and when
                    // several items carry one, the last item wins.
                    this.promid = obj_goods_arr_item.getString("promid");
                }
            }
        }


    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getPromotionImg()
    {
        return promotionImg;
    }

    public void setPromotionImg(String promotionImg)
    {
        this.promotionImg = promotionImg;
    }

    public String getStartTime()
    {
        return startTime;
    }

    public void setStartTime(String startTime)
    {
        this.startTime = startTime;
    }

    public String getEndTime()
    {
        return endTime;
    }

    public void setEndTime(String endTime)
    {
        this.endTime = endTime;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public double getPromotionDiscound()
    {
        return promotionDiscound;
    }

    public void setPromotionDiscound(double promotionDiscound)
    {
        this.promotionDiscound = promotionDiscound;
    }

    public List<String> getThumbImg()
    {
        return thumbImg;
    }

    public void setThumbImg(List<String> thumbImg)
    {
        this.thumbImg = thumbImg;
    }

    public List<String> getBigImg()
    {
        return bigImg;
    }

    public void setBigImg(List<String> bigImg)
    {
        this.bigImg = bigImg;
    }

    public List<String> getGoodsThumbList()
    {
        return goodsThumbList;
    }

    public void setGoodsThumbList(List<String> goodsThumbList)
    {
        this.goodsThumbList = goodsThumbList;
    }

    public List<String> getGoodsIdList()
    {
        return goodsIdList;
    }

    public void setGoodsIdList(List<String> goodsIdList)
    {
        this.goodsIdList = goodsIdList;
    }



}
