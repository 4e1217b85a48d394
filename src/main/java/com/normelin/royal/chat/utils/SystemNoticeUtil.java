/*
 * Turns a parsed instant message into refresh broadcasts on the simple EventBus. The caller passes
 * the message and a Gson instance. The method picks a branch by matching the message type against
 * SystemMsgTypeUtil codes, parses the ext JSON into MarketBranchImExtBean where the branch needs
 * it, and posts an empty string under a fixed tag for subscribers of that tag. At most one branch
 * runs per call, types that match no branch post nothing, and the class keeps no state between
 * calls.
 */
package com.normelin.royal.chat.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.alrevex.bean.immessage.shoppingmall.MarketBranchImExtBean;

import org.simple.eventbus.EventBus;

/**
 * 加粉丝申请、审核，商场入驻申请、审核的通知广播
 */

public class SystemNoticeUtil {
    /**
     * 刷新 加盟分页和 商场的申请状态的
     */
    public static void shoppingmallRefresh(SendMsgBeanNew sendMsgBeanNew, Gson gson) {
        // A null message returns at once, so callers need not check it first.
        if (sendMsgBeanNew == null) {
            return;
        }
        // Every branch also needs non-null ext JSON; a matching type with null ext JSON fails
        // every later test too, because the types differ, so nothing is posted.
        if (SystemMsgTypeUtil.respSbranchType.equals(sendMsgBeanNew.getMsgtype()) && sendMsgBeanNew.getExtJson() != null) {//加盟申请
            // Gson returns null for empty JSON text, which the extBean null check then covers.
            // Malformed JSON throws JsonSyntaxException, which is not caught here and reaches the
            // caller.
            MarketBranchImExtBean extBean = gson.fromJson(sendMsgBeanNew.getExtJson(), MarketBranchImExtBean.class);
            // Only check type "0" posts; any other value, including null, posts nothing, because
            // the literal sits on the left of equals.
            if (extBean != null && "0".equals(extBean.getCheckType())) { //加盟审核通过，刷新粉丝分页
                EventBus.getDefault().post("", "bus_add_branch_or_mainstroe_refresh");//审核通过才刷新
            }
        } else if (SystemMsgTypeUtil.unbindSbranchType.equals(sendMsgBeanNew.getMsgtype()) && sendMsgBeanNew.getExtJson() != null) {//加盟解绑
            MarketBranchImExtBean extBean = gson.fromJson(sendMsgBeanNew.getExtJson(), MarketBranchImExtBean.class);
            if (extBean != null) {
                if ("0".equals(extBean.getCheckType())) { //加盟解绑通过，刷新粉丝分页
                    // Within an approved unbind, a positive branch type picks the branch tag; zero
                    // or less falls to the title test. For example, branchType 2 posts
                    // bus_unbunding_branch_mainstore_refresh, while 0 posts only if the title
                    // matches.
                    if (extBean.getBranchType() > 0) {  //解除的是粉丝
                        EventBus.getDefault().post("", "bus_unbunding_branch_mainstore_refresh");//粉丝的解绑tips
                    } else if (!TextUtils.isEmpty(sendMsgBeanNew.getTitle()) && sendMsgBeanNew.getTitle().contains("\u603b\u5e97\u89e3\u7ed1\u63d0\u9192")) {//解除总店
                        EventBus.getDefault().post("", "bus_mainstore_delete_branch_refresh");//总店的解绑tips
                    }
                }
            }
        } else if (SystemMsgTypeUtil.respSmarketType.equals(sendMsgBeanNew.getMsgtype()) && sendMsgBeanNew.getExtJson() != null) {//商场入驻申请通过

            MarketBranchImExtBean extBean = gson.fromJson(sendMsgBeanNew.getExtJson(), MarketBranchImExtBean.class);
            if (extBean != null && "0".equals(extBean.getCheckType())) { //通过
                EventBus.getDefault().post("", "bus_add_market_refresh");
            }

        } else if (SystemMsgTypeUtil.unbindSMarketType.equals(sendMsgBeanNew.getMsgtype()) && sendMsgBeanNew.getExtJson() != null) {//商场入驻解绑
            MarketBranchImExtBean extBean = gson.fromJson(sendMsgBeanNew.getExtJson(), MarketBranchImExtBean.class);
            // An approved market unbind posts the same tag as the market termination branch below,
            // so one subscriber serves both.
            if (extBean != null && "0".equals(extBean.getCheckType())) { //解绑通过
                EventBus.getDefault().post("", "bus_unbunding_market_refresh");
            }
        } else if (SystemMsgTypeUtil.delSmarketType.equals(sendMsgBeanNew.getMsgtype()) && sendMsgBeanNew.getExtJson() != null) {//商场入驻解约
            // This branch never parses the ext JSON; it only needs the JSON to be non-null and the
            // title to contain a fixed phrase.
            if (!TextUtils.isEmpty(sendMsgBeanNew.getTitle()) && sendMsgBeanNew.getTitle().contains("\u5546\u573a\u89e3\u7ea6\u63d0\u9192")) {//商场解约提醒
                EventBus.getDefault().post("", "bus_unbunding_market_refresh");
            }
        }
    }
}
