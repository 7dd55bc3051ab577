/*
 * Screen that shows a SearchFragment for an institution name taken from the launching Intent,
 * under a title bar built in createContentView. onCreate reads the "name" extra and keeps the
 * default title when the extra is missing or empty; start builds that Intent. In the title bar,
 * the back view closes the activity and the menu view opens the search screen with the same name.
 */
package com.taobao.auction.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.auction.R;
import com.taobao.auction.app.AuctionActivity;
import com.taobao.auction.ui.fragment.SearchFragment;

import taobao.auction.base.util.StringUtil;

public class InstitutionActivity extends AuctionActivity {

    /**
     * Default title and search name, replaced in onCreate when the Intent carries a non-empty
     * "name".
     */
    String institutionName = "找机构"; // 记录机构名称

    @Override
    public View createContentView(LayoutInflater inflater) {
        View contentView = inflater.inflate(R.layout.fragment_defaultactionbar, null);

        View menuContainer = contentView.findViewById(R.id.menu_category);
        menuContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlert("go to search");
                // Passes the current name, so the search screen opens with the same institution.
                SearchActivity.startSearch(InstitutionActivity.this, institutionName);
            }
        });

        View backView = contentView.findViewById(R.id.back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView titleView = (TextView)contentView.findViewById(R.id.title);
        titleView.setText(institutionName);

        return contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // 如果从Intent中取得参数进行各种初始化，要先校验一下，避免异常
        if (intent != null && !StringUtil.isEmpty(intent.getStringExtra("name"))) {
            institutionName = intent.getStringExtra("name");
        }

        // The layout must be set before the transaction below, which adds into its frame_area.
        setContentView(R.layout.activity_institution);

        // The fragment is added only on first creation; after a restore the fragment manager
        // brings back the old one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            fm.beginTransaction()
                    .add(R.id.frame_area, SearchFragment.newInstance(institutionName))
                    .commit();
        }


    }

    public static void start(Context context, String institutionName) {
        Intent intent = new Intent(context, InstitutionActivity.class);
        // Same key that onCreate reads.
        intent.putExtra("name", institutionName);
        context.startActivity(intent);
    }
}
