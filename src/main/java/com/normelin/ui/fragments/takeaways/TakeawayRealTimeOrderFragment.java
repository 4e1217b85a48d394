package com.normelin.ui.fragments.takeaways;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.elsabex.pageslide.FragmentListPageAdapter;

import org.simple.eventbus.Subscriber;

/**
 * 首页的内容  ---外卖实时订单
 */
public class TakeawayRealTimeOrderFragment extends MBaseFragment implements View.OnClickListener{
	
	private TextView tvNewTakaaway;//新订单
	private TextView tvTakaawayTip;//外卖提醒
	ViewPager viewpagerRealTime;
	
	private TextView tvMessageNumber;
	
	@Override
	protected void onMBaseCreateView(Bundle savedInstanceState) {
		super.onMBaseCreateView(savedInstanceState);
		setContentView(R.layout.takeaway_real_time_order_fragment_layout);
		tvNewTakaaway = (TextView)findViewById(R.id.tvNewTakaaway);
		tvTakaawayTip = (TextView)findViewById(R.id.tvTakaawayTip);
		viewpagerRealTime = (ViewPager)findViewById(R.id.viewpagerRealTime);
		tvMessageNumber = (TextView) this.findViewById(R.id.tv_message_number);
		
		FragmentManager fragmentManager = this.getChildFragmentManager();
		this.removeOldFragment(fragmentManager);
		FragmentListPageAdapter adapter = new FragmentListPageAdapter(fragmentManager){
			@Override
			public int getCount() {
				return 2;
		    }
			@Override
			public Fragment getItem(int position) {
				if(position==0){//新订单
					return TakeawayNewOrderListFragment.Instance(1,true);
				}else{//外卖提醒
					return TakeawayNewOrderTipFragment.Instance();
				}
			}
			
		};
		viewpagerRealTime.setOffscreenPageLimit(2);
        viewpagerRealTime.setAdapter(adapter);
		
		tvNewTakaaway.setSelected(true);
		tvTakaawayTip.setSelected(false);
		
		tvNewTakaaway.setOnClickListener(this);
		tvTakaawayTip.setOnClickListener(this);
		
		this.findViewById(R.id.ivPerson).setOnClickListener(this);
		this.findViewById(R.id.ivMychat).setOnClickListener(this);
		
		changeMsg(-1);
		
	}
	
	private void changeMsg(int num) {
		  ChatUnReadNumManager.setMessageNum(tvMessageNumber, num);
	}
	
	@Subscriber(tag = "tag_index_change_msg_number")
	public void updateUnreadMsgNum(int num){
		changeMsg(num);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tvNewTakaaway) {//新订单
			this.viewpagerRealTime.setCurrentItem(0, false);
			tvNewTakaaway.setSelected(true);
			tvTakaawayTip.setSelected(false);
		} else if (id == R.id.tvTakaawayTip) {//外卖提醒
			this.viewpagerRealTime.setCurrentItem(1, false);
			tvNewTakaaway.setSelected(false);
			tvTakaawayTip.setSelected(true);
		} else if (id == R.id.ivPerson) {
			finish();
		} else if (id == R.id.ivMychat) {
			IntentUtil.startChatService(getActivity());
			ActivityJumpManager.toMine_fragment_chat_main(getActivity());
		}
	}
}
