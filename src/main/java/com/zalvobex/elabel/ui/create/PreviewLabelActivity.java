/*
 * Previews a label before printing, lets the user pick a printer and a copy count, then submits
 * the print job and tracks it. Element data, label info, size and scale arrive as intent extras.
 * The pager renders one bitmap per page through the presenter, and offers open-ended pages when
 * any element is serialized. Presenter replies come back through onResult keyed by request code:
 * printers fill the popup, and a submitted print stores its order id and starts a five-second
 * polling loop through the handler. A finished order opens PrintResultActivity, while saving
 * renders the label again and uploads it as the preview.
 */
package com.zalvobex.elabel.ui.create;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.base.BaseActivity;
import com.zalvobex.elabel.bean.PrintList;
import com.zalvobex.elabel.bean.label.DrawInfo;
import com.zalvobex.elabel.bean.label.LabelInfo;
import com.zalvobex.elabel.bean.label.PrintResult;
import com.zalvobex.elabel.dialog.ChoosePopup;
import com.zalvobex.elabel.ui.create.attr.adapter.ChooseAdapter;
import com.zalvobex.elabel.ui.label.contract.DrawInfoCallback;
import com.zalvobex.elabel.ui.label.contract.LabelPresenter;
import com.zalvobex.elabel.ui.label.contract.LabelView;
import com.zalvobex.elabel.util.CommonUtils;
import com.zalvobex.elabel.utils.PrintCodeDao;
import com.zalvobex.elabel.view.label.bean.ViewInfo;

import java.util.List;

public class PreviewLabelActivity extends BaseActivity<LabelPresenter> implements LabelView {

    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.ib_left)
    ImageButton ibLeft;
    @BindView(R.id.ib_right)
    ImageButton ibRight;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_size)
    TextView tvSize;
    @BindView(R.id.tv_choose_printer)
    TextView tvChoosePrinter;
    @BindView(R.id.et_number)
    EditText etNumber;
    @BindView(R.id.et_space)
    EditText etSpace;

    /**
     * Starts with no items and is filled once the printer list arrives.
     */
    private ChoosePopup printerPopup;
    private List<ViewInfo> viewInfos;
    private LabelInfo labelInfo;
    private int labelWidth;
    private int labelHeight;
    private float scale;
    /**
     * True when at least one element has serialize above 0; it makes the pager's page count
     * effectively unbounded and shows the right arrow.
     */
    private boolean hasSerialized = false;

    /**
     * Set by the print reply and read by every polling query.
     */
    String orderId;
    /**
     * Scratch value shared by all four stepper buttons, holding whichever field was last adjusted;
     * printing reads the text fields, not this value.
     */
    int copies;

    @Override
    public int getLayoutId() {
        return R.layout.activity_elabel_preview;
    }

    @Override
    protected LabelPresenter createPresenter() {
        return new LabelPresenter();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Choosing an entry copies its text into the printer field, which printLabel later reads
        // as the printer code.
        printerPopup = new ChoosePopup(this, CommonUtils.dpToPx(this, 180.0F), new String[0], new ChooseAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                tvChoosePrinter.setText(printerPopup.getItem(position));
                printerPopup.dismiss();
            }
        });
        Intent intent = getIntent();
        viewInfos = intent.getParcelableArrayListExtra("data");
        labelInfo = intent.getParcelableExtra("label");
        labelWidth = intent.getIntExtra("w", 0);
        labelHeight = intent.getIntExtra("h", 0);
        // Scale defaults to 1 and the sizes to 0 when their extras are absent, but labelInfo and
        // viewInfos are used right away, so both of those extras must be present.
        scale = intent.getFloatExtra("s", 1f);
        tvName.setText(labelInfo.getName());
        tvSize.setText(labelInfo.getWidth() + "*" + labelInfo.getHeight());
        // Stops at the first serialized element; for example, serialize values 0, 2, 0 set the
        // flag at the second element.
        for (ViewInfo info : viewInfos) {
            if (info.serialize > 0) {
                hasSerialized = true;
                break;
            }
        }
        // The pager starts on page 0, so there is nothing to the left; the right arrow appears
        // only when more pages exist.
        ibLeft.setVisibility(View.GONE);
        ibRight.setVisibility(hasSerialized ? View.VISIBLE : View.GONE);

        PreviewPagerAdapter adapter = new PreviewPagerAdapter(this, viewInfos);
        viewpager.setAdapter(adapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Only the left arrow tracks the position; the right arrow is never hidden again,
                // since the serialized page count has no reachable end.
                ibLeft.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
        // Printers are requested only after the popup exists, because the reply fills it.
        getPresenter().loadPrinters();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    public boolean onResult(int requestCode, Object result, boolean success) {
        if (success) {
            if (requestCode == 0) {
                // Only each item's printCode is kept, and the first becomes the default choice; an
                // empty list leaves the field unchanged and asks the user to add a printer.
                List<PrintList.ItemsBean> datas = ((PrintList) result).items;
                if (!datas.isEmpty()) {
                    String[] printers = new String[datas.size()];
                    for (int i = 0; i < datas.size(); i++) {
                        printers[i] = datas.get(i).printCode;
                    }
                    printerPopup.setItems(printers);
                    tvChoosePrinter.setText(printers[0]);
                } else {
                    showError("请先添加打印机");
                }
            } else if (requestCode == 11) {
                PrintResult printResult = (PrintResult) result;
                // The order id is stored locally together with the label name, and a non-zero
                // status schedules the first poll 5 seconds later.
                orderId = printResult.orderId;
                PrintCodeDao.getInstance(this).save(orderId, labelInfo.getName());
                if (printResult.status != 0) {
                    handler.sendEmptyMessageDelayed(0, 5000);
                }
            } else if (requestCode == 12) {
                try {
                    // A status of 1 keeps polling every 5 seconds; any other status ends loading
                    // and hands the result to PrintResultActivity. Cast errors are swallowed, and
                    // this branch reports the reply as handled either way.
                    PrintResult printResult = (PrintResult) result;
                    if (printResult.status == 1) {
                        handler.sendEmptyMessageDelayed(0, 5000);
                    } else {
                        onComplete();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("data", printResult);
                        startIntent(new Intent(this, PrintResultActivity.class).putExtras(bundle));
                    }
                } catch (Exception e) {
                }
                return true;
            } else if (requestCode == 5) {
                // A successful save raises update flag 1 and shows a message.
                getPresenter().setUpdateFlag(1, true);
                showError("保存成功");
            }
        }
        // Failed replies and codes not matched above return success unchanged.
        return success;
    }

    /**
     * Message 0 is the only one acted on: it re-queries the stored order. The loop goes on only
     * while replies keep scheduling another message.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message message) {
            if (message.what == 0) {
                getPresenter().queryOrder(orderId);
            }
            return true;
        }
    });

    @OnClick({
            R.id.bt_save, R.id.ib_back,
            R.id.ib_left, R.id.ib_right,
            R.id.tv_choose_printer, R.id.ib_n_jian,
            R.id.ib_n_jia, R.id.ib_s_jian, R.id.ib_s_jia, R.id.bt_print
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_save:
                // Renders the whole label the same way the pager does, but with page 0 and a final
                // argument of 2, then uploads the drawn info as the label's preview.
                getPresenter().drawBitmap(this, labelWidth, labelHeight, labelInfo.getRadius(), scale,
                        viewInfos, 0, 2, new DrawInfoCallback() {
                            @Override
                            public void onDrawFinished(DrawInfo info) {
                                getPresenter().uploadPreview(labelInfo.getId(), info);
                            }
                        });
                break;
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_left:
                // Page indexes start at 0, and the left arrow is hidden on that page, so this
                // button never moves below 0.
                viewpager.setCurrentItem(viewpager.getCurrentItem() - 1);
                break;
            case R.id.ib_right:
                viewpager.setCurrentItem(viewpager.getCurrentItem() + 1);
                break;
            case R.id.tv_choose_printer:
                // Tapping the field toggles the popup, which drops down below the field.
                if (printerPopup.isShowing()) {
                    printerPopup.dismiss();
                } else {
                    printerPopup.showAsDropDown(v);
                }
                break;
            case R.id.ib_n_jian:
                // The count stepper floors at 0: the text 3 becomes 2, and 0 or less becomes 0.
                copies = CommonUtils.toInt(etNumber.getText().toString());
                copies = copies <= 0 ? 0 : copies - 1;
                etNumber.setText(String.valueOf(copies));
                break;
            case R.id.ib_n_jia:
                copies = CommonUtils.toInt(etNumber.getText().toString());
                // Incrementing has no upper bound, so 3 becomes 4.
                etNumber.setText(String.valueOf(++copies));
                break;
            case R.id.ib_s_jian:
                // The spacing stepper follows the same rules as the count stepper.
                copies = CommonUtils.toInt(etSpace.getText().toString());
                copies = copies <= 0 ? 0 : copies - 1;
                etSpace.setText(String.valueOf(copies));
                break;
            case R.id.ib_s_jia:
                copies = CommonUtils.toInt(etSpace.getText().toString());
                etSpace.setText(String.valueOf(++copies));
                break;
            case R.id.bt_print:
                printLabel();
                break;
            default:
                break;
        }
    }

    private void printLabel() {
        // A chosen printer and a count above 0 are required. Spacing is sent without a check,
        // through the same toInt conversion.
        String printCode = tvChoosePrinter.getText().toString();
        if (TextUtils.isEmpty(printCode)) {
            showError("请选择打印机");
            return;
        }
        String number = etNumber.getText().toString();
        if (CommonUtils.toInt(number) <= 0) {
            showError("打印数量错误");
            return;
        }
        String space = etSpace.getText().toString();
        showLoading();
        getPresenter().printLabel(labelInfo.getId(), printCode,
                CommonUtils.toInt(number), CommonUtils.toInt(space));
    }

    @Override
    protected void onDestroy() {
        // The order polling stops with the screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Pager that renders the same element list for each page index, so serialized elements can
     * differ from page to page.
     */
    class PreviewPagerAdapter extends PagerAdapter {

        private List<ViewInfo> viewInfos;
        private Context context;

        public PreviewPagerAdapter(Context context, List<ViewInfo> viewInfos) {
            this.context = context;
            this.viewInfos = viewInfos;
        }

        @Override
        public int getCount() {
            // Integer.MAX_VALUE serves as an open-ended page count when serialized elements exist;
            // otherwise there is one page.
            return hasSerialized ? Integer.MAX_VALUE : 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view pairs with addView in instantiateItem; isViewFromObject relies on
            // the page object being that same view.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // A fresh view is inflated for each page, and its image is set when the presenter's
            // callback delivers the bitmap drawn for this position with a final argument of 0.
            View view = LayoutInflater.from(context).inflate(R.layout.item_preview, null);
            final ImageView imageView = view.findViewById(R.id.iv_img);
            getPresenter().drawBitmap(context, labelWidth, labelHeight, labelInfo.getRadius(), scale,
                    viewInfos, position, 0, new DrawInfoCallback() {
                        @Override
                        public void onDrawFinished(DrawInfo info) {
                            imageView.setImageBitmap(info.previewBitmap);
                        }
                    });
            container.addView(view);
            return view;
        }

        @Override
        public Parcelable saveState() {
            // Returning null keeps no pager state across restores.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }
    }

}
