package com.dorratro.reward.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorratro.reward.BuildConfig;
import com.dorratro.reward.R;
import com.dorratro.reward.bean.UcenterBean;
import com.dorratro.reward.dialog.FontSizeAdapter;
import com.dorratro.reward.dialog.GridViewDialog;
import com.dorratro.reward.dialog.LYDialogListener;
import com.dorratro.reward.fragment.UserFragment;
import com.dorratro.reward.net.NetInterfaceManager_reward;
import com.dorratro.reward.upgrade.UpgradeManager;
import com.dorratro.reward.utils.UserUtil;
import com.lorlenix.newssdk.bean.FontSizeBean;
import com.lorlenix.newssdk.utils.SettingUtil;

import org.jz.virtual.utils.BeanUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置：新闻字体大小、手动检查更新、退出登录（退出后以 RESULT_CODE_SETTING 返回）。
 */
public class SettingActivity extends BaseActivity {
    private TextView mFontSizeValue;
    private View mLogout;

    @Override
    protected int setLayoutId() {
        return R.layout.setting_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void initView() {
        canSlipFinish = true;
        ((TextView) findViewById(R.id.app_bar_title)).setText(R.string.setting_title);

        View fontSizeLayout = findViewById(R.id.font_size_layout);
        ((TextView) fontSizeLayout.findViewById(R.id.title)).setText(R.string.font_size_title);
        mFontSizeValue = (TextView) fontSizeLayout.findViewById(R.id.value);
        mFontSizeValue.setText(SettingUtil.getFontSizeStringId(this));

        View upgradeLayout = findViewById(R.id.upgrade_layout);
        ((TextView) upgradeLayout.findViewById(R.id.title)).setText(R.string.check_upgrade_title);
        ((TextView) upgradeLayout.findViewById(R.id.value)).setText(getString(R.string.version) + BuildConfig.VERSION_NAME);

        mLogout = findViewById(R.id.logout);
        mLogout.setVisibility(UserUtil.getInstance().isLogin() ? View.VISIBLE : View.GONE);

        findViewById(R.id.app_bar_title_parent).setOnClickListener(onClickListener);
        fontSizeLayout.setOnClickListener(onClickListener);
        upgradeLayout.setOnClickListener(onClickListener);
        mLogout.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.app_bar_title_parent:
                    finish();
                    break;
                case R.id.font_size_layout:
                    showFontSizeDialog();
                    break;
                case R.id.upgrade_layout:
                    UpgradeManager.getInstance().startUpgradeManual(SettingActivity.this);
                    break;
                case R.id.logout:
                    logout();
                    break;
            }
        }
    };

    private void showFontSizeDialog() {
        List<String> titles = new ArrayList<>();
        for (FontSizeBean bean : SettingUtil.getFontSizeList(this)) {
            titles.add(bean.getTitle());
        }
        int position = SettingUtil.getFontSizePosition();
        GridViewDialog dialog = new GridViewDialog(this);
        dialog.setTitle(R.string.font_size_title);
        dialog.initGridView(new FontSizeAdapter(this, titles, position));
        dialog.setPositiveButton(R.string.dialog_confirm, new LYDialogListener() {
            @Override
            public void onItemClick(int position) {
                SettingUtil.saveFontSize(position);
                // 新闻列表在下次显示时按新字号刷新
                com.lorlenix.newssdk.utils.PreferanceUtil.setNoRecoveryBoolean("setting_font_size_change", true);
                mFontSizeValue.setText(SettingUtil.getFontSizeStringId(SettingActivity.this));
            }
        });
        dialog.createDialog().show();
    }

    private void logout() {
        final UcenterBean ucenterBean = (UcenterBean) BeanUtil.getInstance().getBean("UcenterBean_Data");
        showLoadingDialog();
        NetInterfaceManager_reward.getInstance().requestLogout(new Response.Listener<UcenterBean>() {
            @Override
            public void onResponse(UcenterBean bean) {
                dismissLoadingDialog();
                BeanUtil.getInstance().saveBean(new UcenterBean(), "UcenterBean_Data");
                setResult(UserFragment.RESULT_CODE_SETTING);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissLoadingDialog();
                makeTextShort(SettingActivity.this, R.string.network_error);
            }
        }, ucenterBean.getOpenId(), ucenterBean.getAccessToken());
    }
}
