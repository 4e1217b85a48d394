/*
 * Shows a grid of six marketing image tiles and opens a web page for the tapped one. initViews
 * builds one map per drawable under the key "image", and SimpleAdapter binds that to the image
 * view of each grid cell. A tap turns the cell position into a category number appended to a
 * server URL, which is handed to LoadHtmlActivity in a Bundle under "url".
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.Constants;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Mine_activity_MarketingActivity extends BaseActivity{

    private GridView gv_logistics;
    private List<Map<String, Object>> listItem;
    /**
     * Tile order fixes the category number sent to the server, so reordering or inserting entries
     * changes which page each tile opens.
     */
    private int[] drawable = new int[] { R.drawable.wlyxch,
            R.drawable.sjczch,R.drawable.htzzch,
            R.drawable.dsyych,R.drawable.ggyxch,
            R.drawable.yychal};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_marketingactivity);
        initViews();
    }

    private void initViews() {
        setTitle("营销推广");
        gv_logistics = (GridView) findViewById(R.id.gv_yxtg);
        listItem = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < drawable.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            // The key must match the "image" entry in the adapter's from-array below, or the cell
            // stays blank.
            map.put("image", drawable[i]);
            listItem.add(map);
        }
        gv_logistics.setAdapter(new SimpleAdapter(this, listItem,
                R.layout.logistics_items, new String[] { "image" },
                new int[] { R.id.iv_logistics }));
        gv_logistics
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        String url= Constants.serverUrl+"plan_list.php?mpcid=";
                        // Positions are zero-based while the query value starts at one: the third
                        // tile (position 2) requests plan_list.php?mpcid=3.
                        url=url+(position+1);

                        Bundle bundle=new Bundle();
                        bundle.putString("url", url);
                        Intent i=new Intent(Mine_activity_MarketingActivity.this,LoadHtmlActivity.class);
                        i.putExtras(bundle);
                        startActivity(i);
                    }
                });

    }
}
