/*
 * Uploads a group photo as a multipart file post through the inherited filePostResquest, sending
 * groupId and userId as form fields alongside the file.
 */
package com.alrevex.api.chat;

import com.alrevex.api.BaseApiImp;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.utils.StringUtil;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ChattingApi extends BaseApiImp {
    public static void fileUploadGroupPhoto(String filePath, String groupId, String userId,
										   Callback<String> callback) {
		if (StringUtil.isEmpty(filePath)) {
			return;
		}
		String url = UrlContainer.getFileUploadGroupPhotoUrl();
		Map<String, String> params = new HashMap<>();
		params.put("groupId", groupId);
		params.put("userId", userId);
		File file = new File(filePath);
		// An empty path or a path with no existing file returns without sending anything, so in
		// those cases the callback is never invoked.
		if (file.exists()) {
			filePostResquest(file, url, params, callback);
		}
	}
}
