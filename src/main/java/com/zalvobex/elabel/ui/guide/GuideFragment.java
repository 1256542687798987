/*
 * Shows one onboarding page. The integer "type" that newInstance stores in the arguments picks a
 * background image, a title and a hint text in initView. Values 0, 1 and 2 each pick their own
 * page, and any other value falls through to the fourth page's content.
 */
package com.zalvobex.elabel.ui.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.base.BaseMvpFragment;
import com.zalvobex.elabel.base.PresenterFactory;
import com.zalvobex.elabel.base.mvp.BaseView;

public class GuideFragment extends BaseMvpFragment<PresenterFactory> implements BaseView {

    /**
     * Create instances only through this method: initView reads the argument bundle without a null
     * check, so it needs the bundle set here.
     */
    public static GuideFragment newInstance(int type) {
        GuideFragment guideFragment = new GuideFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        guideFragment.setArguments(bundle);
        return guideFragment;
    }

    @BindView(R.id.iv_bj)
    ImageView ivBj;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_hint)
    TextView tvHint;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_start_guide;
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // getInt returns 0 for a missing key, which selects the first page's content.
        int type = arguments.getInt("type");
        if (type == 0) {
            ivBj.setImageResource(R.mipmap.guide_page1);
            tvTitle.setText("云储存 云打印");
            tvHint.setText("标签数据保存云端 手机电脑在线编辑 \n随时随地远程打印");
        } else if (type == 1) {
            ivBj.setImageResource(R.mipmap.guide_page2);
            tvTitle.setText("可视化工具 简单易用");
            tvHint.setText("任意拖拽图标组件调整位置 \n轻松完成标签模板设计");
        } else if (type == 2) {
            ivBj.setImageResource(R.mipmap.guide_page3);
            tvTitle.setText("满足个性化设计需求");
            tvHint.setText("支持文本、图片、logo、条码 \n二维码等编辑");
        } else {
            ivBj.setImageResource(R.mipmap.guide_page4);
            tvTitle.setText("自动化数据处理");
            tvHint.setText("数字、条码序列化批量打印 \n日期、时间实时更新");
        }


    }


    @Override
    protected PresenterFactory createPresenter() {
        return new PresenterFactory();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
