/*
 * Builds three framed chat packets in memory and runs them through CIMPkitMixData when the
 * activity starts. onCreate creates the CIMPkitMixData instance and registers a listener first,
 * then calls test. test wraps three JSON bodies in headers made of the getHeadStart value, two
 * version fields, a length field and a sequence field. It joins the three frames into one string
 * and passes that string's bytes to anaylsis. Strings handed back through the listener go to
 * analyticJson, which turns non-empty text into a JSONObject. Errors at each stage are printed and
 * swallowed, so the activity keeps running.
 */
package com.normelin.royal.chat.test;

import android.os.Bundle;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.chat.bean.ChatProtocolBean;
import com.normelin.royal.chat.utils.CIMPkitMixData;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.RandomUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

//IM数据解析类
@SuppressWarnings("unused")
public class IMAnalysisActivity extends BaseActivity{
	/**
	 * Non-static inner listener, so each callback reaches analyticJson on the enclosing activity
	 * instance; a JSONException from malformed text is printed here instead of being thrown back
	 * into CIMPkitMixData.
	 */
	private class onCallBack implements CIMPkitMixData.OnChatAnalysis {
		@Override
		public void onAnalysisCallBack(String body) {
			try {
				analyticJson(body);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Assigned only in onCreate; test dereferences it without a null check, so test must not run
	 * before onCreate has set it.
	 */
	CIMPkitMixData cimPkitMixData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cimPkitMixData = new CIMPkitMixData();
		// The listener is registered before test() calls anaylsis, so any body reported during
		// that call already has a receiver.
		cimPkitMixData.setOnChatAnalysis(new onCallBack());
		test();
	}
	/**
	 * Each frame is built field by field from its own ChatProtocolBean, and the three beans differ
	 * only in body and in the length derived from it.
	 */
	public void test(){
		String lineOne = "{\"recevierid\":506,\"groupid\":302,\"msgId\":\"1461673638414_NfV8\",\"photo\":\"http://im.example/wolian/upload/person/20160426200349polybv.jpg\",\"groupPhoto\":\"http://im.example/wolian/upload/group/20160130093605trrvjb.jpg\",\"content\":\"好的\",\"senderid\":39495,\"groupName\":\"中国梦·我连梦\",\"name\":\"用户甲\",\"msgSeq\":\"174168\",\"state\":\"0\",\"sendtime\":\"2016-04-26 20:27:26\",\"operation\":\"sendgroup\",\"msgtype\":\"text\"}";
		// Wraps an array of messages under dataList next to type and status keys, unlike the other
		// two bodies, which are single message objects.
		String lineTwo =  "{\"dataList\":[{\"recevierid\":506,\"senderid\":44945,\"name\":\"用户乙\",\"photo\":\"http://im.example/wolian/upload/person/20160418222904zqlaji.jpg\",\"msgSeq\":\"168749\",\"sendtime\":\"2016-04-26 20:08:01\",\"operation\":\"notice\",\"msgtype\":\"addfriends\",\"url\":\"http://im.example/wolian/personcenter.php?action=acceptfriend\"},{\"recevierid\":506,\"groupid\":302,\"msgId\":\"1461673638414_NfV8\",\"photo\":\"http://im.example/wolian/upload/person/20160426200349polybv.jpg\",\"groupPhoto\":\"http://im.example/wolian/upload/group/20160130093605trrvjb.jpg\",\"content\":\"好的\",\"senderid\":39495,\"groupName\":\"中国梦·我连梦\",\"name\":\"用户甲\",\"msgSeq\":\"174168\",\"state\":\"0\",\"sendtime\":\"2016-04-26 20:27:26\",\"operation\":\"sendgroup\",\"msgtype\":\"text\"},{\"recevierid\":506,\"groupid\":302,\"msgId\":\"1461673659836_sKBX\",\"photo\":\"http://im.example/wolian/upload/person/20160324194107kmztrv.jpg\",\"groupPhoto\":\"http://im.example/wolian/upload/group/20160130093605trrvjb.jpg\",\"content\":\"要得要得\",\"senderid\":3651,\"groupName\":\"中国梦·我连梦\",\"name\":\"用户丙\",\"msgSeq\":\"174229\",\"state\":\"0\",\"sendtime\":\"2016-04-26 20:27:27\",\"operation\":\"sendgroup\",\"msgtype\":\"text\"},{\"recevierid\":506,\"groupid\":302,\"msgId\":\"1461673652271_ecmv\",\"photo\":\"http://im.example/wolian/upload/person/20160421152625ilhtki.jpg\",\"groupPhoto\":\"http://im.example/wolian/upload/group/20160130093605trrvjb.jpg\",\"content\":\"包吃包住不包玩！嫂子会怪我的\",\"senderid\":45228,\"groupName\":\"中国梦·我连梦\",\"name\":\"用户丁\",\"msgSeq\":\"174294\",\"state\":\"0\",\"sendtime\":\"2016-04-26 20:27:40\",\"operation\":\"sendgroup\",\"msgtype\":\"text\"},{\"recevierid\":506,\"groupid\":302,\"msgId\":\"1461673655741_TBje\",\"photo\":\"http://im.example/wolian/upload/person/20160421152625ilhtki.jpg\",\"groupPhoto\":\"http://im.example/wolian/upload/group/20160130093605trrvjb.jpg\",\"content\":\"[嘻嘻][嘻嘻][嘻嘻]\",\"senderid\":45228,\"groupName\":\"中国梦·我连梦\",\"name\":\"用户丁\",\"msgSeq\":\"174359\",\"state\":\"0\",\"sendtime\":\"2016-04-26 20:27:44\",\"operation\":\"sendgroup\",\"msgtype\":\"text\"},{\"recevierid\":506,\"groupid\":302,\"msgId\":\"1461673663257_WAU2\",\"photo\":\"http://im.example/wolian/upload/person/20160425200901mxaior.jpg\",\"groupPhoto\":\"http://im.example/wolian/upload/group/20160130093605trrvjb.jpg\",\"content\":\"[哈哈][哈哈][哈哈]\",\"senderid\":45561,\"groupName\":\"中国梦·我连梦\",\"name\":\"用户戊\",\"msgSeq\":\"174426\",\"state\":\"0\",\"sendtime\":\"2016-04-26 20:27:52\",\"operation\":\"sendgroup\",\"msgtype\":\"text\"},{\"recevierid\":506,\"groupid\":302,\"msgId\":\"1461673692451_JgBv\",\"photo\":\"http://im.example/wolian/upload/person/20160324194107kmztrv.jpg\",\"groupPhoto\":\"http://im.example/wolian/upload/group/20160130093605trrvjb.jpg\",\"content\":\"哈哈哈\",\"senderid\":3651,\"groupName\":\"中国梦·我连梦\",\"name\":\"用户丙\",\"msgSeq\":\"174491\",\"state\":\"0\",\"sendtime\":\"2016-04-26 20:28:00\",\"operation\":\"sendgroup\",\"msgtype\":\"text\"},{\"recevierid\":506,\"senderid\":46127,\"name\":\"用户己\",\"photo\":\"http://im.example/wolian/未上传\",\"msgSeq\":\"174552\",\"sendtime\":\"2016-04-26 20:28:27\",\"operation\":\"notice\",\"msgtype\":\"addfriends\",\"url\":\"http://im.example/wolian/personcenter.php?action=acceptfriend\",\"content\":\"哈喽！认识一下咯\"},{\"recevierid\":506,\"groupid\":302,\"msgId\":\"1461673697847_m2a1\",\"photo\":\"http://im.example/wolian/upload/person/20160425200901mxaior.jpg\",\"groupPhoto\":\"http://im.example/wolian/upload/group/20160130093605trrvjb.jpg\",\"content\":\"游山玩水 你想那去啦[嘻嘻]\",\"senderid\":45561,\"groupName\":\"中国梦·我连梦\",\"name\":\"用户戊\",\"msgSeq\":\"174557\",\"state\":\"0\",\"sendtime\":\"2016-04-26 20:28:26\",\"operation\":\"sendgroup\",\"msgtype\":\"text\"},{\"recevierid\":506,\"groupid\":302,\"msgId\":\"1461673699740_6je8\",\"photo\":\"http://im.example/wolian/upload/person/20160421152625ilhtki.jpg\",\"groupPhoto\":\"http://im.example/wolian/upload/group/20160130093605trrvjb.jpg\",\"content\":\"要玩偷偷去！我这个人容易说实话！\",\"senderid\":45228,\"groupName\":\"中国梦·我连梦\",\"name\":\"用户丁\",\"msgSeq\":\"174622\",\"state\":\"0\",\"sendtime\":\"2016-04-26 20:28:28\",\"operation\":\"sendgroup\",\"msgtype\":\"text\"},{\"recevierid\":506,\"groupid\":302,\"msgId\":\"1461673722614_5chD\",\"photo\":\"http://im.example/wolian/upload/person/20160421152625ilhtki.jpg\",\"groupPhoto\":\"http://im.example/wolian/upload/group/20160130093605trrvjb.jpg\",\"content\":\"慢点嫂子些问我我说实话咋个办\",\"senderid\":45228,\"groupName\":\"中国梦·我连梦\",\"name\":\"用户丁\",\"msgSeq\":\"174687\",\"state\":\"0\",\"sendtime\":\"2016-04-26 20:28:51\",\"operation\":\"sendgroup\",\"msgtype\":\"text\"},{\"recevierid\":506,\"groupid\":302,\"msgId\":\"1461673702031_0Q3z\",\"photo\":\"http://im.example/wolian/未上传\",\"groupPhoto\":\"http://im.example/wolian/upload/group/20160130093605trrvjb.jpg\",\"content\":\"[挖鼻屎]\",\"senderid\":46127,\"groupName\":\"中国梦·我连梦\",\"name\":\"用户己\",\"msgSeq\":\"174796\",\"state\":\"0\",\"sendtime\":\"2016-04-26 20:28:55\",\"operation\":\"sendgroup\",\"msgtype\":\"text\"},{\"recevierid\":506,\"groupid\":302,\"msgId\":\"1461673726614_JF7i\",\"photo\":\"http://im.example/wolian/upload/person/20160421152625ilhtki.jpg\",\"groupPhoto\":\"http://im.example/wolian/upload/group/20160130093605trrvjb.jpg\",\"content\":\"[嘻嘻][嘻嘻][嘻嘻]\",\"senderid\":45228,\"groupName\":\"中国梦·我连梦\",\"name\":\"用户丁\",\"msgSeq\":\"174817\",\"state\":\"0\",\"sendtime\":\"2016-04-26 20:28:55\",\"operation\":\"sendgroup\",\"msgtype\":\"text\"},{\"recevierid\":506,\"groupid\":302,\"msgId\":\"1461673751004_1LVS\",\"photo\":\"http://im.example/wolian/upload/person/20160425200901mxaior.jpg\",\"groupPhoto\":\"http://im.example/wolian/upload/group/20160130093605trrvjb.jpg\",\"content\":\"[吃惊]\",\"senderid\":45561,\"groupName\":\"中国梦·我连梦\",\"name\":\"用户戊\",\"msgSeq\":\"174882\",\"state\":\"0\",\"sendtime\":\"2016-04-26 20:29:20\",\"operation\":\"sendgroup\",\"msgtype\":\"text\"},{\"recevierid\":506,\"groupid\":302,\"msgId\":\"1461673775269_OUvY\",\"photo\":\"http://im.example/wolian/upload/person/20160426200349polybv.jpg\",\"groupPhoto\":\"http://im.example/wolian/upload/group/20160130093605trrvjb.jpg\",\"content\":\"[带着微博去旅行]\",\"senderid\":39495,\"groupName\":\"中国梦·我连梦\",\"name\":\"用户甲\",\"msgSeq\":\"174947\",\"state\":\"0\",\"sendtime\":\"2016-04-26 20:29:43\",\"operation\":\"sendgroup\",\"msgtype\":\"text\"}],\"type\":\"getOffMsg\",\"status\":\"success\"}";
		// Same text as lineOne, so the first and third frames come out byte-for-byte equal, length
		// and sequence fields included, with the long list frame between them.
		String lineThree = "{\"recevierid\":506,\"groupid\":302,\"msgId\":\"1461673638414_NfV8\",\"photo\":\"http://im.example/wolian/upload/person/20160426200349polybv.jpg\",\"groupPhoto\":\"http://im.example/wolian/upload/group/20160130093605trrvjb.jpg\",\"content\":\"好的\",\"senderid\":39495,\"groupName\":\"中国梦·我连梦\",\"name\":\"用户甲\",\"msgSeq\":\"174168\",\"state\":\"0\",\"sendtime\":\"2016-04-26 20:27:26\",\"operation\":\"sendgroup\",\"msgtype\":\"text\"}";
		ChatProtocolBean chatProtocolBean = new ChatProtocolBean();	
		chatProtocolBean.setUcMainProVer("01");
		chatProtocolBean.setUcSubProVer("01");
		// The length field is the body's encoded byte count plus 28, not its character count. The
		// bodies hold Chinese text, which takes three bytes per character in UTF-8, the Android
		// default charset. For example, a 100-byte body yields "128", which is passed to
		// AppTools.filledLength with width 6.
		chatProtocolBean.setUsMsgLen(AppTools.filledLength(String.valueOf(lineOne.getBytes().length + 28), 6));
		// All three frames carry the same sequence value, formed from the fixed number 1234567890
		// with width 10.
		chatProtocolBean.setUiSeq(RandomUtil.toFixdLengthString(1234567890L,10));
		chatProtocolBean.setBody(lineOne);
		ChatProtocolBean chatProtocolBean2 = new ChatProtocolBean();	
		chatProtocolBean2.setUcMainProVer("01");
		chatProtocolBean2.setUcSubProVer("01");
		chatProtocolBean2.setUsMsgLen(AppTools.filledLength(String.valueOf(lineTwo.getBytes().length + 28), 6));
		chatProtocolBean2.setUiSeq(RandomUtil.toFixdLengthString(1234567890L,10));
		chatProtocolBean2.setBody(lineTwo);
		ChatProtocolBean chatProtocolBean3 = new ChatProtocolBean();
		chatProtocolBean3.setUcMainProVer("01");
		chatProtocolBean3.setUcSubProVer("01");
		chatProtocolBean3.setUsMsgLen(AppTools.filledLength(String.valueOf(lineThree.getBytes().length + 28), 6));
		chatProtocolBean3.setUiSeq(RandomUtil.toFixdLengthString(1234567890L,10));
		chatProtocolBean3.setBody(lineThree);
		
		// Fields are appended in the fixed order head start, main version, sub version, length,
		// sequence and body. The three frames are joined with no separator, so only the header
		// fields mark where one frame ends and the next begins.
		StringBuilder onlineBuilder = new StringBuilder();
		onlineBuilder.append(chatProtocolBean.getHeadStart()).append(chatProtocolBean.getUcMainProVer())
				.append(chatProtocolBean.getUcSubProVer()).append(chatProtocolBean.getUsMsgLen())
				.append(chatProtocolBean.getUiSeq()).append(chatProtocolBean.getBody());
		onlineBuilder.append(chatProtocolBean2.getHeadStart()).append(chatProtocolBean2.getUcMainProVer())
				.append(chatProtocolBean2.getUcSubProVer()).append(chatProtocolBean2.getUsMsgLen())
				.append(chatProtocolBean2.getUiSeq()).append(chatProtocolBean2.getBody());
		onlineBuilder.append(chatProtocolBean3.getHeadStart()).append(chatProtocolBean3.getUcMainProVer())
				.append(chatProtocolBean3.getUcSubProVer()).append(chatProtocolBean3.getUsMsgLen())
				.append(chatProtocolBean3.getUiSeq()).append(chatProtocolBean3.getBody());
		try {
			// getBytes() encodes with the platform default charset, the same one used when the
			// length fields were computed, so the declared byte counts match the bytes handed
			// over.
			cimPkitMixData.anaylsis(onlineBuilder.toString().getBytes());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Called from the listener. Input that AppTools.isEmptyString reports as empty is skipped;
	 * anything else must be valid JSON object text, or a JSONException propagates up to
	 * onCallBack.
	 */
	private void analyticJson(String json) throws JSONException {
		if (!AppTools.isEmptyString(json)) {
			JSONObject jsonObject = new JSONObject(json);
		}
	}
}
