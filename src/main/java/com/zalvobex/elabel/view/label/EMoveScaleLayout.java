/*
 * Hosts the label elements on a canvas whose on-screen size is the label size scaled to fit the
 * available space, and keeps the zoom factor that children read through getScale. addLabel builds
 * the EBaseView subclass for a type, adds it with wrap-content params and then applies any stored
 * geometry. setViewsInfo and getViewsInfo convert all children into and out of ViewInfo lists.
 * resize has to run before relayout, which reuses the first container size recorded and rescales
 * every child from the old zoom to the new one. Selecting a child through selectView clears the
 * selection of all others and reports the result to the listener.
 */
package com.zalvobex.elabel.view.label;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalvobex.elabel.util.CommonUtils;
import com.zalvobex.elabel.view.label.bean.ViewInfo;

import java.util.ArrayList;
import java.util.List;

public class EMoveScaleLayout extends FrameLayout {
    private float scale = 1;
    /**
     * Container size recorded by the first resize call, while still 0, and reused by relayout.
     */
    private int baseWidth;
    private int baseHeight;
    /**
     * Current on-screen label size in pixels, set by resize and passed to children as their
     * bounds.
     */
    private int nowWidth;
    private int nowHeight;
    private OnSelectedViewListener selectedListener;

    public EMoveScaleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null type adds nothing. IMG and SIGN read bitmap and path from info before any null check,
     * so they need a non-null info; other types accept null and keep their natural size at the
     * top-left corner.
     */
    public void addLabel(final EBaseView.ViewType type, final ViewInfo info, boolean autoSelect) {
        if (type == null) return;
        EBaseView child = null;
        switch (type) {
            case TEXT:
                child = new LabelBaseView(getContext(), getScale());
                break;
            case IMG:
                child = new PictureView(getContext(), getScale());
                PictureView pictureView = (PictureView) child;
                pictureView.setBitmap(info.bitmap);
                pictureView.setPath(info.v);
                break;
            case BAR_CODE:
                child = new BarCodeView(getContext(), getScale());
                break;
            case QR_CODE:
                child = new QrCodeView(getContext(), getScale());
                break;
            case SIGN:
                child = new SignView(getContext(), getScale());
                SignView signView = (SignView) child;
                signView.setBitmap(info.bitmap);
                signView.setPath(info.v);
                break;
            case LINE_H:
                child = new LineView(getContext(), getScale());
                break;
            case LINE_V:
                child = new LineView(getContext(), getScale());
                ((LineView) child).setLineDirection(1);
                break;
            case SHAPE:
                child = new ShapeLabelView(getContext(), getScale());
                break;
            case DATE:
                child = new DateLabelView(getContext(), getScale());
                break;
            case TIME:
                child = new TimeView(getContext(), getScale());
                break;
        }
        // Zero margins and wrap-content make the child measure at its natural size until applyInfo
        // replaces the params.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        addView(child, params);
        if (info != null) {
            //刷新LayoutParams属性(Margins、Width、Height)
            child.applyInfo(info);
        }
        // The child is marked selected first so selectView passes it, not null, to the listener.
        if (autoSelect) {
            child.setSelect(true);
            selectView(child);
        }
    }

    /**
     * 选中选定view,取消其他view选择,通知selectedListener
     */
    public void selectView(EBaseView child) {
        // Every child is cast to EBaseView.
        for (int i = 0; i < getChildCount(); i++) {
            EBaseView it = (EBaseView) getChildAt(i);
            if (it != child) {
                if (it.isSelect()) it.setSelect(false);
            }
        }
        // null is reported when the given child is not itself selected, so calling this after a
        // deselect tells the listener nothing is selected.
        if (selectedListener != null) selectedListener.onSelected(!child.isSelect()?null:child);
    }

    /**
     * 设置整体view的长宽
     */
    public void resize(int parentWidth, int parentHeight, int tw, int th) {
        //初次绘制细节，记录初始容器宽高
        if (baseWidth == 0) {
            // Only the first call records the container size; each call still sizes from the
            // values passed in.
            baseWidth = parentWidth;
            baseHeight = parentHeight;
        }
        // The usable area is the parent size minus 10 dp per side. Label dimensions times 8 give
        // base pixels, and scale is the largest factor fitting both axes: a 50 x 25 label gives
        // 400 x 200, and an 800 x 600 area yields min(2.0, 3.0) = 2.0, so the canvas becomes 800 x
        // 400.
        int bw = CommonUtils.dpToPx(getContext(), 10f) * 2;
        int bh = bw;
        int childWidth = parentWidth - bw;
        int childHeight = parentHeight - bh;
        int labelWid = tw * 8;
        int labelHei = th * 8;
        scale = Math.min(childWidth * 1.0f / labelWid, childHeight * 1.0f / labelHei);
        CommonUtils.log(childWidth + " - " + childHeight + " - " + labelWid + " - " + labelHei + " <> " + scale);
        nowWidth = (int) (labelWid * scale);
        nowHeight = (int) (labelHei * scale);
        // Needs layout params already set on this view.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = nowWidth;
        params.height = nowHeight;
        setLayoutParams(params);
    }

    /**
     * 重置布局
     */
    public void relayout(int labelWidth, int labelHeight) {
        // The old zoom is captured before resize overwrites it, so each child can scale its
        // geometry by the ratio.
        float oldZoom = scale;
        resize(baseWidth, baseHeight, labelWidth, labelHeight);
        for (int i = 0; i < getChildCount(); i++) {
            EBaseView child = (EBaseView) getChildAt(i);
            child.rescale(oldZoom, scale, nowWidth, nowHeight);
        }
    }

    public int getNowHeight() {
        return nowHeight;
    }

    public int getNowWidth() {
        return nowWidth;
    }

    public float getScale() {return scale; }

    /**
     * 获取所有view组件，包含组件信息
     */
    public ArrayList<ViewInfo> getViewsInfo() {
        // One snapshot per child, in child order.
        ArrayList<ViewInfo> ls = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            EBaseView it = (EBaseView) getChildAt(i);
            ls.add(it.getViewInfo(it.getViewType()));
        }
        return ls;
    }

    public void setOnSelectedViewListener(OnSelectedViewListener selectedViewListener) {
        this.selectedListener = selectedViewListener;
    }

    /**
     * 设置圆角风格
     */
    public void setRoundedCorner(int radius) {
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        // The radius is multiplied by 8, the same factor resize applies to label dimensions.
        bg.setCornerRadius(radius * 8);
        bg.setColor(Color.WHITE);
        this.setBackground(bg);
    }

    public void setViewsInfo(List<ViewInfo> infos) {
        // Entries are added without selection; existing children stay.
        for (ViewInfo viewInfo : infos) {
            addLabel(viewInfo.type, viewInfo, false);
        }
    }

    public interface OnSelectedViewListener {
        public void onSelected(EBaseView view);
    }
}
