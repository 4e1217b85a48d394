/*
 * Response whose public body is a list of category entries, each a read-only set of categoryId,
 * parentId, categoryName and cateNamePath strings, null until filled reflectively or by
 * deserialization.
 */
package com.alrevex.bean.goods;

import com.alrevex.response.BaseMetaResponse;
import java.io.Serializable;
import java.util.List;

public class SearchCategoryResponse extends BaseMetaResponse {
    public List<CategoryModuleBean> body;

    public static class CategoryModuleBean implements Serializable {
        private String categoryId;
        private String parentId;
        private String categoryName;
        private String cateNamePath;

        public String getCategoryId() {
            return categoryId;
        }

        public String getParentId() {
            return parentId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getCateNamePath() {
            return cateNamePath;
        }
    }
}
