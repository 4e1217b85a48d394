/*
 * Response whose body is a list of UserDefinedType options, each with label, code and describe
 * strings and a selected boolean. selected is the only field with a setter. A screen can toggle
 * selection on these objects in place while the text values stay fixed.
 */
package com.alrevex.bean.promotion;

import com.alrevex.response.BaseMetaResponse;
import java.io.Serializable;
import java.util.List;

public class UserDefinedTypeResponse extends BaseMetaResponse {
    private List<UserDefinedType> body;

    public List<UserDefinedType> getBody() {
        return body;
    }

    public static class UserDefinedType implements Serializable {
        private String label;
        private String code;
        private boolean selected;
        private String describe;

        public String getLabel() {
            return label;
        }

        public String getCode() {
            return code;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getDescribe() {
            return describe;
        }
    }
}
