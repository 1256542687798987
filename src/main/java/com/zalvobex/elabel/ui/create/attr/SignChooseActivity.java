/*
 * Lets the user pick a signature from categories supplied by LabelPresenter and returns it as a
 * Bitmap. initData asks the presenter for the list; onResult stores each category's items under
 * its name, fills the title list and shows the first category in the grid. Tapping a title swaps
 * the grid's items for that category. Tapping an icon loads its path with Glide and, once the
 * Bitmap is ready, finishes with it in "data" and the path in "name".
 */
package com.zalvobex.elabel.ui.create.attr;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration;
import com.zalvobex.elabel.R;
import com.zalvobex.elabel.base.BaseActivity;
import com.zalvobex.elabel.bean.label.SignBean;
import com.zalvobex.elabel.ui.create.attr.adapter.SignAdapter;
import com.zalvobex.elabel.ui.create.attr.adapter.TitleAdapter;
import com.zalvobex.elabel.ui.label.contract.LabelPresenter;
import com.zalvobex.elabel.ui.label.contract.LabelView;
import com.zalvobex.elabel.view.ItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SignChooseActivity extends BaseActivity<LabelPresenter> implements LabelView {
    @BindView(R.id.rv_menu)
    RecyclerView rvMenu;
    @BindView(R.id.rv_icon)
    RecyclerView rvIcon;
    /**
     * titles drives the menu and itemsByTitle maps each name to its items; two categories with the
     * same name share one key, the later overwriting the earlier, so both rows show the later
     * items.
     */
    private List<String> titles=new ArrayList<>();
    /**
     * Shared with SignAdapter and refilled in place whenever the visible category changes.
     */
    private List<SignBean.ItemsBean> items=new ArrayList<>();
    private HashMap<String, List<SignBean.ItemsBean>> itemsByTitle=new HashMap<>();
    private SignAdapter iconAdapter;
    private TitleAdapter menuAdapter;

    @Override
    protected LabelPresenter createPresenter() {
        return new LabelPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_sign;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rvMenu.setLayoutManager(new LinearLayoutManager(this));
        rvMenu.addItemDecoration(new DefaultItemDecoration(getResources().getColor(R.color.line_color)));
        rvIcon.setLayoutManager(new GridLayoutManager(this,3));
        menuAdapter = new TitleAdapter(this,titles);
        rvMenu.setAdapter(menuAdapter);
        iconAdapter = new SignAdapter(this,items);
        rvIcon.setAdapter(iconAdapter);
        menuAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                items.clear();
                // The tapped row's position indexes titles, whose name is then looked up in
                // itemsByTitle.
                items.addAll(itemsByTitle.get(titles.get(position)));
                iconAdapter.notifyDataSetChanged();
            }
        });
        iconAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                String path = items.get(position).getPath();
                // The load is asynchronous, so the activity finishes only in onResourceReady; on
                // failure it stays open and shows an error.
                Glide.with(SignChooseActivity.this).asBitmap().load(path).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Intent intent = new Intent();
                        intent.putExtra("data",resource);
                        intent.putExtra("name",path);
                        setResult(RESULT_OK,intent);
                        finish();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        showError("图片加载异常,请重试");
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The list arrives later through onResult.
        getPresenter().loadSignList(true);
    }

    @Override
    public boolean onResult(int requestCode, Object object, boolean isIOsData) {
        // The cast checks only that object is a List; a wrong element type fails when the loop
        // reads it.
        List<SignBean> signBeans = (List<SignBean>) object;
        if (signBeans != null){
            titles.clear();
            items.clear();
            for (SignBean signBean:signBeans) {
                titles.add(signBean.getName());
                itemsByTitle.put(signBean.getName(),signBean.getItems());
            }
            // Guards an empty response, which would otherwise make titles.get(0) throw.
            if (!titles.isEmpty()) {
                items.addAll(itemsByTitle.get(titles.get(0)));
            }
            menuAdapter.notifyDataSetChanged();
            iconAdapter.notifyDataSetChanged();
        }

        return false;
    }

    @OnClick(R.id.ib_back)
    public void onClick() {
        finish();
    }
}
