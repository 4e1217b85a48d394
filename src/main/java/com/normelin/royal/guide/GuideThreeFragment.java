package com.normelin.royal.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.home.Home;
import com.normelin.royal_home.R;

public class GuideThreeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.guide_three, container, false);
        // Skips straight to Home.
        view.findViewById(R.id.tvInNew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Home.class));
            }
        });
        // Opens Home first and then login on top of it, so leaving login lands on Home.
        view.findViewById(R.id.tv_register_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click can arrive after the fragment is detached; without an activity there is
                // nothing to start from.
                if (getActivity() != null) {
                    startActivity(new Intent(getActivity(), Home.class));
                    startActivity(new Intent(getActivity(), Mine_activity_LoginActivity.class).putExtra(
                            "tag_login_refresh_tab_name", true));
                }
            }
        });
        return view;
    }
}
