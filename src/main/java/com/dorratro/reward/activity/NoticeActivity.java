package com.dorratro.reward.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorratro.reward.R;
import com.dorratro.reward.bean.NoticeBean;
import com.dorratro.reward.db.NoticeBeanDBManager;
import com.dorratro.reward.model.NoticeEntity;
import com.dorratro.reward.net.NetInterfaceManager_reward;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息通知：先显示本地保存的通知，再向服务器取最新的（请求会写入 table_notice）。
 * 点击一条通知标为已读并打开它的详情页。返回时把“是否有改动”和“是否还有未读”带回 HomeActivity。
 */
public class NoticeActivity extends BaseActivity {
    private ListView mListView;
    private LinearLayout noContentView;
    private final List<NoticeBean> mNotices = new ArrayList<>();
    private NoticeAdapter mAdapter;
    private boolean mStateChanged = false;

    @Override
    protected int setLayoutId() {
        return R.layout.notice_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        loadNotices();
        NetInterfaceManager_reward.getInstance().requestNotice(new Response.Listener<List<NoticeBean>>() {
            @Override
            public void onResponse(List<NoticeBean> noticeBeans) {
                loadNotices();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
    }

    @Override
    public void initView() {
        canSlipFinish = true;
        ((TextView) findViewById(R.id.app_bar_title)).setText(R.string.notice_title);
        findViewById(R.id.app_bar_title_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        noContentView = (LinearLayout) findViewById(R.id.no_content_layout);
        mListView = (ListView) findViewById(R.id.notice_listview);
        mAdapter = new NoticeAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NoticeBean bean = mNotices.get(position);
                if (bean.isRead() == 0) {
                    bean.setRead(1);
                    NoticeBeanDBManager.getInstance().update(bean);
                    mStateChanged = true;
                    mAdapter.notifyDataSetChanged();
                }
                openNotice(new NoticeEntity(bean.getName(), bean.getDetailUrl()));
            }
        });
    }

    private void loadNotices() {
        List<NoticeBean> list = NoticeBeanDBManager.getInstance().selectByFilter(null);
        mNotices.clear();
        if (list != null) {
            mNotices.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
        noContentView.setVisibility(mNotices.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openNotice(NoticeEntity entity) {
        if (TextUtils.isEmpty(entity.url)) {
            return;
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.setData(Uri.parse(entity.url));
        intent.putExtra(WebViewActivity.TITLE_KEY, entity.title);
        startActivity(intent);
    }

    @Override
    public void finish() {
        boolean notAllReaded = false;
        for (NoticeBean bean : mNotices) {
            if (bean.isRead() == 0) {
                notAllReaded = true;
                break;
            }
        }
        Intent data = new Intent();
        data.putExtra(HomeActivity.NOTICE_STATE_CHANGE, mStateChanged);
        data.putExtra(HomeActivity.NOT_ALL_NOTICE_READED, notAllReaded);
        setResult(RESULT_OK, data);
        super.finish();
    }

    private class NoticeAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;

        NoticeAdapter(Context context) {
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mNotices.size();
        }

        @Override
        public Object getItem(int position) {
            return mNotices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.ucenter_score_listview_item, parent, false);
            }
            NoticeBean bean = mNotices.get(position);
            TextView name = (TextView) convertView.findViewById(R.id.notice_name);
            name.setText(bean.getName());
            // 未读的标题用主色
            name.setTextColor(getResources().getColor(bean.isRead() == 0 ? R.color.main_color : R.color.content_textcolor));
            ((TextView) convertView.findViewById(R.id.notice_pub_time)).setText(bean.getPubDate());
            ((TextView) convertView.findViewById(R.id.notice_description)).setText(bean.getDescription());
            return convertView;
        }
    }
}
