/*
 * Lists shipping templates by name, each row with a delete icon. Taps are forwarded to an
 * OnTemplateClickListener with the ids turned into strings. The list given to the constructor is
 * kept by reference: setNewData refills it in place, and getData returns that same object.
 */
package com.elsabex.cityexpress;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.bean.cityexpress.TemplatesResponse;

import java.util.ArrayList;
import java.util.List;

public class MyTemplatesAdapter extends RecyclerView.Adapter<MyTemplatesAdapter.TemplateHolder> {
    private ArrayList<TemplatesResponse.Body> templateList;
    private OnTemplateClickListener onTemplateClickListener;

    /**
     * Keeps the caller's list itself; it may be null, which getItemCount treats as empty.
     */
    public MyTemplatesAdapter(ArrayList<TemplatesResponse.Body> data) {
        templateList = data;
    }

    /**
     * Clears and refills the existing list instead of replacing it, so references obtained from
     * getData stay current. Then it redraws all rows.
     */
    public void setNewData(List<TemplatesResponse.Body> data) {
        if (templateList == null) {
            templateList = new ArrayList<>();
        }
        templateList.clear();
        templateList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public TemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_template, parent, false);
        return new TemplateHolder(contactView);
    }

    @Override
    public int getItemCount() {
        return templateList == null ? 0 : templateList.size();
    }

    @Override
    public void onBindViewHolder(TemplateHolder holder, final int position) {
        if (templateList != null && templateList.size() > position) {
            // An empty name clears whatever text the recycled holder already shows.
            if (!AppTools.isEmpty(templateList.get(position).getTemplateName())) {
                holder.tvTemplateName.setText(templateList.get(position).getTemplateName());
            } else {
                holder.tvTemplateName.setText("");
            }

            // The position is captured when the row is bound. The size check ignores a stale tap:
            // for example, once the list drops to 3 items, a click from a row bound at position 3
            // does nothing.
            holder.ivTemplateDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTemplateClickListener != null && templateList.size() > position) {
                        // Concatenating with "" turns the ids into strings whatever their declared
                        // type.
                        onTemplateClickListener.delete(position, templateList.get(position).getShipTemplateId() + "", templateList.get(position).getStoreid() + "");
                    }
                }
            });

            holder.llTemplate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTemplateClickListener != null) {
                        onTemplateClickListener.showInfo(templateList.get(position).getShipTemplateId() + "", templateList.get(position).getTemplateName());
                    }
                }
            });
        }
    }

    /**
     * Creates an empty list on first use, so callers never receive null.
     */
    public ArrayList<TemplatesResponse.Body> getData() {
        if (templateList == null) {
            templateList = new ArrayList<>();
        }

        return templateList;
    }

    /**
     * The one listener receives both delete and showInfo events.
     */
    public void setOnDeleteListener(OnTemplateClickListener listener) {
        onTemplateClickListener = listener;
    }

    public static class TemplateHolder extends RecyclerView.ViewHolder {
        private LinearLayout llTemplate;
        private TextView tvTemplateName;
        private ImageView ivTemplateDelete;

        public TemplateHolder(View itemView) {
            super(itemView);
            this.llTemplate = (LinearLayout) itemView.findViewById(R.id.llTemplate);
            this.tvTemplateName = (TextView) itemView.findViewById(R.id.tvTemplateName);
            this.ivTemplateDelete = (ImageView) itemView.findViewById(R.id.iv_template_delete);
        }
    }

    public interface OnTemplateClickListener {
        void delete(int pos, String id, String storeId);

        void showInfo(String id, String name);
    }
}
