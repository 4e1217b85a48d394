/*
 * Response whose body is a list of labels. Each label holds an id and a name, plus a public
 * isSelect flag that no method here reads or sets.
 */
package com.alrevex.bean.vipmanager;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class MemberLabelsBean extends BaseMetaResponse {

    public List<Lable> body;

    public List<Lable> getBody() {
        return body;
    }

    public void setBody(List<Lable> body) {
        this.body = body;
    }

    public static class Lable {
        private int label_id;
        private String label_name;
        public boolean isSelect;

        /**
         * The only constructor takes the id and the name, so isSelect starts false and there is no
         * no-argument constructor.
         */
        public Lable(int label_id, String label_name){
            this.label_id = label_id;
            this.label_name = label_name;
        }

        /**
         * Accessor names drop the underscore, as in getLabelid for label_id, so they differ from
         * the field names.
         */
        public int getLabelid() {
            return label_id;
        }

        public void setLabelid(int label_id) {
            this.label_id = label_id;
        }

        public String getLabelname() {
            return label_name;
        }

        public void setLabelname(String label_name) {
            this.label_name = label_name;
        }
    }
}
