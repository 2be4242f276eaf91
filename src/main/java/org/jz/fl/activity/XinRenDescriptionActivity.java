/*
 * Shows a title and one static image, both chosen by the starting intent: KEY_TITLE gives the text
 * and KEY_TYPE picks the rule picture or the guide picture. initView must look up the views before
 * initContent fills them, which is why onCreate calls them in that order.
 */
package org.jz.fl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.jz.fl.R;

public class XinRenDescriptionActivity extends BaseActivity {

    public static final String KEY_TITLE = "KEY_TITLE";
    public static final String KEY_TYPE = "KEY_TYPE";
    /**
     * Values read under KEY_TYPE; the guide image in XinRenActivity sends TYPE_GUIDE.
     */
    public static final int TYPE_RULE = 0;
    public static final int TYPE_GUIDE = 1;

    private TextView title;
    private ImageView detail;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xin_ren_description_layout);
        canSlipFinish = true;
        initBack();
        initView();
        initContent();
    }

    private void initBack() {
        View back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        detail = (ImageView) findViewById(R.id.detail_view);
    }

    private void initContent() {
        Intent args = getIntent();
        String title = args.getStringExtra(KEY_TITLE);
        this.title.setText(title);
        // A missing KEY_TYPE defaults to 0, which is TYPE_RULE; any other value matches no case
        // and leaves the image unset.
        int type = args.getIntExtra(KEY_TYPE, 0);
        switch (type) {
            case TYPE_RULE:
                detail.setImageResource(R.drawable.xin_ren_rule_description);
                break;
            case TYPE_GUIDE:
                detail.setImageResource(R.drawable.xin_ren_guide_detail);
                break;
        }
    }
}
