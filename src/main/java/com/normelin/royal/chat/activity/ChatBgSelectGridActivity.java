package com.normelin.royal.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

public class ChatBgSelectGridActivity extends ChatBaseActivity {

    /**
     * 内置背景
     */
    private static int[] colorbgArray = new int[]{
            R.color.chat_default_bg
    };

    /**
     * 内置背景
     */
    private static int[] drawablebgArray = new int[]{
            R.drawable.bg01,
            R.drawable.bg02,
            R.drawable.bg03,
            R.drawable.bg04,
            R.drawable.bg05,
            R.drawable.bg06,
    };

    public static int getColorBgId(String fileName) {
        if (AppTools.isEmptyString(fileName)) {
            return -1;
        }

        if (fileName.startsWith("color://")) {
            int index = ChatUtil.parseId(fileName.replace("color://", ""));
            if (index >= 0 && index < colorbgArray.length) {
                return colorbgArray[index];
            }
        }
        return -1;
    }

    public static int getDrawableBgId(String fileName) {
        if (AppTools.isEmptyString(fileName)) {
            return -1;
        }

        if (fileName.startsWith("drawable://")) {
            int index = ChatUtil.parseId(fileName.replace("drawable://", ""));
            if (index >= 0 && index < drawablebgArray.length) {
                return drawablebgArray[index];
            }
        }
        return -1;
    }

    /**
     * The first thumbnail represents the color entry and the rest represent the drawables in
     * order. Its length sets the number of grid cells.
     */
    private int[] iconArray = new int[]{
            R.drawable.chat_bg_default,
            R.drawable.bg_thumbnail01,
            R.drawable.bg_thumbnail02,
            R.drawable.bg_thumbnail03,
            R.drawable.bg_thumbnail04,
            R.drawable.bg_thumbnail05,
            R.drawable.bg_thumbnail06};
    ChatTopView topbar;
    GridView gvBgSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chat_bg_select_gird_activity);
        topbar = (ChatTopView) findViewById(R.id.topbar);
        gvBgSelect = (GridView) findViewById(R.id.gv_bg_select);

        initView();
        initData();
    }

    private void initData() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 实例化一个ImageAdapter
        bgAdapter = new ImageAdapter(this, iconArray, inflater);
        // 给gridview设置适配器
        gvBgSelect.setAdapter(bgAdapter);

        gvBgSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent data = new Intent();
                if (position >= 0 && position < colorbgArray.length) {
                    data.putExtra("bg", "color://" + position);
                } else if (position >= colorbgArray.length && position < colorbgArray.length + iconArray.length) {
                    data.putExtra("bg", "drawable://" + (position - colorbgArray.length));
                }
                // RESULT_OK is set for every tap and the screen then closes.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private void initView() {

    }

    private ImageAdapter bgAdapter;

    private class ImageAdapter extends BaseAdapter {

        /**
         * 上下文
         */
        private Context mContext;
        /**
         * 布局加载器
         */
        private LayoutInflater inflater;

        /**
         * 图片资源ID
         */
        private int[] mThumbIds;

        public ImageAdapter(Context c, int[] thumbIds, LayoutInflater inflater) {
            mContext = c;
            mThumbIds = thumbIds;
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            // 数组的长度
            return mThumbIds.length;
        }

        @Override
        public Object getItem(int position) {
            return mThumbIds[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.chat_bg_select_gird_item, null);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Resource ids are only set for positions inside the thumbnail array.
            if (position >= 0 && position < mThumbIds.length) {
                holder.img.setImageResource(mThumbIds[position]);
            }

            return convertView;
        }

    }

    /**
     * Stored as the cell's tag so a recycled cell reuses its ImageView without another
     * findViewById.
     */
    static class ViewHolder {
        ImageView img;
    }
}
